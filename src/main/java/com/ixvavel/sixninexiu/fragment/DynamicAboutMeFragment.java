/*
 * Shows a list of interaction notices for one user, fetched once when the view is first built and
 * then trimmed in place when a refresh broadcast names a removed post. onCreateView reads the uid
 * from the host activity's intent, wires the views and title bar, and calls broadcastManager,
 * whose response handler fills the list and toggles the loading view. onReceive then edits
 * dynamicList, which holds the last loaded data, and tells commentAdapter to redraw. The root view
 * is kept across view recreations, so setup and the network request run only the first time.
 */
package com.ixvavel.sixninexiu.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.DynamicAboutMeAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.DynamicAboutMeInfo;
import com.ixvavel.sixninexiu.bean.DynamicAboutMeInfoResult;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：互动通知
 */
public class DynamicAboutMeFragment extends BaseFragment {
    /**
     * Root view kept for the fragment's lifetime; onCreateView skips all setup when it is already
     * set.
     */
    private View pageView;

    private TextView titleView;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private DynamicAboutMeAdapter commentAdapter;
    private SmileyParser appConfig;

    private View noDataView;
    private View loadingView;
    /**
     * Sent as the "uid" request parameter; it becomes null if the activity extras exist but carry
     * no "uid" key, since Bundle.getString returns null in that case.
     */
    private String uid = "";
    /**
     * Holds the list from the last successful response; onReceive searches and trims it.
     */
    private List<DynamicAboutMeInfo> dynamicList = new ArrayList<>();
    /**
     * Collects entries matched by onReceive so they can be dropped with one removeAll after the
     * scan, instead of being removed while the loop is still indexing the list.
     */
    private List<DynamicAboutMeInfo> removedList = new ArrayList<>();


    /**
     * Requests the notice list for uid and adds the current user's token only when someone is
     * logged in; the handler below drives the loading view and installs a new adapter on success.
     */
    private void broadcastManager() {
        HttpClient hc = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("uid", uid);
        final UserBase currentUser = NineShowApplication.currentUser;
        if (currentUser != null) {
            params.put("token", currentUser.getToken());
        }
        String path = "https://api.liveapp.example/dynamic/dynamic/getWarnCommentList";
        hc.request(path, params, new BaseJsonHttpResponseHandler<DynamicAboutMeInfoResult>() {
            // Runs after parseResponse, so a null result from bad JSON only hides the two views. A
            // 200 code with data replaces both the adapter and the list, a 200 with null data
            // keeps the current ones, and any other code shows the server code and message in a
            // toast.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DynamicAboutMeInfoResult infoResult) {
                noDataView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                if (infoResult != null && infoResult.getCode() == 200) {
                    if (infoResult.getData() != null) {
                        dynamicList.clear();
                        commentAdapter = new DynamicAboutMeAdapter(getActivity(), appConfig, infoResult.getData());
                        listView.setAdapter(commentAdapter);
                        dynamicList = infoResult.getData();
                    }
                } else if (infoResult != null) {
                    ToastUtils.showToast(getActivity(), "服务器异常   code = " + infoResult.getCode() + "  " + infoResult.getMessage());
                }
            }

            // Turns the raw body into a result with Gson; on malformed JSON it logs, shows a toast
            // and returns null, which both outcome callbacks tolerate.
            @Override
            protected DynamicAboutMeInfoResult parseResponse(String rawJsonData, boolean isFailure) {
                DynamicAboutMeInfoResult dynamicAboutMeInfoResult = null;
                LogUtil.infoWithTag("DynamicAboutMeFragment", "rawJsonData" + rawJsonData);
                Gson gson = new GsonBuilder().create();
                try {

                    dynamicAboutMeInfoResult = gson.fromJson(rawJsonData, DynamicAboutMeInfoResult.class);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "数据解析异常，请重试");
                }
                return dynamicAboutMeInfoResult;

            }

            // Shows the loading view as the request begins; both outcome callbacks hide it again.
            @Override
            public void onStart() {
                super.onStart();
                loadingView.setVisibility(View.VISIBLE);
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, DynamicAboutMeInfoResult infoResult) {

                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化视图
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (pageView == null) {
            pageView = super.onCreateView(inflater, container, savedInstanceState);
            if (getActivity() != null) {
                // Reads arguments from the activity's intent rather than from the fragment's own
                // arguments; when there are no extras at all, uid falls back to the empty string.
                Bundle arguments = getActivity().getIntent().getExtras();
                if (arguments != null) {
                    uid = arguments.getString("uid");
                } else {
                    uid = "";
                }
            }
            appConfig = SmileyParser.getInstance();
            refreshLayout = pageView.findViewById(R.id.ptrpFrameLayout);
            listView = pageView.findViewById(R.id.subscribe_list);
            noDataView = pageView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
            loadingView = pageView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
            refreshLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                }

                // Returning false blocks pulling, so the empty onRefreshBegin is never reached and
                // the list loads only once.
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                                 View content, View header) {
                    return false;
                }

            });
            initTitleBar(pageView);
            broadcastManager();
        }

        return pageView;
    }

    // 从父容器中移除缓存的根视图，以便再次添加
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached root from its old parent lets onCreateView return it again, because
        // a view that still has a parent cannot be added to a new container.
        ViewGroup parent = (ViewGroup) pageView.getParent();
        if (parent != null) {
            parent.removeView(pageView);
        }

    }

    //广播回调
    @Override
    public void onReceive(String action, int resultCode, Bundle data) {

        // Ignores broadcasts until a load has created the adapter, since there is nothing to trim
        // before then.
        if (data != null && commentAdapter != null) {
            long dynamicid = data.getLong("dynamicid", 0);
            // A missing "dynamicid" reads as 0 and is skipped; only the refresh action registered
            // in registerFilters is handled.
            if (dynamicid != 0 && "android.dynamic.square.refersh".equals(action)) {
                // Collects every entry whose post id matches. For example, ids [5, 7, 5] with
                // dynamicid 5 gather two entries, and removeAll then leaves [7].
                for (int i = 0; dynamicList.size() > 0 && i < dynamicList.size(); i++) {
                    if (dynamicid == dynamicList.get(i).getDynamicInfo().getDynamicid()) {
                        //删除原有动态
                        removedList.add(dynamicList.get(i));
                    }
                }
                dynamicList.removeAll(removedList);
                commentAdapter.notifyDataSetChanged();
                commentAdapter.notifyDataSetInvalidated();
            }
        }
    }


    /**
     * 返回按钮
     */
    private void initTitleBar(View view) {
        titleView = view.findViewById(com.ixvavel.sixninexiu.R.id.title);
        titleView.setText("互动通知");
        view.findViewById(com.ixvavel.sixninexiu.appunion.R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        view.findViewById(R.id.title_bottom_splite_view).setVisibility(View.VISIBLE);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {

        // Content layout inflated without a parent; the ids looked up in onCreateView, such as the
        // refresh frame and the list, are expected to be in it.
        return inflater.inflate(R.layout.ns_subscribe_layout, null);
    }

    @Override
    public void registerFilters(IntentFilter filter) {
        // Subscribes to the single action that onReceive acts on.
        filter.addAction("android.dynamic.square.refersh");
    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }
}
