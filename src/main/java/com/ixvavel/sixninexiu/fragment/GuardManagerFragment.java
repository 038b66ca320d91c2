/*
 * Shows the current user's room managers in a pull-to-refresh ListView and loads them page by page
 * from a server endpoint. loadGuards sends a GET request, and its handler updates the shared
 * guardList, page counter and adapter. A refresh clears the list and replaces it, while load-more
 * appends to it. Removing a manager goes through onRemoveGuardRequested, then a confirm dialog,
 * then deleteGuard, which posts the removal and reloads the whole list if the server answers code
 * 200. The empty-state text depends on whether the current user is an anchor.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.GuardListAdapter2;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.MyManagerInfo;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取管理员的列表
 */
public class GuardManagerFragment extends BaseFragment3 implements GuardListAdapter2.OnGuardRemoveListener {
    private LinearLayout noDataLayout;
    private View rootView;
    private ListView guardListView;
    private GuardListAdapter2 guardAdapter;
    /**
     * A raw list that the adapter also holds. A refresh replaces this reference with the
     * response's list and builds a new adapter around it, while load-more appends to the same
     * object.
     */
    private List guardList = new ArrayList();
    private View loadingLayout;
    private Dialog loadingDialog;
    private TextView noDataText;
    private ImageView emptyIcon;
    private PtrClassicFrameLayout ptrFrameLayout;
    /**
     * The next page number to request on load-more. onStart of a refresh resets it to 1, and each
     * non-empty page adds one. For example, a refresh leaves it at 2, so the first load-more
     * requests page 2.
     */
    private int page = 0;

    private void showNoDataLayout() {
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so when the view is created again the existing list is
        // reused and no second initial request is sent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guard_me_layout, container, false);
            loadingLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
            loadingLayout.setVisibility(View.VISIBLE);
            guardListView = rootView.findViewById(R.id.guard_me_list);
            guardListView.setDivider(getResources().getDrawable(R.color.grey_3));
            guardListView.setDividerHeight(2);
            noDataLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
            noDataText = rootView.findViewById(R.id.no_data_text_noble);
            emptyIcon = rootView.findViewById(R.id.iv_empty_icon);

            // An is_anchor value of 1 selects the "no managers yet" hint. Any other value selects
            // the message that only anchors can set managers.
            if(NineShowApplication.currentUser.getIs_anchor() == 1){
                noDataText.setText("还没有管理员,快去设置管理,帮您管理直播间吧!");
            } else {
                noDataText.setText("您还不是主播,主播才能设置管理员!");
            }
            ptrFrameLayout = rootView.findViewById(R.id.ptrpFrameLayout);
            ptrFrameLayout.setLoadMoreEnable(true);
            ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    // Passing false makes the result append to the list, using the current page
                    // counter.
                    loadGuards(false, page);
                }
            });
            //for pull to refresh
            ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    loadGuards(true, 1);
                }
            });
            // The first load goes through the refresh path with page 1.
            loadGuards(true, 1);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A loading dialog still showing when the fragment is destroyed is dismissed here.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    private void loadGuards(final boolean isPullRefresh, int pageNo) {
        // Each call stores a new dialog in the field. The callbacks and onDestroy dismiss
        // whichever dialog the field holds at that moment.
        loadingDialog = CommonUtils.createLoadingDialog2(getActivity(), "加载中..", true);
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", pageNo);
        client.get("https://api.showapp.example/ucenter/usermanager/myManager", params, new BaseJsonHttpResponseHandler<MyManagerInfo>() {

            @Override
            protected MyManagerInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                MyManagerInfo response = null;
                try {
                    // On malformed JSON a toast is shown and null is returned. The success branch
                    // then treats null as a non-200 response.
                    response = gson.fromJson(rawJsonData, MyManagerInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(NineShowApplication.appContext, "数据解析异常，请重试");
                }
                return response;
            }

            @Override
            public void onStart() {
                super.onStart();

                // On a refresh the visible list is emptied before the reply arrives, and page goes
                // back to 1.
                if (isPullRefresh && guardList != null) {
                    guardList.clear();
                    if (guardAdapter != null) {
                        guardAdapter.notifyDataSetChanged();
                    }
                    page = 1;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MyManagerInfo response) {
                loadingLayout.setVisibility(View.GONE);
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.refreshComplete();
                    ptrFrameLayout.loadMoreComplete(true);
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (null != response && 200 == response.getCode()) {
                    // An empty page on a refresh shows the empty layout. On load-more it hides the
                    // empty layout and keeps the items already shown.
                    if (response.getData() == null || response.getData().getList().size() == 0) {
                        ToastUtils.showToast(getActivity(), "暂没有更多数据");
                        if (isPullRefresh) {
                            showNoDataLayout();
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                        return;
                    }
                    if (isPullRefresh) {
                        // On a refresh page goes from 1 to 2, because page 1 has just been shown.
                        page++;
                        guardList.clear();
                        guardList = response.getData().getList();
                        guardAdapter = new GuardListAdapter2(getContext(), guardList, GuardManagerFragment.this);
                        guardListView.setAdapter(guardAdapter);
                    } else {
                        // A load-more result that arrives before any adapter exists is dropped,
                        // and page does not move.
                        if (guardAdapter == null) {
                            return;
                        }
                        page++;
                        guardList.addAll(response.getData().getList());
                        guardAdapter.notifyDataSetChanged();
                    }
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    // The error toast with the server code is shown only when items are already on
                    // screen. The empty layout is shown in both branches.
                    if (response != null && guardList != null && guardList.size() > 0) {
                        ToastUtils.showToast(getActivity(), "服务器异常  " + " code = " + response.getCode() + "  " + response.getMessage());
                        showNoDataLayout();
                    } else {
                        showNoDataLayout();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, String rawJsonData, MyManagerInfo response) {
                loadingLayout.setVisibility(View.GONE);
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.refreshComplete();
                    ptrFrameLayout.loadMoreComplete(true);
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A network or HTTP failure always ends with a toast and the empty layout,
                // whatever is already listed.
                ToastUtils.showToast(getActivity(), "获取管理员列表失败,请重试!");
                showNoDataLayout();
            }
        });
    }


    private void deleteGuard(String uid) {

        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("dstuid", uid);
        client.post("https://api.showapp.example/ucenter/usermanager/delManager", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {


                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.optInt("code");
                        // getString throws JSONException when "message" is missing. The catch
                        // below swallows it, so no toast appears.
                        String message = jsonObject.getString("message");
                        if (code == 200) {
                            ToastUtils.show(NineShowApplication.appContext, "操作成功!");
                            // The list is reloaded as a refresh. onStart resets page to 1,
                            // whatever page number is passed here.
                            loadGuards(true, 0);
                        } else {
                            if (TextUtils.isEmpty(message)) {
                                ToastUtils.show(NineShowApplication.appContext, "操作失败");
                            } else {
                                ToastUtils.show(NineShowApplication.appContext, "操作失败" + message);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show(NineShowApplication.appContext, "操作失败");
            }
        });
    }

    @Override
    public void onRemoveGuardRequested(String uid, String uNickname) {
        // Requests with an empty uid or nickname are ignored before any dialog is shown.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(uNickname)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // deleteGuard runs only from the confirm callback. Cancelling does nothing.
        CommonUtils.showSimpleConfirmDialog(getActivity(), "您确定取消 " + uNickname + " 的管理吗?", AppConstants.typeTwo, new CommonUtils.ConfirmCallback() {
            @Override
            public void confirm(String warn) {
                deleteGuard(uid);
            }

            @Override
            public void cancle() {
            }

        });
    }
}
