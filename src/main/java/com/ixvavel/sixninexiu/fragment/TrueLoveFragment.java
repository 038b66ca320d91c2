/*
 * Shows the user's true-love anchor list inside a state view and handles per-anchor actions:
 * wearing or removing the badge, quitting the group, renewing through a payment flow, and toggling
 * the true-love drop reminder. loadData fetches the list and passes it, with an open-status flag,
 * to TrueLoveAnchorAdapter, which reports clicks back through AnchorActionListener. A badge reply,
 * a quit answered with code 200 and the pay-success broadcast each reload the list by posting
 * message 1 to the handler with a 50 ms delay. The popup's quit option goes through QuitListener
 * and QuitConfirmListener, which call back into quitTrueLove.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.TrueLoveAnchorAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.BaseBean;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.TrueLoveAnchor;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.OptionsPopupWindow;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.dialog.DialogCallback;
import com.ixvavel.sixninexiu.view.mzbanner.MZBannerView;
import com.ixvavel.sixninexiu.view.mzbanner.holder.BannerHolderCreator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class TrueLoveFragment extends BaseFragment implements TrueLoveAnchorAdapter.AnchorActionListener, StateView.OnRetryListener {

    private RecyclerView recyclerView;
    private TrueLoveAnchorAdapter adapter;
    /**
     * Older client used only by setRepresent; every other request here goes through HttpClient2.
     */
    private HttpClient http = HttpClient.getInstance();
    /**
     * Message 1 triggers loadData; all senders post it with a 50 ms delay rather than calling
     * loadData directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadData();
                    break;
            }
        }
    };
    /**
     * Banner images for the charge sheet, copied into a list in showChargeDialog.
     */
    private int[] adList = {
            R.drawable.true_love_ad_1,
            R.drawable.true_love_ad_2,
            R.drawable.true_love_ad_3
    };
    private int selectedIndex = -1;

    @Override
    public boolean needsBroadcast() {
        return true;
    }

    @Override
    public void registerFilters(IntentFilter intentFilter) {
        intentFilter.addAction("act_love_fans_pay_success");
    }

    @Override
    public void onReceive(String intent, int action, Bundle bundle) {
        // A pay-success broadcast schedules a list reload through the handler 50 ms later.
        if (intent.equals("act_love_fans_pay_success")) {
            handler.sendEmptyMessageDelayed(1, 50L);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ns_true_love_list_layout, null);
    }

    private StateView stateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run after super.onCreateView, since it looks up views inside the content
        // that call returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view, inflater);
        return view;
    }

    private void initView(View view, LayoutInflater inflater) {
        stateView = view.findViewById(R.id.sv_state_view);
        // The fragment is the state view's retry target; onRefresh reloads the list.
        stateView.setOnRefreshListener(this);
        View title_bar = view.findViewById(R.id.title_bar);
        title_bar.setVisibility(View.VISIBLE);
        TextView title = (TextView) view.findViewById(com.ixvavel.sixninexiu.R.id.title);
        title.setText("真爱主播");
        // Back button closes the host activity; the null check covers a fragment that is no longer
        // attached.
        view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        ImageView ivRight = view.findViewById(R.id.iv_right);
        ivRight.setImageResource(R.drawable.mblive_lovefans_help_new);
        ivRight.setVisibility(View.VISIBLE);
        // Help icon opens the true-love help page in AdvertiseActivity with a title and sharing
        // turned off.
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                if (CommonUtils.isTapTooFast()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), AdvertiseActivity.class);
                intent.putExtra("url", "https://www.showapp.example/mobileapp/mobile_love");
                intent.putExtra("title", "真爱团");
                intent.putExtra("advertiseMentTitle", "真爱团");
                // 设置无分享
                intent.putExtra("noShare", true);
                startActivity(intent);
            }
        });

        View shadow = view.findViewById(R.id.line_shadow);
        shadow.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_love_anchor);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list; loadData fills it later through showAnchors.
        adapter = new TrueLoveAnchorAdapter(getContext(), new ArrayList<TrueLoveAnchor.DataBean.ListBean>());
        recyclerView.setAdapter(adapter);
        adapter.setOnAnchorActionListener(this);
        // First load happens here, so each onCreateView sends a fresh request.
        loadData();
        com.ixvavel.sixninexiu.im.ImManager.getInstance().notifyPage("mine_anchor");
    }

    private void loadData() {
        // Loading state is shown first; each callback below replaces it with content, empty or
        // no-network.
        stateView.showLoading();
        NSRequestParams params = new NSRequestParams();
        HttpClient2.getInstance().request("https://api.showapp.example/ucenter/lovefans/getTrueLoves", params, new ResponseCallback<TrueLoveAnchor>() {
            @Override
            public void onSuccess(int statusCode, String content, TrueLoveAnchor anchor) {
                // Null response, null data, null list or zero entries all count as empty, e.g.
                // data with list [] shows the empty message with the guard icon.
                if (null == anchor || null == anchor.getData() || null == anchor.getData().getList() || anchor.getData().getList().size() <= 0) {
                    stateView.showEmpty("暂时没有真爱主播", R.drawable.guard_empty);
                } else {
                    stateView.showContent();
                }
                if (null != anchor) {
                    // The adapter is updated on every success, empty included; isOpen is true only
                    // when data.openstatus equals "1", so "0" or missing data gives false.
                    showAnchors(anchor.getData() != null ? anchor.getData().getList() : null, anchor.getData() != null && TextUtils.equals(anchor.getData().getOpenstatus(),"1"));
                } else {
                    showAnchors(null, false);
                }
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // With a network the failure is shown as the empty state; without one a toast and
                // the no-network view appear, and the adapter gets a null list either way.
                if (com.ixvavel.sixninexiu.common.util.NetworkUtils.isNetworkAvailable()) {
                    stateView.showEmpty("暂时没有真爱主播");
                } else {
                    ToastUtils.show(NineShowApplication.instance.getResources().getString(R.string.request_no_network));
                    stateView.showNoNetwork();
                }
                showAnchors(null, false);
            }
        });
    }

    // 设置真爱值下降提醒开关
    private void setPushStatus(int status) {
        NSRequestParams params = new NSRequestParams();
        params.put("status", status);
        HttpClient2.getInstance().request("https://api.showapp.example/ucenter/lovefans/setPushStatus", params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(int statusCode, String content, BaseBean baseBean) {
                // Success needs a parsed body with code 200; then status 1 shows the reminder-on
                // toast and any other value the reminder-off toast. The list is not reloaded.
                if(baseBean!=null && baseBean.getCode() == 200){
                    if(status == 1){
                        ToastUtils.show("已打开真爱值下降提醒！");

                    }else{
                        ToastUtils.show("已关闭真爱值下降提醒！");
                    }
                }else {
                    // A non-200 reply shows the server message; a null body falls back to the
                    // generic network-failure text.
                    ToastUtils.show(baseBean != null ? baseBean.getMessage() : "网络请求失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.show("网络请求失败");
            }
        });
    }

    /**
     * Adapter data is replaced and then the whole list redrawn; isOpen is passed through for the
     * adapter to use.
     */
    private void showAnchors(List<TrueLoveAnchor.DataBean.ListBean> anchors, boolean isOpen) {
        adapter.updateAnchors(anchors,isOpen);
        adapter.notifyDataSetChanged();
    }

    /**
     * type 1 wears the anchor's badge and type 2 removes it, matching the toasts in onSuccess.
     */
    private void setRepresent(final TrueLoveAnchor.DataBean.ListBean anchor, final int type) {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", anchor.getRid());
        params.put("type", type);
        http.request("https://api.showapp.example/api/truelove/setRepresent", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            protected BaseResultInfo parseResponse(String response, boolean b) throws Throwable {
                // Returns null rather than throwing when the body is not valid JSON.
                Gson gson = new GsonBuilder().create();
                BaseResultInfo operatingModel = null;
                try {
                    operatingModel = gson.fromJson(response, BaseResultInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return operatingModel;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                // The toast shows only when a body was parsed and the fragment is still attached,
                // but the reload is posted in every onSuccess case.
                if (response != null && getActivity() != null) {
                    if (type == 2) {
                        ToastUtils.show("已取消佩戴");
                    } else {
                        ToastUtils.show("佩戴成功");
                    }
                }
                handler.sendEmptyMessageDelayed(1, 50L);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                // Failure only shows a toast; the list is not reloaded.
                ToastUtils.show(getActivity(), "网络请求失败");
            }
        });
    }

    /**
     * Package-visible so QuitConfirmListener can call it once the user confirms.
     */
    void quitTrueLove(String rid) {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        HttpClient2.getInstance().request("https://api.showapp.example/api/truelove/setLoveFans", params, new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(int statusCode, String content, BaseBean baseBean) {
                // Only a code 200 reply reloads the list; otherwise the server message, or the
                // generic text for a null body, is shown.
                if(baseBean!=null && baseBean.getCode() == 200){
                    handler.sendEmptyMessageDelayed(1, 50L);
                    ToastUtils.show("退团成功");
                }else {
                    ToastUtils.show(baseBean != null ? baseBean.getMessage() : "网络请求失败");
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.show("网络请求失败");
            }
        });
    }

    private void showTrueLoveDialog(String rid) {
        // rid is parsed as an int, so a non-numeric rid throws NumberFormatException here.
        DialogCallback loveFansDialog =
                new DialogCallback(getActivity(), "trueLove", Integer.parseInt(rid));
        loveFansDialog.startPay();
    }

    private void showChargeDialog(final TrueLoveAnchor.DataBean.ListBean anchor) {
        // Bottom-anchored, full-width charge sheet; setContentView comes after show() so the
        // custom layout replaces the one AlertDialog installs when it is first shown.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomBgTransparentDialog).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mblive_activefans_charge, null);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window interact with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setContentView(view);
        TextView tvChargeTitle = (TextView) view.findViewById(R.id.tv_charge_title);
        TextView tvDeadline = (TextView) view.findViewById(R.id.tv_deadline);
        // Title and expiry lines are filled only for a non-null anchor, with the name and date
        // inserted as HTML in a highlight colour.
        if (anchor != null) {
            tvChargeTitle.setText(Html.fromHtml("续费<font color=\"#FD265C\">" + anchor.getNickname() + "</font>的真爱团"));
            tvDeadline.setText(Html.fromHtml("到期时间 : <font color=\"#FD265C\">" + CommonUtils.formatDate(anchor.getExpire()) + "</font>"));
        }
        MZBannerView mbv = (MZBannerView) view.findViewById(R.id.banner);
        // adList is boxed into a List<Integer> because setPages takes a list; the holder class
        // comes from ActiveFansFragment.
        List<Integer> imageList = new ArrayList<>();
        for (int i = 0; i < adList.length; i++) {
            imageList.add(adList[i]);
        }
        mbv.setIndicatorVisible(false);
        mbv.setPages(imageList, new BannerHolderCreator<ActiveFansFragment.BannerItemHolder>() {
            @Override
            public ActiveFansFragment.BannerItemHolder createViewHolder() {
                return new ActiveFansFragment.BannerItemHolder();
            }
        });
        Button bt_recharge = (Button) view.findViewById(R.id.bt_recharge);
        // Recharge dismisses the sheet before starting the same payment flow that renew uses.
        bt_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showTrueLoveDialog(anchor.getRid());
            }
        });

    }

    @Override
    public void onRenewClicked(int position, TrueLoveAnchor.DataBean.ListBean anchor) {
        // Renew goes straight to the payment flow for the anchor's rid.
        showTrueLoveDialog(anchor.getRid());
    }

    @Override
    public void onMoreClicked(int position, TrueLoveAnchor.DataBean.ListBean data, View view) {
        // The more button opens the badge popup anchored at the clicked view.
        showWearPopup(view, data);
    }

    private void showWearPopup(View view, TrueLoveAnchor.DataBean.ListBean anchor) {
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_reallove_wear, null, false);
        final OptionsPopupWindow popupWindow = new OptionsPopupWindow(contentView);
        popupWindow.showAt(view);

        TextView tvWear = (TextView) contentView.findViewById(R.id.tv_reallove_wear);
        TextView tvQuit = (TextView) contentView.findViewById(R.id.tv_reallove_quit);
        View lineView = (View) contentView.findViewById(com.ixvavel.sixninexiu.R.id.view_line);

        // is_expire 1 hides the wear option and its divider, leaving only quit; otherwise the
        // label follows is_rep, e.g. is_rep 1 shows the remove-badge text.
        if (anchor.getIs_expire() == 1) {
            tvWear.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            if (anchor.getIs_rep() == 1) {
                tvWear.setText("取消佩戴");
            } else {
                tvWear.setText("佩戴徽章");
            }
        }

        tvWear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type follows the current state: is_rep 1 sends 2 to remove, anything else
                // sends 1 to wear. The popup closes without waiting for the reply.
                setRepresent(anchor, anchor.getIs_rep() == 1 ? 2 : 1);
                popupWindow.close();
            }
        });
        // Quit does not act at once; QuitListener asks for confirmation first.
        tvQuit.setOnClickListener(new QuitListener(this, anchor, popupWindow));
    }

    @Override
    public void onRefresh() {
        // Retry from the state view reloads the list.
        loadData();
    }

    // 设在开关操作
    @Override
    public void onPushToggled(int isOn) {
        // isOn is forwarded unchanged as the status parameter; the toast wording depends on
        // whether it is 1.
        setPushStatus(isOn);
    }
}
