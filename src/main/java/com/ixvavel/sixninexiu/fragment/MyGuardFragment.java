/*
 * Loads the current user's guard list from the server and shows it in a list, or shows an
 * empty-state panel whose text depends on whether the user is an anchor. onCreateView builds the
 * view once, starts an initial load, and lets a pull gesture trigger a reload; both paths go
 * through loadGuardList. Each successful non-empty response swaps in a new adapter over the
 * returned list, while failures, unparseable bodies and empty data show the empty panel.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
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
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.GuardMeAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.MyGuardInfo;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrDefaultHandler;
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout;

import androidx.annotation.Nullable;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

//我的守护
public class MyGuardFragment extends BaseFragment3 {
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private ListView guardListView;
    private GuardMeAdapter guardAdapter;
    /**
     * Raw List holding the last loaded entries; each successful load replaces it wholesale rather
     * than appending to it.
     */
    private List guardList = new ArrayList<>();
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * Only ever shows the panel; it is hidden again only when a load returns a non-empty list.
     */
    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * isFresh is true for pull-to-refresh and false for the first load, and it decides only
     * whether the old list is cleared when the request starts. The request carries no parameters.
     */
    private void loadGuardList(final boolean isFresh) {
        HttpClient mHttpClient = HttpClient.getInstance();
        String url = "https://api.liveapp.example/ucenter/my/myGuardUser";
        mHttpClient.request(url, null, new BaseJsonHttpResponseHandler<MyGuardInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                if (isFresh && guardList != null) {
                    guardList.clear();
                }
            }

            // Ends the pull animation first so it stops whatever the outcome. A null result means
            // parseResponse failed; a non-200 code shows the code and message in a toast but
            // leaves the empty panel as it was.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MyGuardInfo myGuardInfo) {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                if (myGuardInfo != null) {
                    if (200 == myGuardInfo.getCode()) {
                        if (myGuardInfo.getData() != null && myGuardInfo.getData().size() > 0) {
                            guardList = myGuardInfo.getData();
                            guardAdapter = new GuardMeAdapter(getActivity(), guardList);
                            guardListView.setAdapter(guardAdapter);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            showEmptyView();
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), "服务器异常   code = " + myGuardInfo.getCode() + "  " + myGuardInfo.getMessage());
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "获取守护我的列表失败,请重试!");
                    showEmptyView();
                }
            }

            // On a network or HTTP failure, stops the refresh, shows a toast and shows the empty
            // panel.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MyGuardInfo myGuardInfo) {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                ToastUtils.showToast(getActivity(), "获取守护我的列表失败,请重试!");
                showEmptyView();
            }

            // Returns null on malformed JSON after a toast through the application context, so
            // onSuccess receives null and takes its failure branch.
            @Override
            protected MyGuardInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                Gson gson = new GsonBuilder().create();
                MyGuardInfo myGuardInfo = null;
                try {
                    myGuardInfo = gson.fromJson(rawJsonData, MyGuardInfo.class);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(NineShowApplication.appContext, "数据解析异常，请重试");
                }
                return myGuardInfo;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_guard_me_layout, container, false);
            guardListView = rootView.findViewById(R.id.guard_me_list);
            guardListView.setDivider(null);
            emptyLayout = rootView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.no_data);
            emptyText = rootView.findViewById(R.id.no_data_text_noble);
            emptyIcon = rootView.findViewById(R.id.iv_empty_icon);
            emptyIcon.setImageResource(R.drawable.guard_empty);
            // An is_anchor value of 1 selects the encouragement text; any other value selects the
            // not-an-anchor text.
            if (NineShowApplication.currentUser.getIs_anchor() == 1) {
                emptyText.setText("努力直播，收获属于你的守护！");
            } else {
                emptyText.setText("您还不是主播,做主播才有机会被守护哦~");
            }

            refreshLayout = rootView.findViewById(R.id.ptrpFrameLayout);
            // A pull starts a fresh load, which clears the old entries when the request begins.
            refreshLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                    loadGuardList(true);
                }
            });
            // The initial load keeps guardList as it is, which is empty at this point.
            loadGuardList(false);
        }

        return rootView;
    }
}
