/*
 * Shows the user's blacklist page by page in a ListView, with pull-to-refresh and load-more.
 * BaseActivity.onCreate inflates the layout; onCreate here then binds the views and listeners and
 * requests page 0. Each response is parsed with Gson and appended to blackItems. The list is shown
 * through one adapter, created on the first non-empty page. pageNum tracks the next page to
 * request, and a refresh resets it. The adapter receives the handler, whose messages make the list
 * redraw.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.adapter.BlackListAdapter;
import com.ixvavel.sixninexiu.bean.BlackItem;
import com.ixvavel.sixninexiu.bean.BlackListResultInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrRefreshHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity{

    private TextView title;
    private ListView blacklist;
    /**
     * Index of the next page to request; it goes up by one after each non-empty page and is reset
     * to 0 by a refresh.
     */
    private int pageNum = 0;
    private ArrayList<BlackItem> blackItems = new ArrayList<BlackItem>();
    private BlackListAdapter adapter;
    private LinearLayout ll_nothing;
    private Dialog mDialog;
    private View loadingView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * A page with fewer items than this means the end of the data, so load-more is switched off.
     */
    private int  pageSize =  20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already inflated the layout; this is the
        // no-argument overload defined below.
        findViewById();
        getBlackList(false,pageNum);
    }

    @Override
    protected void setContentView() {
        setContentView(com.ixvavel.sixninexiu.R.layout.blacklist_layout);

    }

    protected void findViewById(){
        title = (TextView)findViewById(R.id.title);
        title.setText("黑名单");
        blacklist = (ListView)findViewById(com.ixvavel.sixninexiu.R.id.blacklist_lv);
        ll_nothing= (LinearLayout) findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
        loadingView = findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(com.ixvavel.sixninexiu.R.id.ptrpFrameLayout);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

                // Load-more requests pageNum, the page after the last non-empty one received.
                getBlackList(false,pageNum);
            }
        });
        ptrClassicFrameLayout.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 0. The old items are cleared only when the refresh
                // response has code 200, so a failed refresh keeps the current list.
                pageNum =0;
                getBlackList(true,pageNum);
            }
        });
    }

    protected void setListener(){

    }

    private void getBlackList(final boolean pullToRefresh, final int pageit){
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("page", pageit);
        client.request("https://api.liveshow.example/user/getUserBlackList",params,new BaseJsonHttpResponseHandler<BlackListResultInfo>() {

            @Override
            protected BlackListResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                LogUtil.errorWithTag("AttentionFragment", "page="+pageit + ";rawJsonData" + rawJsonData);
                // Bad JSON shows a toast and returns null. onSuccess then only hides the loading
                // view and ends the refresh.
                BlackListResultInfo resultInfo = null;
                Gson  gson = new GsonBuilder().create();
                try{
                    resultInfo = gson.fromJson(rawJsonData, BlackListResultInfo.class);
                }catch(JsonSyntaxException e){
                    e.printStackTrace();
                    resultInfo = null;
                    ToastUtils.showToast(BlackListActivity.this, "数据解析异常，请重试");
                }

                return resultInfo;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BlackListResultInfo response) {
                loadingView.setVisibility(View.GONE);
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                // Only code 200 updates the list. Any other non-null response shows its code and
                // message.
                if (response != null && response.getCode() == 200 ) {

                    try {
                        if (pullToRefresh) {
                            blackItems.clear();
                            pageNum = 0;
                        }
                        if (response != null && response.getData() != null && response.getData().size() > 0) {

                            // Example with 45 items: pages 0 and 1 return 20 each, keep load-more
                            // on and bring pageNum to 2. Page 2 returns 5, switches load-more off,
                            // and pageNum becomes 3.
                            if(response.getData().size()<pageSize){
                                ptrClassicFrameLayout.loadMoreComplete(false);
                            }else {

                                ptrClassicFrameLayout.loadMoreComplete(true);
                            }
                            blackItems.addAll(response.getData());
                            pageNum++;
                        }else{
                            ptrClassicFrameLayout.loadMoreComplete(false);
                        }
                        // The empty-state view is shown only when page 0 comes back with no items.
                        if (blackItems.size()==0) {
                            if(pageit==0){
                                ll_nothing.setVisibility(View.VISIBLE);
                            }
                            if(adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ll_nothing.setVisibility(View.GONE);
                            if(adapter!=null){
                                // The adapter is handed the same list object again, so appended
                                // items appear after notifyDataSetChanged.
                                adapter.setBlackItems(blackItems);
                                adapter.notifyDataSetChanged();
                            }else {
                                adapter = new BlackListAdapter(BlackListActivity.this,blackItems,handler);
                                blacklist.setAdapter(adapter);
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.showToast(BlackListActivity.this, "数据解析异常，请重试");
                    }


                } else {
                    if(response!=null)
                        ToastUtils.showToast(BlackListActivity.this, "服务器异常   " + "code = " + response.getCode()+ "  " + response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BlackListResultInfo errorResponse) {
                if (ptrClassicFrameLayout != null) {
                    ptrClassicFrameLayout.refreshComplete();
                    // After a failure, load-more stays enabled, so the next attempt asks for the
                    // same pageNum again.
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading view appears only on the first, non-refresh load;
                // refreshes and later pages hide it.
                if (pageNum == 0 && !pullToRefresh) {
                    loadingView.setVisibility(View.VISIBLE);
                }else {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Message contents are ignored; any message sent by BlackListAdapter just redraws the list.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(adapter!=null)
                adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected String getActStatisticsTag() {
        // Returning a non-empty tag turns on BaseActivity's page start and end statistics for this
        // screen.
        return BlackListActivity.class.getSimpleName();
    }
}
