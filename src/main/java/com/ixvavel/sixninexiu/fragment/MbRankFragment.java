/*
 * Shows a room's daily fan ranking, with the top three users on a header podium and the rest in a
 * ListView. onCreateView inflates the page and the header once and caches both, then initView
 * binds the header and list views. onActivityCreated reads roomId from the arguments and starts
 * the request only when it is non-empty. The JSON reply is parsed with Gson, and bindRanks fills
 * the podium and the list. onDestroy detaches the cached page from its parent.
 */
package com.ixvavel.sixninexiu.fragment;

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
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.UserRankAdapter;
import com.ixvavel.sixninexiu.bean.MBRankResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MbRankFragment extends BaseFragment {

    private ListView rankList;
    private View pageView;
    private View loadingView;
    private TextView titleText;

    private TextView rankOneName;//第一名用户名
    private TextView rankOneMoney;//第一名虚拟币
    private LinearLayout rankTwoLayout;
    private LinearLayout rankOneLayout;
    private LinearLayout rankThreeLayout;

    private TextView rankTwoName;//第二名用户名
    private TextView rankTwoMoney;//第二名虚拟币
    private TextView rankThreeName;//第三名用户名
    private TextView rankThreeMoney;//第三名虚拟币

    private ImageView rankBackground;//背景灰色
    /**
     * Read from the "roomId" argument; when it is null or empty, no request is made.
     */
    private String roomId;
    private View headerView;
    private LinearLayout emptyView;
    private View headerShadow;


    private UserRankAdapter rankAdapter;

    /**
     * 获取房间粉丝日榜
     */
    private void broadcastManager() {

        // Returns when the fragment is detached, since the callbacks below use getActivity.
        if (getActivity() == null) {
            return;
        }

        final HttpClient client = HttpClient.getInstance();
        final NSRequestParams params = new NSRequestParams();
        params.put("rid", roomId);
        client.request("https://api.liveshow.example/room/getroomfans", params,
                new BaseJsonHttpResponseHandler<MBRankResultInfo>() {

                    @Override
                    protected MBRankResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Gson gson = new GsonBuilder().create();
                        MBRankResultInfo info = null;
                        try {
                            info = gson.fromJson(rawJsonData, MBRankResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), "数据解析异常，请重试");
                        }
                        return info;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, MBRankResultInfo errorResponse) {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] arg1, String arg2, MBRankResultInfo result) {
                        loadingView.setVisibility(View.GONE);
                        // Only code 200 is shown. Another code shows the server's message, and a
                        // null result shows nothing more.
                        if (result != null && result.getCode() == 200) {
                            if (result.getData() != null && result.getData().getDay() != null && result.getData().getDay().size() > 0) {
                                List<UserBase> ranks = result.getData().getDay();
                                bindRanks(ranks);
                            } else {
                                // An empty daily list removes the podium header and lets the
                                // ListView show emptyView instead.
                                rankList.removeHeaderView(headerView);
                                rankList.setEmptyView(emptyView);
                            }
                        } else if (result != null) {
                            ToastUtils.show(getActivity(), result.getMessage());
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Needs a non-empty list, since index 0 is always read. With 1 to 3 entries, missing podium
     * slots get a placeholder, and the list adapter receives the full list with the flag false.
     * With more than 3, the list receives only the entries from index 3 onward with the flag true;
     * for example, 5 entries put entries 0 to 2 on the podium and entries 3 and 4 in the list.
     */
    private void bindRanks(List<UserBase> ranks) {
        if (ranks.size() == 1) {
            bindFirstRank(ranks.get(0));
            bindSecondRank(null);
            bindThirdRank(null);
        } else if (ranks.size() == 2) {
            bindFirstRank(ranks.get(0));
            bindSecondRank(ranks.get(1));
            bindThirdRank(null);
        } else if (ranks.size() == 3) {
            bindFirstRank(ranks.get(0));
            bindSecondRank(ranks.get(1));
            bindThirdRank(ranks.get(2));
        } else {
            bindFirstRank(ranks.get(0));
            bindSecondRank(ranks.get(1));
            bindThirdRank(ranks.get(2));
            // subList returns a view backed by ranks, not a separate copy.
            List<UserBase> undatedDatas = ranks.subList(3, ranks.size());
            rankAdapter = new UserRankAdapter(getActivity(), undatedDatas, true);
            rankList.setAdapter(rankAdapter);
        }
        if (ranks.size() <= 3) {
            rankAdapter = new UserRankAdapter(getActivity(), ranks, false);
            rankList.setAdapter(rankAdapter);
        }
    }

    /**
     * @param rank3
     * @return void 返回类型
     * @功能描述 绑定第三名原始数据
     */
    private void bindThirdRank(UserBase rank3) {
        if (rank3 != null) {
            rankThreeName.setText(rank3.getNickname());
            // Concatenating with "" turns the number into text; passing an int straight to setText
            // would be read as a string resource id.
            rankThreeMoney.setText("" + rank3.getTotalprice());
        } else {
            // An empty podium slot shows placeholder text and a blank amount.
            rankThreeName.setText("虚位以待");
            rankThreeMoney.setText("");
        }
    }

    /**
     * @param rank2
     * @return void 返回类型
     * @功能描述 绑定第二名原始数据
     */
    private void bindSecondRank(UserBase rank2) {
        if (rank2 != null) {
            rankTwoName.setText(rank2.getNickname());
            rankTwoMoney.setText("" + rank2.getTotalprice());
        } else {
            rankTwoName.setText("虚位以待");
            rankTwoMoney.setText("");
        }
    }

    /**
     * @param rank1
     * @return void 返回类型
     * @功能描述 绑定第一名原始数据
     */
    private void bindFirstRank(UserBase rank1) {
        if (rank1 != null) {
            rankOneName.setText(rank1.getNickname());
            rankOneMoney.setText("" + rank1.getTotalprice());
        } else {
            rankOneName.setText("虚位以待");
            rankOneMoney.setText("");
        }
    }

    private void initView() {
        // Requires pageView and headerView to be set already, which onCreateView does before
        // calling this.
        rankList = (ListView) pageView.findViewById(R.id.mb_rank_lv);
        loadingView = pageView.findViewById(com.ixvavel.sixninexiu.appunion.R.id.loading_layout);
        titleText = (TextView) pageView.findViewById(com.ixvavel.sixninexiu.R.id.title);

        if (getActivity() != null) {
            titleText.setText(getActivity().getResources().getString(R.string.mb_rank_title));
        }
        headerShadow = pageView.findViewById(R.id.line_shadow);
        headerShadow.setVisibility(View.VISIBLE);//影子显示
        // The header is added here, before bindRanks sets any adapter.
        rankList.addHeaderView(headerView);
        emptyView = (LinearLayout) pageView.findViewById(R.id.mb_emptyview);

        rankTwoLayout = (LinearLayout) headerView.findViewById(R.id.rank_two);
        rankOneLayout = (LinearLayout) headerView.findViewById(R.id.rank_one);
        rankThreeLayout = (LinearLayout) headerView.findViewById(R.id.rank_three);

        rankTwoName = (TextView) headerView.findViewById(R.id.rank_two_name);
        rankTwoMoney = (TextView) headerView.findViewById(R.id.rank_two_money);

        rankOneName = (TextView) headerView.findViewById(R.id.rank_one_name);
        rankOneMoney = (TextView) headerView.findViewById(R.id.rank_one_money);

        rankThreeName = (TextView) headerView.findViewById(R.id.rank_three_name);
        rankThreeMoney = (TextView) headerView.findViewById(R.id.rank_three_money);

        rankBackground = (ImageView) headerView.findViewById(R.id.rank_backgroud_gray);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            roomId = getArguments().getString("roomId");
        }

        if (!TextUtils.isEmpty(roomId)) {
            broadcastManager();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The page is inflated only once. Later calls return the same cached view, together with
        // its header and bound fields.
        if (pageView == null) {
            pageView = super.onCreateView(inflater, container, savedInstanceState);
            // The header is inflated without a parent, because addHeaderView attaches it to the
            // list.
            headerView = inflater.inflate(R.layout.mb_rank_head_view, null);
            initView();
        }
        return pageView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes onCreateView has already set pageView. Removing the cached page from its parent
        // frees it to be added to another container later.
        ViewGroup parent = (ViewGroup) pageView.getParent();
        if (parent != null) {
            parent.removeView(pageView);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.mb_rank, null);
    }

    @Override
    public String getPageName() {
        return "手机直播间排行";
    }

}
