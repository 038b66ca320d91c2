/*
 * Lists pending join applications for one family and loads them page by page. onCreateView binds
 * the views and wires load more; onActivityCreated reads the family id and member type and
 * requests the first page with the full-screen loading layout. Each load more calls
 * requestMembers(true), which skips that loading layout. page advances only on a successful
 * response, so after a failure the next load more asks for the same page again. Pull-down refresh
 * is turned off by the handler's checkCanDoRefresh.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FamilyManagerAuditAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FamilyManagerResult;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import cz.msebera.android.httpclient.Header;

/**
 * 家族管理员 审核区
 */
public class FamilyManagerAuditFragment extends BaseFragment {

    private static final String TAG = "FamilyManagerAuditFragment"; //TAG

    private TextView titleTxt;
    private View loadingLayout;
    private FamilyManagerAuditAdapter memberAdapter;

    /***普通框架*/
    private PtrClassicFrameLayout ptrFrameLayout;
    private ListView listView;
    /**
     * page is sent as per_page and also acts as a mode: 0 means the next response builds a new
     * adapter, and anything else appends once an adapter exists.
     */
    private int page = 0;

    /**
     * Family id from the "fid" argument; it is sent with every request and passed to the adapter.
     */
    private String fid;
    /***职位*/
    private int memberType;

    /**网络请求*/
    private HttpClient httpClient;

    /***初始化请求成员列表*/
    private void initData() {
        httpClient = HttpClient.getInstance();
        // Arguments must be present and must hold "mtype" as a numeric string; otherwise the next
        // line throws.
        Bundle bundle = getArguments();
        memberType = Integer.parseInt(bundle.getString("mtype"));
        fid = bundle.getString("fid");
        // false, so this first load shows the full-screen loading layout.
        requestMembers(false);

    }

    /***获取成员列表*/
    private void requestMembers(final boolean refresh) {

        // The token comes from the current user, which must be set before this request.
        String uri = "https://api.service.example/family/familyManage/applyLists" + "?token=" + NineShowApplication.currentUser.getToken();

        NSRequestParams params = new NSRequestParams();
        params.put("fid", fid);
        // For example, the first call sends "0"; after one success, the next load more sends "1".
        params.put("per_page", "" + page);

        httpClient.postSigned(uri, params, new BaseJsonHttpResponseHandler<FamilyManagerResult>() {
            @Override
            public void onStart() {
                super.onStart();
                // Load-more requests leave the list on screen and show no full-screen loader.
                if (!refresh) loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected FamilyManagerResult parseResponse(String rawJsonData, boolean isFailure) {

                try {
                    Gson gson = new Gson();
                    // A blank body or JSON that Gson cannot parse yields null, which onSuccess
                    // handles with the empty-list toast.
                    return !TextUtils.isEmpty(rawJsonData) ? gson.fromJson(rawJsonData, FamilyManagerResult.class) : null;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, FamilyManagerResult result) {

                if (ptrFrameLayout != null) {
                    // Called on success and failure alike, so the load-more footer always leaves
                    // its loading state.
                    ptrFrameLayout.loadMoreComplete(true);
                }
                if (result != null ) {
                    // The first page, or any later page while no adapter exists, creates the
                    // adapter. Creation is skipped if the fragment is detached.
                    if (page == 0 || memberAdapter == null) {
                        if (getActivity() != null) {
                            memberAdapter = new FamilyManagerAuditAdapter(getActivity(), result.getData(), memberType,fid);
                            listView.setAdapter(memberAdapter);
                        }
                    } else {
                        // A page with null data adds nothing to the list, but page still advances
                        // below.
                        if (result.getData() != null) {
                            memberAdapter.appendAuditList(result.getData());
                        }
                    }

                } else {
                    CommonUtils.showToast("没有家族成员！");
                }

                if (!refresh) {
                    loadingLayout.setVisibility(View.GONE);
                }
                // page increments after any successful response, including a null result or an
                // empty page.
                page++;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, FamilyManagerResult result) {

                if (ptrFrameLayout != null) {
                    ptrFrameLayout.loadMoreComplete(true);
                }
                // Hides the loader only for the first load, which was the one that showed it.
                if (!refresh) {
                    loadingLayout.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated without a parent, so the layout's root attributes are not applied against a
        // container.
        View view = inflater.inflate(com.ixvavel.sixninexiu.R.layout.family_manager_aduit,null);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        initViews(rootView);
        return rootView;
    }


    private void initViews(View rootView) {
        titleTxt = (TextView) rootView.findViewById(R.id.title);
        titleTxt.setText("审核申请");


        loadingLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
        ptrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(com.ixvavel.sixninexiu.R.id.ptrpFrameLayout);
        listView = (ListView) rootView.findViewById(com.ixvavel.sixninexiu.R.id.listview);

        // Load more is the only gesture enabled; each trigger requests the next page.
        ptrFrameLayout.setLoadMoreEnable(true);

        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                requestMembers(true);
            }
        });

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Always returning false blocks pull-down refresh, so onRefreshBegin is never
                // reached by the gesture.
                return false;
            }
        });
    }
}
