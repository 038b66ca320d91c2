/*
 * Shows photos full screen in a swipeable pager, taking them from one of two sources picked by
 * dynamicType. Types 2 and 5 use a serialized AnchorPhotoInfo list; any other type uses a list of
 * URL strings. mCurPosition is the shared page index that the counter title, save, delete and the
 * page listener all read. When the viewer is the photo's owner, a footer with save and delete is
 * shown. Other viewers can long-press a photo for a save/report sheet. A delete posts the photo id
 * to the server, and on code 200 removes the item, rebuilds the pager and broadcasts an album
 * refresh.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.AlbumPhotoAdapter;
import com.ixvavel.sixninexiu.adapter.AnchorPhotoAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorPhotoInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftEffectManager;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.ixvavel.sixninexiu.view.photoview.HackyViewPager;
import com.ixvavel.sixninexiu.view.photoview.PhotoView;
import com.ixvavel.sixninexiu.view.photoview.PhotoViewAttacher;

import cz.msebera.android.httpclient.Header;

import ui.statusbar.util.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumBrowerActivity extends Activity {

    /**
     * URL source, used only when dynamicType is neither 2 nor 5; it may become null if the intent
     * lacks "photoList".
     */
    private List<String> mAllMedias = new ArrayList<>();
    /**
     * AnchorPhotoInfo source for dynamicType 2 and 5. In URL mode it stays the initial empty list,
     * which is non-null.
     */
    private ArrayList<AnchorPhotoInfo> mPhotoList = new ArrayList<>();
    /**
     * The photo view that save reads its bitmap from. instantiateItem sets it, and setPrimaryItem
     * then points it at the page actually on screen.
     */
    private ImageView currentPhoto;
    /**
     * Values 2 and 5 select the AnchorPhotoInfo list and the owner footer. Value 5 also picks the
     * secret-album refresh broadcast and an extra report call.
     */
    private int dynamicType;
    private String uid;
    private TextView photo_delete_btn;
    private Dialog dialog;
    private TextView photo_save_btn;
    private long eId;
    private TextView photo_select_tag;

    private HackyViewPager mViewPager;
    private int mCurPosition;
    private PagerViewAdapter mPageViewAdapter;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout rl_photo_footer;
    private long owerId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before initData, which looks up every view by id.
        setContentView(R.layout.activity_albumbrower_layout);
        StatusBarUtils.setTranslucentForImageView(AlbumBrowerActivity.this, null);
        mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        mCurPosition = intent.getIntExtra("curPosition", 0);
        dynamicType = intent.getIntExtra("dynamicType", 0);
        eId = intent.getLongExtra("eId", 0);
        owerId = intent.getLongExtra("owerId", 0);
        // Only one of the two lists is filled from the intent; getCount and resetTittle use the
        // same test to choose which one to read.
        if(dynamicType == 2 || dynamicType == 5){
            mPhotoList = (ArrayList<AnchorPhotoInfo>) intent.getSerializableExtra("datas");
        }else{
            mAllMedias = intent.getStringArrayListExtra("photoList");
        }

        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengStatistics.onPageEnd(this);
        UmengStatistics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengStatistics.onPageStart(this);
        UmengStatistics.onResume(this);
    }

    private void initData() {
        // photo_select_tag must be found before resetTittle, which writes the counter into it.
        mViewPager = (HackyViewPager) findViewById(R.id.album_viewpager);
        photo_select_tag = (TextView) findViewById(R.id.photo_select_tag);
        resetTittle();
        mPageViewAdapter = new PagerViewAdapter();
        mViewPager.setAdapter(mPageViewAdapter);
        // The start page is set after the adapter so the position exists. It is also set before
        // the page listener is attached, so it fires no onPageSelected; the footer check further
        // down covers the first page.
        mViewPager.setCurrentItem(mCurPosition);


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The index is updated first because resetTittle, the footer check and every
                // button read mCurPosition.
                mCurPosition = i;
                resetTittle();

                // An item with photo type 5 hides the pager and footer and offers to jump to the
                // secret album. Confirming sends the jump broadcast, and both choices close this
                // screen.
                if(mPhotoList !=null && mCurPosition<mPhotoList.size() &&  mPhotoList.get(mCurPosition).getPhotoType() == 5){
                    mViewPager.setVisibility(View.INVISIBLE);
                    rl_photo_footer.setVisibility(View.GONE);
                    CommonUtils.showRemindDialogHideCancel(AlbumBrowerActivity.this,"确定","取消","是否跳转到私密相册",1,false,new CommonUtils.ConfirmCallback() {
                        @Override
                        public void confirm(String text) {
                            BroadcastManager.getInstance().sendBroadcast("act_go_to_secret_album", 1048581, null);
                            finish();
                        }

                        @Override
                        public void cancle() {
                            finish();
                        }
                    });
                }else{
                    mViewPager.setVisibility(View.VISIBLE);
                }

                // The footer is shown only when uid is set, the source is the AnchorPhotoInfo
                // list, a user is logged in, and uid equals that user's id as a string.
                if (!TextUtils.isEmpty(uid) && (dynamicType == 2 || dynamicType == 5) && NineShowApplication.currentUser !=null && uid.equals(""+NineShowApplication.currentUser.getUid())) {
                    rl_photo_footer.setVisibility(View.VISIBLE);
                } else {
                    rl_photo_footer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Taps on the pager close the viewer; taps on a photo close it too, through onPhotoTap
        // below.
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Found after the page listener is registered. That is fine, because the listener uses it
        // only on a later page change.
        rl_photo_footer = (RelativeLayout) findViewById(R.id.rl_photo_footer);

        if (!TextUtils.isEmpty(uid) && (dynamicType == 2 || dynamicType == 5) && NineShowApplication.currentUser !=null && uid.equals(""+NineShowApplication.currentUser.getUid())) {
            rl_photo_footer.setVisibility(View.VISIBLE);
        } else {
            rl_photo_footer.setVisibility(View.GONE);
        }

        photo_save_btn = (TextView) findViewById(R.id. photo_save_btn);
        photo_delete_btn = (TextView) findViewById(R.id. photo_delete_btn);

        photo_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CommonUtils.showToast("保存照片成功！");
                try {
                    currentPhoto.setDrawingCacheEnabled(true);//打开缓存
                    // The bitmap is taken from currentPhoto, which is the page the pager
                    // currently shows as its primary item.
                    Bitmap screenshot = currentPhoto.getDrawingCache();
                    // The file name is the last path segment with "_s." turned into "_b.":
                    // "a/b/123_s.jpg" gives "123_b.jpg". Because it reads mPhotoList, this path
                    // only works in the AnchorPhotoInfo mode, which is the only mode that shows
                    // the footer.
                    String imgUrl = mPhotoList.get(mCurPosition).getPhotothumburl();
                    imgUrl = imgUrl.substring(imgUrl.lastIndexOf("/")+1).replace("_s.","_b.");
                    CommonUtils.saveBitmapToPhotoDir(screenshot,imgUrl);

                    File file = new File(CommonUtils.PHOTO_DIR,imgUrl);
                    // The media-scanner broadcast lets the saved file show up in the device
                    // gallery.
                    Intent intent_qid = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent_qid.setData(uri);
                    sendBroadcast(intent_qid);

                    ToastUtils.show(AlbumBrowerActivity.this,"图片已保存至"+CommonUtils.PHOTO_DIR+"文件夹");
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show(AlbumBrowerActivity.this,"保存失败");
                }

            }
        });

        photo_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showTitledConfirmDialog(AlbumBrowerActivity.this, "确定", "取消", "是否确定删除",1,new CommonUtils.ConfirmCallback() {
                    @Override
                    public void confirm(String text) {
                        deletePhoto();
                    }

                    @Override
                    public void cancle() {

                    }
                });
            }
        });

    }

    private void resetTittle(){
        // The total follows the same source choice as getCount.
        int size = (dynamicType == 2 || dynamicType == 5)?mPhotoList.size():mAllMedias.size();
        // Builds a 1-based counter: index 2 of 10 gives "3/10" with one coloured character, and
        // index 9 gives "10/10" with two.
        SpannableStringBuilder builder = new SpannableStringBuilder(mCurPosition + 1 + "/" + size);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.public_selece_textcolor));
        // highlight the displayed (1-based) current index
        builder.setSpan(span, 0, ("" + (mCurPosition + 1)).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        photo_select_tag.setText(builder);
    }



    /**
     * 删除动态照片
     */
    private void deletePhoto() {
        HttpClient rxTools = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // The server takes an array of ids; here it always holds the single id of the current
        // photo.
        Long[] ids = new Long[]{mPhotoList.get(mCurPosition).getId()};
        params.put("ids", ids);
        rxTools.request("https://api.liveshow.example/dynamic/photo/delPhoto", params,  new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is created when the request starts; both onSuccess and
                // onFailure dismiss it through cancleDialog.
                dialog = CommonUtils.createLoadingDialog3(AlbumBrowerActivity.this, "删除中...", true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                cancleDialog();
                        try {
                            JSONObject job = new JSONObject(responseString);
                            // The server message is shown whatever the code; only code 200 changes
                            // local state.
                            CommonUtils.showToast(job.optString("message"));
                            int code = job.optInt("code");
                            if (code == 200) {
                                // The item at the current index is removed. An empty list closes
                                // the screen, but the adapter and title are still refreshed in
                                // this same call.
                                mPhotoList.remove(mCurPosition);
                                if(mPhotoList.size() == 0){
                                    finish();
                                }
                                // getItemPosition returns POSITION_NONE, so this rebuilds every
                                // page and no deleted photo stays on screen.
                                mPageViewAdapter.notifyDataSetChanged();
                                resetTittle();
                                AnchorPhotoAdapter.setVisible(true);
                                AlbumPhotoAdapter.setNeedRefresh(true);
                                // Secret-album deletes (type 5) and normal deletes send different
                                // refresh actions. Both carry the position read from mCurPosition
                                // at this point.
                                if ( dynamicType == 5){
                                    Bundle b = new Bundle();
                                    b.putInt("position", mCurPosition);
                                    BroadcastManager.getInstance().sendBroadcast("act_refresh_secret_album", 1048581, b);
                                }else {
                                    Bundle b = new Bundle();
                                    b.putInt("position", mCurPosition);
                                    BroadcastManager.getInstance().sendBroadcast("act_refresh_narmal_album", 1048581, b);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonUtils.showToast("数据解析出错，请重试！");
                        }
                    }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                cancleDialog();
                CommonUtils.showToast("服务器出错，请重试！");
            }
        });
    }

    /**
     * Opens the viewer in URL-list mode; dynamicType is not put in the intent, so it reads as 0.
     * ctx is cast to Activity to set the zoom_in transition and optionally finish the caller, so a
     * non-Activity context throws ClassCastException.
     */
    public static void start(Context ctx, boolean isCurActFinish, ArrayList<String> photoList, int curPosition) {
        Intent intent = new Intent(ctx, AlbumBrowerActivity.class);
        intent.putStringArrayListExtra("photoList", photoList);
        intent.putExtra("curPosition", curPosition);
        ctx.startActivity(intent);
        Activity act = (Activity) ctx;
        act.overridePendingTransition(R.anim.zoom_in,0);
        if (isCurActFinish) {
            act.finish();
        }
    }

    public static void start(Context ctx, ArrayList<String> photoList, int curPosition) {
        start(ctx, false, photoList, curPosition);
    }

    public void cancleDialog() {
        // dialog is only assigned when a delete request starts, so it may still be null here.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, including tap, delete and back, goes through this override and plays
        // zoom_out.
        overridePendingTransition(0,R.anim.zoom_out);
    }

    /**
     * 底部dialog
     *
     */
    public void initReportDialog(final Bitmap bm,final String fileName){
        CurrencyBottomDialog.create(this).setText("保存图片","举报").setOnClickCallback(new BaseDialog.OnDialogClickListener() {
            @Override
            public void onClickType(int index) {
                // Index 1 saves the bitmap passed in under fileName, and index 2 asks for
                // confirmation before reporting.
                if (index == 1) {
                    try {
                        CommonUtils.saveBitmapToPhotoDir(bm, fileName);
                        File file = new File(CommonUtils.PHOTO_DIR, fileName);
                        Intent intent_qid = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent_qid.setData(uri);
                        sendBroadcast(intent_qid);
                        ToastUtils.show(AlbumBrowerActivity.this, "图片已保存至" + CommonUtils.PHOTO_DIR + "文件夹");
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtils.show(AlbumBrowerActivity.this, "保存失败");
                    }
                } else if (index == 2) {
                    CommonUtils.showTitledConfirmDialog(AlbumBrowerActivity.this, "举报", "取消", "确定举报此条动态", 1, new CommonUtils.ConfirmCallback() {
                        @Override
                        public void confirm(String text) {
                            // For type 5 the report is sent twice: once as type 2 and once as type
                            // 5.
                            if(dynamicType == 5){
                                GiftEffectManager.reportDynamic(2,eId);
                            }
                            GiftEffectManager.reportDynamic(dynamicType, eId);
                        }

                        @Override
                        public void cancle() {

                        }
                    });
                }
            }
        });
    }

    class PagerViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
          // Returns 0 when the chosen list is null, so the pager shows nothing rather than
          // failing.
          if(dynamicType == 2 || dynamicType == 5){
             return mPhotoList != null ? mPhotoList.size() : 0;
          }else{
            return mAllMedias != null ? mAllMedias.size() : 0;
          }
        }

        @Override
        public View instantiateItem(View container, int position) {
            RelativeLayout rootLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.viewpageritem_image_layout, null);
            final PhotoView imageView = (PhotoView) rootLayout.findViewById(R.id.iv_photo);

            // Pages are filled and added only when mPhotoList is non-null.
            if(mPhotoList!=null){
                // In URL mode mPhotoList is the initial empty list, so the check above passes and
                // the URL list is read by position.
                String imgUrl = "";
                if(dynamicType == 2 || dynamicType == 5){
                    imgUrl = mPhotoList.get(position).getPhotothumburl();
                }else{
                    imgUrl = mAllMedias.get(position);
                }

                // A page with an empty URL is returned without being added to the container.
                if(TextUtils.isEmpty(imgUrl)){
                    return rootLayout;
                }
                // pathNewName is used as the saved file name and bUrl is the image that loads:
                // "p/77_s.png" gives "77_b.png" and "p/77_b.png".
                final String pathNewName = imgUrl.substring(imgUrl.lastIndexOf("/")+1).replace("_s.","_b.");
                String bUrl = imgUrl.replace("_s.","_b.");
                ImageLoader.loadImageWithPlaceholder(AlbumBrowerActivity.this, bUrl, imageView, R.drawable.anthor_moren);
                if(imageView != null){
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The owner's long press is consumed without a dialog; others get a
                            // save/report sheet built from the view's drawing cache.
                            if(uid != null && NineShowApplication.currentUser !=null && uid.equals(""+NineShowApplication.currentUser.getUid())){
                                return true;
                            }
                            imageView.setDrawingCacheEnabled(true);//打开缓存
                            Bitmap bitmap = imageView.getDrawingCache();
                            initReportDialog(bitmap,pathNewName);
                            return true;
                        }
                    });

                    imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            finish();
                        }
                    });

                    // With neighbour pages being built ahead, this may point at an off-screen page
                    // until setPrimaryItem runs.
                    currentPhoto = imageView;
                }
                ((ViewPager) container).addView(rootLayout);
            }

            return rootLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // object is the root layout returned by instantiateItem, which isViewFromObject
            // compares by identity.
            PhotoView primary = (PhotoView) ((View) object).findViewById(R.id.iv_photo);
            if (primary != null) {
                currentPhoto = primary;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone, which forces notifyDataSetChanged to recreate all
            // pages after a delete.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }
    }
}
