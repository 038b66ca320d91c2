/*
 * Lets the user view, add and delete collected custom stickers in a five-column grid backed by one
 * shared list, mList, which holds a placeholder entry (whichItem 1) at index 0 followed by the
 * collected faces (whichItem 0) loaded from JsonParse. Adding starts the photo selector; the
 * picked path is broadcast for upload. Deleting broadcasts the joined URLs of the selected faces.
 * Results return as local broadcasts handled by mBroadcastReceiver, which updates mList, the
 * adapter, the title count and CustomFaceManager's cache, then broadcasts a refresh. The
 * right-hand text toggles between browse mode and a checkbox edit mode that hides the placeholder.
 */
package com.tencent.qcloud.tim.uikit.component.face.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selector.picture.entity.Photo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.adapter.ExpressionManageAdapter;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.bean.ExpressionObject;
import com.tencent.qcloud.tim.uikit.component.dialog.BaseDialog;
import com.tencent.qcloud.tim.uikit.component.dialog.CurrencyDialog;
import com.tencent.qcloud.tim.uikit.component.face.CustomFaceManager;
import com.tencent.qcloud.tim.uikit.utils.BroadcastUtils;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.JsonParse;
import com.tencent.qcloud.tim.uikit.utils.ListUtil;
import com.tencent.qcloud.tim.uikit.utils.NetWorkUtils;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tim.uikit.utils.Utils;

import ui.statusbar.util.StatusBarUtils;

import java.util.ArrayList;

/**
 * 个人表情整理Activity
 */
public class ExpressionManageActivity extends BaseActvity implements View.OnClickListener, ExpressionManageAdapter.OnNotifyItemListener, ExpressionManageAdapter.OnOpenPhotosListener {

    private ImageView iv_left;
    private TextView tvTitle;
    private TextView right_tv;
    private RecyclerView recyclerView;
    private TextView tv_limit;
    private LinearLayout ll_bottom;
    private TextView tv_delete;
    private ExpressionManageAdapter mAdapter;
    /**
     * Progress dialog for a pending upload or delete; dismissDialog nulls it so the next
     * showDialog builds a fresh one carrying its own message.
     */
    private Dialog mDialog;
    /**
     * Selection flags live on these bean objects, so the filtered lists given to the adapter and
     * this list always agree on what is selected.
     */
    private ArrayList<ExpressionObject.CollectionFaceBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightMode(this);
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.activity_expression_manager);
        // Must follow setContentView, because initView looks up views in the inflated layout.
        initView();
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.title);
        right_tv = (TextView) findViewById(R.id.right_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        initData();
    }

    private void initData() {
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("整理");
        iv_left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        tv_delete.setOnClickListener(this);

        // The placeholder goes in first so it stays at index 0; uploaded faces are later inserted
        // at index 1, right after it.
        ExpressionObject.CollectionFaceBean typeBean = new ExpressionObject.CollectionFaceBean();
        typeBean.setWhichItem(1);
        mList.add(0, typeBean);

        ExpressionObject collectionFaceList = JsonParse.getCollectionFaceList();
        // The limit text from the parsed data replaces the layout's text only when non-empty.
        if (!TextUtils.isEmpty(collectionFaceList.getData().getFaceText())) {
            tv_limit.setText(collectionFaceList.getData().getFaceText());
        }
        ArrayList<ExpressionObject.CollectionFaceBean> sourceList = collectionFaceList.getData().getList();
        mList.addAll(sourceList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new ExpressionManageAdapter(this);
        mAdapter.setData(mList);
        // Starts in browse mode with checkboxes hidden.
        mAdapter.setCheckBoxShow(false);
        mAdapter.setmOnNotifyItemListener(this);
        mAdapter.setmOnOpenPhotosListener(this);
        recyclerView.setAdapter(mAdapter);

        // Counts only real faces: a placeholder plus 3 faces gives a count of 3, and with no faces
        // the count suffix is dropped.
        tvTitle.setText(getDataList().size() > 0 ? "添加的单个表情(" + getDataList().size() + ")" : "添加的单个表情");
        initReceiver();
    }

    /**
     * These actions are what the upload and delete flows answer with; the receiver is removed
     * again in onDestroy.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_upload_image_success");
        intentFilter.addAction("receiver_upload_image_fail");
        intentFilter.addAction("receiver_delete_image_success");
        intentFilter.addAction("receiver_delete_image_fail");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void notify(ArrayList<ExpressionObject.CollectionFaceBean> list, int whichPosition) {
        ExpressionObject.CollectionFaceBean collectionFaceBean = list.get(whichPosition);
        if (collectionFaceBean.getIsSelected() == 0) {
            collectionFaceBean.setIsSelected(1);
        } else {
            collectionFaceBean.setIsSelected(0);
        }
        mAdapter.notifyItemChanged(whichPosition);
    }

    @Override
    public void openPhoto() {
        com.selector.picture.PictureSelector.create(this, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.ixvavel.sixninexiu.provider")
                .setCount(1)
                .setCrop(true)
                .setCameraLocation(0)
                .start(10001);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ExpressionManageActivity", "requestCode = " + requestCode + ";resultCode = " + resultCode);
        // 10001 must match the request code passed to start() in openPhoto.
        if (requestCode == 10001) {
            // A cancelled picker leaves the list untouched.
            if (resultCode != RESULT_OK) return;
            // Only the first returned photo's path is used, and an empty path stops here.
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (resultPhotos != null && resultPhotos.size() > 0) {
                String imagePath = resultPhotos.get(0).getPath();
                if (TextUtils.isEmpty(imagePath))
                    return;
                Log.e("ExpressionManageActivity", "path = " + imagePath);
                if (!NetWorkUtils.isNetwokAvailable(this)) {
                    ToastUtil.toastShortMessage("网络异常，请检查网络状态！");
                }
                // The dialog stays up until an upload success or failure broadcast reaches
                // mBroadcastReceiver.
                showDialog("正在添加...");
                BroadcastUtils.sendBroadcast(this, "receiver_get_upload_token", imagePath);
            }
        }
    }

    /**
     * Builds a new list of the real faces (whichItem 0) on each call, leaving out the placeholder.
     */
    private ArrayList<ExpressionObject.CollectionFaceBean> getDataList() {
        ArrayList<ExpressionObject.CollectionFaceBean> dataList = new ArrayList<>();
        for (ExpressionObject.CollectionFaceBean bean : mList) {
            if (bean.getWhichItem() == 0) {
                dataList.add(bean);
            }
        }
        return dataList;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finish();
        } else if (v.getId() == R.id.right_tv) {
            // A size of 1 or less means only the placeholder is present, so there is nothing to
            // arrange.
            if (mList.size() <= 1) {
                ToastUtil.toastShortMessage("您还没有添加表情");
                return;
            }
            setStatus();
        } else if (v.getId() == R.id.tv_delete) {
            deleteExpression();
        }
    }

    /**
     * Entering edit mode clears old selections and shows only real faces; leaving restores the
     * full list with the placeholder. Selection flags are not reset on leaving, only on the next
     * entry.
     */
    private void setStatus() {
        if (mAdapter != null) {
            if (!mAdapter.isCheckBoxShow()) {
                // Runs before the checkboxes are shown, so edit mode always opens with nothing
                // selected.
                clearSelectStatus();
                mAdapter.setCheckBoxShow(true);
                right_tv.setText("完成");
                ll_bottom.setVisibility(View.VISIBLE);
                tv_limit.setVisibility(View.GONE);
            } else {
                mAdapter.setData(mList);
                mAdapter.setCheckBoxShow(false);
                right_tv.setText("整理");
                ll_bottom.setVisibility(View.GONE);
                tv_limit.setVisibility(View.VISIBLE);
            }
            tvTitle.setText(getDataList().size() > 0 ? "添加的单个表情(" + getDataList().size() + ")" : "添加的单个表情");
        }
    }

    /**
     * Resets the flag on each real face and gives the adapter a list without the placeholder.
     */
    private void clearSelectStatus() {
        ArrayList<ExpressionObject.CollectionFaceBean> dataList = new ArrayList<>();
        for (ExpressionObject.CollectionFaceBean bean : mList) {
            if (bean.getWhichItem() == 0) {
                bean.setIsSelected(0);
                dataList.add(bean);
            }
        }
        mAdapter.setData(dataList);
    }

    private void deleteExpression() {
        // The confirmation dialog appears only if at least one face is selected.
        if (getSelectItems().size() <= 0) {
            ToastUtil.toastShortMessage("还没选择表情");
        } else {
            CurrencyDialog currencyDialog = CurrencyDialog.create(this);
            currencyDialog.show();
            currencyDialog.setTitleText("表情删除后不可恢复，是否删除？").setCurrencyText("删除").setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int type) {
                    // Only callback type 2 starts the deletion; any other type closes without
                    // change.
                    if (type == 2) {
                        deleteItem();
                    }
                }
            });
        }
    }

    private void deleteItem() {
        // Joins the selected faces' URLs into one string through ListUtil. mList is not changed
        // here; removal waits for the success broadcast, which relies on the selection flags still
        // being set.
        ArrayList<String> deleteList = new ArrayList<>();
        ArrayList<ExpressionObject.CollectionFaceBean> imageList = getSelectItems();
        for (ExpressionObject.CollectionFaceBean bean : imageList) {
            deleteList.add(bean.getUrl());
        }
        String deleteString = ListUtil.getListToString(deleteList);
        if (!NetWorkUtils.isNetwokAvailable(this)) {
            ToastUtil.toastShortMessage("网络异常，请检查网络状态！");
        }
        showDialog("删除中...");
        BroadcastUtils.sendBroadcast(this, "receiver_delete_image", deleteString);
    }

    /**
     * Scans the whole of mList and collects every bean whose flag is 1.
     */
    private ArrayList<ExpressionObject.CollectionFaceBean> getSelectItems() {
        ArrayList<ExpressionObject.CollectionFaceBean> dataList = new ArrayList<>();
        for (ExpressionObject.CollectionFaceBean bean : mList) {
            if (bean.getIsSelected() == 1) {
                dataList.add(bean);
            }
        }
        return dataList;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (TextUtils.equals("receiver_upload_image_success", action)) {
                dismissDialog();
                if (bundle != null) {
                    String key = bundle.getString("broadcast_string_key", "");
                    String url = bundle.getString("data", "");
                    // Both the key and the URL must be non-empty, or the new face is dropped.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(url)) {
                        // Index 1 puts the new face directly after the placeholder, so it shows
                        // first among the faces.
                        mList.add(1, new ExpressionObject.CollectionFaceBean(key, url));
                        mAdapter.setData(mList);
                        tvTitle.setText(getDataList().size() > 0 ? "添加的单个表情(" + getDataList().size() + ")" : "添加的单个表情");
                        CustomFaceManager.addImageCacheData(key, url);
                        notifyRefreshData();
                        ToastUtil.toastShortMessage("添加表情成功");
                    }
                }
            } else if (TextUtils.equals("receiver_delete_image_success", action)) {
                dismissDialog();
                // Walks backwards so a removal does not shift entries still to be checked; with
                // faces at 2 and 3 selected, 3 is removed and then 2, whereas a forward walk would
                // skip the one moved into index 2.
                for (int i = mList.size() - 1; i >= 0; i--) {
                    if (mList.get(i).getIsSelected() == 1) {
                        mList.remove(i);
                    }
                }
                mAdapter.setData(mList);
                // Returns to browse mode directly rather than through setStatus, since the list is
                // already rebuilt.
                mAdapter.setCheckBoxShow(false);
                right_tv.setText("整理");
                tv_limit.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
                ScreenUtils.setLinearViewMargins(tv_limit, -2, -2, 0, ScreenUtils.dp2Px(ExpressionManageActivity.this, 50.0F), 0, ScreenUtils.dp2Px(ExpressionManageActivity.this, 50.0F));
                tvTitle.setText(getDataList().size() > 0 ? "添加的单个表情(" + getDataList().size() + ")" : "添加的单个表情");
                // Hands the remaining faces to CustomFaceManager so its cache matches the list.
                CustomFaceManager.deleteImageCacheData(getDataList());
                notifyRefreshData();
                ToastUtil.toastShortMessage("删除成功");
            } else if (TextUtils.equals("receiver_upload_image_fail", action) || TextUtils.equals("receiver_delete_image_fail", action)) {
                dismissDialog();
                if (bundle != null) {
                    String string = bundle.getString("broadcast_string_key");
                    if (!TextUtils.isEmpty(string)) {
                        ToastUtil.toastShortMessage(string);
                    }
                }
            }
        }
    };

    private void showDialog(String message) {
        // An existing dialog is reused, keeping its earlier message.
        if (mDialog == null)
            mDialog = Utils.showProgressDialog(this, message, false);
        mDialog.show();
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            // Dismisses only if the dialog is showing, then drops it so the next request builds a
            // new one.
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private void notifyRefreshData() {
        // Lets receivers of this action reload their sticker data after an add or delete.
        BroadcastUtils.sendBroadcast(this, "receiver_refresh_expression");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            // Pairs with initReceiver so the receiver does not outlive the activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
    }
}
