/*
 * Lists the anchors of one family, given by the "fid" argument, in a ListView with pull-to-refresh
 * and load-more. The first load and each refresh go through loadAnchors, which asks for page "0"
 * and appends the parsed rows to the shared anchors list from its parseResponse. loadAnchors also
 * updates the state view, resets pageNum to 1 and binds a new TypePageAdapter over that list. Load
 * more goes through loadMoreAnchors, which asks for offset pageNum * 14 and appends each page.
 * Both paths share the anchors list and pageNum, and a refresh clears the list when its request
 * starts.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.TypePageAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.AnchorJsonParser;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.StateViewUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;
import com.ixvavel.sixninexiu.view.StateView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyAnchorFragment extends BaseFragment implements StateView.OnRetryListener {

    private static final String TAG = "FamilyAnchorFragment";
    /**
     * Taken from the base class's onCreateView and detached from its parent in onDestroyView.
     */
    private View pageView;
    private ListView listView;
    /**
     * Count of pages already shown. loadAnchors sets it to 1 after the first page, and each
     * accepted load more adds 1.
     */
    private int pageNum = 0;
    private String familyId;
    private PtrClassicFrameLayout ptrFrameLayout;
    private HttpClient httpClient;
    private TypePageAdapter adapter;
    /**
     * The one list that every adapter built here wraps. Rows are only added or cleared in place,
     * so calling notifyDataSetChanged on the current adapter is enough to show them.
     */
    private ArrayList<AnchorInfo> anchors = new ArrayList<>();
    private TextView titleView;
    private StateView stateView;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.family_anchor_layout,null);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = super.onCreateView(inflater, container, savedInstanceState);
        httpClient = HttpClient.getInstance();
        titleView = pageView.findViewById(com.ixvavel.sixninexiu.R.id.title);
        titleView.setText(getResources().getString(R.string.family_anchor));
        Bundle bundle = getArguments();
        // Needs arguments with a "fid" entry; if getArguments() returns null, this line throws a
        // NullPointerException.
        familyId = bundle.getString("fid");
        pageView.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        ptrFrameLayout = (PtrClassicFrameLayout) pageView.findViewById(R.id.ptrpFrameLayout);
        listView = (ListView) pageView.findViewById(R.id.listview);
        stateView = (StateView) pageView.findViewById(R.id.sv_state_view);
        View view = inflater.inflate(R.layout.title_bottom_splite_view_layout,null,false);
        // Added before any adapter is set, so the header takes the first list position.
        listView.addHeaderView(view);
        // A retry from the state view reloads as a refresh; see onRefresh.
        stateView.setOnRefreshListener(this);
        ptrFrameLayout.setLoadMoreEnable(true);
        // The first load runs without isRefresh, so nothing is cleared and no refresh spinner is
        // completed.
        loadAnchors(false);
        ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoreAnchors();
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新；
                loadAnchors(true);
            }
        });
        return pageView;
    }

    private void loadMoreAnchors(){
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("fid",familyId);
        // The value sent under "page" is an offset of 14 rows per page: pageNum 1 asks from row
        // 14, and pageNum 2 from row 28.
        params.put("page", pageNum * 14);
        Log.i(TAG, "fid" + familyId + "pageNum" + pageNum);
        httpClient.request("https://api.liveshow.example/family/family/getFamilyAnchors", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            // Holds the rows parsed for this one request. A new handler, and so a new list, is
            // made for each load more.
            private final ArrayList<AnchorInfo> pageAnchors = new ArrayList<>();
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,  Throwable throwable, String s, BaseResultInfo baseResultInfo) {
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.refreshComplete();
                    // Passing true keeps load more enabled, so a failed page can be asked for
                    // again.
                    ptrFrameLayout.loadMoreComplete(true);
                }
                throwable.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s, BaseResultInfo baseResultInfo) {
                if (ptrFrameLayout !=null){
                    ptrFrameLayout.refreshComplete();
                    ptrFrameLayout.loadMoreComplete(true);
                }
                // A null result means the code was not 200 or the JSON could not be read. Then
                // nothing is added and pageNum stays the same, so the next load more asks for the
                // same offset.
                if (baseResultInfo != null) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                anchors.addAll(pageAnchors);
                                if (adapter != null) adapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // pageNum moves on as soon as the append is posted, not when the append runs.
                    pageNum++;
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                Log.i(TAG, "rawJsonData" + rawJsonData);
                JSONArray jsonArray = null;
                try {
                    JSONObject jsonObjectAll = new JSONObject(rawJsonData);
                    int code = jsonObjectAll.optInt("code");
                    if (200 == code) {
                        jsonArray = jsonObjectAll.getJSONArray("data");
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    return null;
                }
                try {
                    // Parsing runs before onSuccess and collects this page's rows; onSuccess adds
                    // them to the list the adapter shows and notifies the adapter.
                    AnchorJsonParser.appendAnchors(pageAnchors, jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                return new BaseResultInfo();
            }
        });
    }

    private void loadAnchors(final boolean isRefresh){
        httpClient.setURLEncodingEnabled(false);
        NSRequestParams params = new NSRequestParams();
        params.put("fid",familyId);
        params.put("page","0");
        Log.i(TAG, "fid" + familyId + "pageNum" + pageNum);
        httpClient.request("https://api.liveshow.example/family/family/getFamilyAnchors", params, new BaseJsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                // Clearing when the request starts leaves the list empty until the response's rows
                // are posted. A plain first load keeps whatever is already there.
                if (isRefresh&& anchors!=null){anchors.clear(); if (adapter != null) adapter.notifyDataSetChanged();}
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,  Throwable throwable, String s, BaseResultInfo baseResultInfo) {
                throwable.printStackTrace();
                if (isRefresh&& ptrFrameLayout !=null){
                    ptrFrameLayout.refreshComplete();
                }
                // With a network, the failure is reported through updateEmptyState with hasData
                // false. Without one, a toast is shown and showNoSignalIfEmpty is given the
                // current list.
                if (NetworkUtils.isNetworkAvailable()){
                    StateViewUtils.updateEmptyState(stateView,anchors,false);
                }else{
                    ToastUtils.show(NineShowApplication.appContext.getResources().getString(R.string.request_no_network));
                    StateViewUtils.showNoSignalIfEmpty(stateView,anchors);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s, BaseResultInfo baseResultInfo) {
                Log.i(TAG,"onSuccess");
                if (isRefresh&& ptrFrameLayout !=null){
                    ptrFrameLayout.refreshComplete();
                    ptrFrameLayout.loadMoreComplete(true);
                }
                // Page 0 is now shown, so the next load more asks for offset 14 (1 * 14).
                pageNum =1;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter is made on every successful load. It wraps the same
                            // anchors list, so rows posted from parseResponse show through it.
                            adapter = new TypePageAdapter(getActivity(), anchors, false);
                            listView.setAdapter(adapter);
                        }
                    });
                }
            }

            @Override
            protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) {
                Log.i(TAG, "11  rawJsonData" + rawJsonData);
                final ArrayList<AnchorInfo> parsed = new ArrayList<>();
                JSONArray jsonArray = null;
                try {
                    JSONObject jsonObjectAll = new JSONObject(rawJsonData);
                    int code = jsonObjectAll.optInt("code");
                    // A code other than 200 posts nothing, so the list and the state view stay as
                    // they were.
                    if (200 == code) {
                        jsonArray = jsonObjectAll.getJSONArray("data");
                        if (jsonArray.length()!=0){
                            // The parsed rows are handed to the main thread, which fills the list
                            // and shows the empty or content state. onSuccess does not look at the
                            // returned value.
                            AnchorJsonParser.parseAnchors(parsed, jsonArray);
                            showParsedAnchors(parsed, true);
                        }else{
                            showParsedAnchors(parsed, false);
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    showParsedAnchors(parsed, false);
                }
                // Always null, so results reach the UI only through showParsedAnchors.
                return null;
            }
        });
    }

    /**
     * Touches the list and views only on the main looper. It appends the rows to the shared list,
     * refreshes the current adapter if one exists, and passes hasData to the state helper. When no
     * adapter exists yet, the rows wait in the list for the adapter that onSuccess builds.
     */
    private void showParsedAnchors(final ArrayList<AnchorInfo> parsed, final boolean hasData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                anchors.addAll(parsed);
                if (adapter != null) adapter.notifyDataSetChanged();
                StateViewUtils.updateEmptyState(stateView, anchors, hasData);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadAnchors(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view that still has a parent can't be added to another ViewGroup, so pageView is
        // detached here.
        ViewGroup parent = (ViewGroup) pageView.getParent();
        if (parent != null) {
            parent.removeView(pageView);
        }
    }

    @Override
    public String getPageName() {
        return "家族主播";
    }
}
