/*
 * Shows the user's friends as a list with sticky group headers and a letter index beside it.
 * initData builds the decoration and adapter around the shared listItems list and puts the
 * new-friend-requests entry at position 0. onResume and the two registered broadcasts reload the
 * list through RemoteApi. applyFriendList then rebuilds listItems in place: the entry first, then
 * anchors, then lettered groups in server order, and the "#" group last, registering each group's
 * start position with letterSideView. Touching the index scrolls to a group and shows a floating
 * hint that a Handler hides. Adding friends needs a bound phone, and updateAddFriendState greys
 * the add controls and shows a bind banner when none is bound.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.FriendsListAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.fragment.BaseFragment2;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.LetterSideView;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.decoration.DecorationGroupCallback;
import com.ixvavel.sixninexiu.view.decoration.DecorationRecyclerView;
import com.ixvavel.sixninexiu.view.decoration.GroupDecoration;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：好友列表
 */
public class FriendListFragment extends BaseFragment2 implements View.OnClickListener, BaseListAdapter.OnItemClickListener {

    private RippleImageButton addFriendButton;
    private TextView titleView;
    private StateView stateView;
    private TextView indexHintView;
    private RelativeLayout phoneBindLayout;
    private ImageView closePhoneView;
    private RoundTextView bindPhoneButton;
    private LetterSideView letterSideView;
    private LinearLayoutManager layoutManager;
    private GroupDecoration groupDecoration;
    private DecorationRecyclerView recyclerView;
    private FriendsListAdapter friendAdapter;
    private LinearLayout emptyLayout;
    private RoundTextView addFriendTextView;
    /**
     * The last response, kept so addNewFriendEntry can read its pending request count.
     */
    private FriendListDataBean listData;
    /**
     * The same list object is held by friendAdapter and read by the group callbacks, so it is
     * changed in place with clear and add rather than replaced.
     */
    private List<UserListBean> listItems;
    /**
     * Whether the index hint is showing; it prevents repeated visibility changes while the finger
     * moves.
     */
    private boolean indexVisible;
    /**
     * Runs the delayed hide of the index hint. Its pending posts are cleared in onDestroyView.
     */
    private Handler handler = new Handler();

    /**
     * Appends the entry row, so callers clear listItems first to keep it at position 0. The
     * pending count is taken from listData when a response has been stored.
     */
    private void addNewFriendEntry() {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        UserListBean bean = new UserListBean();
        bean.setShowRemark(true);
        if (listData != null && listData.getData() != null) {
            bean.setPendingCount(listData.getData().getPendingCount());
        }
        bean.setRemark_name("新的好友");
        bean.setGroupName("新朋友申请");
        listItems.add(bean);
    }

    private void loadFriendList() {
        // Returns before initData has created the adapter.
        if (friendAdapter == null) return;
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        emptyLayout.setVisibility(View.GONE);
        // The loading state is shown only when the list holds just the entry row, so later reloads
        // keep the current rows on screen.
        if (listItems.size() == 1) {
            stateView.showLoading();
        }
        RemoteApi.getInstance().getFriendList(new ResultCallbacks.FriendListCallback() {
            @Override
            public void onResult(FriendListDataBean friendListDataBean) {
                applyFriendList(friendListDataBean);
            }
        });
    }

    private void updateAddFriendState() {
        // Called from initData and from every onResume, so the phone state is read again each time
        // the screen comes back.
        if (NineShowApplication.sharedHelper != null && NineShowApplication.sharedHelper.hasPhone()) {
            phoneBindLayout.setVisibility(View.GONE);
            addFriendTextView.setTextColor(Color.parseColor("#FF648A"));
            addFriendTextView.getDelegate().setBackgroundColor(Color.parseColor("#FFEAEF"));
            addFriendButton.setImageResource(R.drawable.icon_im_add_friend);
        } else {
            phoneBindLayout.setVisibility(View.VISIBLE);
            addFriendTextView.setTextColor(Color.parseColor("#D8D8D8"));
            addFriendTextView.getDelegate().setBackgroundColor(Color.parseColor("#F3F4F6"));
            addFriendButton.setImageResource(R.drawable.icon_im_add_friend_gray);
        }
    }

    /**
     * 滑动至对应的下标
     */
    private void scrollToIndex(int index) {
        // stopScroll first, so a running fling does not carry the list past the target.
        // scrollToPositionWithOffset with 0 then puts the group's first row at the top, where
        // scrollToPosition alone only brings it into view.
        if (recyclerView != null && layoutManager != null && index >= 0) {
            recyclerView.stopScroll();
            recyclerView.scrollToPosition(index);
            layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    private void openFriendDetails(int index) {
        if (getActivity() != null && listItems != null) {
            Intent intent = new Intent(getActivity(), SubPageActivity.class);
            intent.putExtra("CLASSFRAMENT", FriendDetailsFragment.class);
            Bundle bundle = new Bundle();
            // The uid goes under "targetUid" inside a "bundle" extra; FriendDetailsFragment reads
            // its friend id from that key.
            bundle.putString("targetUid", listItems.get(index).getUid());
            intent.putExtra("bundle", bundle);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        addFriendButton.setOnClickListener(this);
        closePhoneView.setOnClickListener(this);
        bindPhoneButton.setOnClickListener(this);
        addFriendTextView.setOnClickListener(this);
        friendAdapter.setOnItemClickListener(this);
        letterSideView.setOnSideTouchListener(new LetterSideView.OnSideTouchListener() {
            @Override
            public void onSideTouch(String index, int groupIndex, int indexPosition, boolean isTouch) {
                // groupIndex is the list position that applyFriendList registered for this letter
                // through addLetter.
                showIndexHint(index, indexPosition, isTouch);
                //滑动到指定位置
                scrollToIndex(groupIndex);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isShortInterval()) return;
        switch (v.getId()) {
            case R.id.right_btn://添加好友
            case R.id.tv_add_friend:
                // Without a bound phone this click does nothing; the control is only greyed out.
                if (getActivity() != null && NineShowApplication.sharedHelper != null && NineShowApplication.sharedHelper.hasPhone()) {
                    Intent searchIntent = new Intent(getActivity(), SubPageActivity.class);
                    searchIntent.putExtra("CLASSFRAMENT", SearchFriendFragment.class);
                    startActivity(searchIntent);
                }
                break;
            case R.id.tv_bind://绑定手机
                if (getActivity() != null) {
                    AccountBindPhoneActivity.Companion.startActivity(getActivity(), 0);
                }
                break;
            case R.id.iv_close_phone://关闭手机绑定提示
                // The banner is hidden only until the next updateAddFriendState, which on resume
                // shows it again if no phone is bound.
                phoneBindLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending hide so it does not run on the hint view after the view is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClickListner(View itemView, int position) {
        if (CommonUtils.isShortInterval()) return;
        // Position 0 is the entry row added by addNewFriendEntry, so it opens the requests list.
        // Other positions are friends or anchors.
        if (position == 0) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", NewFriendListFragment.class);
                startActivity(intent);
            }
        } else {
            openFriendDetails(position);
        }
    }

    @Override
    public void onReceive(String action, int flags, Bundle bundle) {
        super.onReceive(action, flags, bundle);
        if ("action_friend_search_add_wait".equals(action)) {
            // bundle is read without a null check. The list reloads only when "is_add" is 1.
            if (bundle.getInt("is_add") == 1) {
                loadFriendList();
            }
        } else if ("action_friend_list_refersh".equals(action)) {
            // Sent by FriendDetailsFragment after a deletion or a remark change.
            loadFriendList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAddFriendState();
        // Reloading on every resume picks up changes made on other screens.
        loadFriendList();
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        titleView = rootView.findViewById(R.id.title);
        addFriendButton = rootView.findViewById(R.id.right_btn);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        letterSideView = rootView.findViewById(R.id.letter_view);
        indexHintView = rootView.findViewById(R.id.tv_index);
        phoneBindLayout = rootView.findViewById(R.id.rl_phone_num);
        closePhoneView = rootView.findViewById(R.id.iv_close_phone);
        bindPhoneButton = rootView.findViewById(R.id.tv_bind);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        addFriendTextView = rootView.findViewById(R.id.tv_add_friend);
        stateView = rootView.findViewById(R.id.sv_state_view);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText("好友列表");
        updateAddFriendState();
        listItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        groupDecoration = GroupDecoration.Builder.init(new DecorationGroupCallback.GroupInfoProvider() {
            @Override
            public String getGroupName(int position) {
                // Positions past the end of listItems give null instead of throwing.
                if (listItems.size() > position) {
                    return listItems.get(position).getGroupName();
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (listItems.size() > position) {
                    // A header view is inflated for each request and shows the group name that
                    // applyFriendList stored on the row.
                    View view = getLayoutInflater().inflate(R.layout.layout_for_list_group, null, false);
                    TextView group = view.findViewById(R.id.tv_title);
                    group.setText(listItems.get(position).getGroupName());
                    return view;
                }
                return null;
            }
        }).setSticky(true).setGroupHeight(DensityUtils.dpToPx(getActivity(), 30)).build();
        recyclerView.addItemDecoration(groupDecoration);
        friendAdapter = new FriendsListAdapter(listItems);
        recyclerView.setAdapter(friendAdapter);
        //添加新的好友申请入口
        addNewFriendEntry();
        friendAdapter.notifyDataSetChanged();
        // Sets the friends-add-message preference to true each time the data is initialised.
        AppPrefs.getInstance().setFriendsAddMessage(true);
    }

    private void applyFriendList(FriendListDataBean friendListBean) {
        this.listData = friendListBean;
        // The loading state ends even for a null response. In that case the old rows stay and the
        // empty layout is shown over them.
        stateView.showContent();
        if (friendListBean == null || friendListBean.getData() == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        List<UserListBean> anchorList = friendListBean.getData().getAnthorList();
        List<FriendListDataBean.DataBean.ListBean> userList = friendListBean.getData().getUserList();
        // The decoration cache is cleared together with the rows so cached headers do not keep old
        // group names.
        listItems.clear();
        groupDecoration.clearCache();
        //添加新的好友申请入口
        addNewFriendEntry();
        //清空滑动所有位置
        letterSideView.clearLetters();
        //是否展示空列表页面
        if ((anchorList == null || anchorList.size() == 0) && (userList == null || userList.size() == 0)) {
            emptyLayout.setVisibility(View.VISIBLE);
            friendAdapter.notifyDataSetChanged();
            return;
        }
        if (anchorList != null && anchorList.size() > 0) {
            // Anchors are registered under "主" at position 1, right after the entry row.
            letterSideView.addLetter("主", listItems.size());
            listItems.addAll(setAnchorGroupName(anchorList));
        }
        FriendListDataBean.DataBean.ListBean bean = null;
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                FriendListDataBean.DataBean.ListBean listBean = userList.get(i);
                // Null or empty groups are skipped, so no letter points at a group that has no
                // rows.
                if (listBean == null || listBean.getUseres() == null || listBean.getUseres().size() <= 0) {
                    continue;
                }
                // The "#" group is held back and appended after all lettered groups. For example,
                // server order A, #, B gives rows entry, A, B, then #.
                if (TextUtils.equals(listBean.getFirst_case(), "#")) {
                    bean = userList.get(i);
                    continue;
                }
                letterSideView.addLetter(listBean.getFirst_case(), listItems.size());
                listItems.addAll(setGroupName2(listBean.getUseres(), listBean.getFirst_case()));
            }
        }
        if (bean != null) {
            letterSideView.addLetter(bean.getFirst_case(), listItems.size());
            listItems.addAll(setGroupName2(bean.getUseres(), bean.getFirst_case()));
        }
        if (listItems.size() > 1) {
            // The count leaves out the entry row. For example, 5 rows show "好友列表（4）". When only
            // the entry remains, the title is not updated.
            titleView.setText("好友列表（" + (listItems.size() - 1) + "）");
        }
        friendAdapter.notifyDataSetChanged();
        letterSideView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取设置的主播分组自定义名称
     */
    private List<UserListBean> setAnchorGroupName(List<UserListBean> anchorList) {
        for (int i = 0; i < anchorList.size(); i++) {
            // Every anchor gets the same header text with the group size, such as "我的主播（3人）" for 3
            // anchors; the passed list is changed and returned.
            anchorList.get(i).setGroupName(String.format("我的主播（%s人）", anchorList.size()));
        }
        return anchorList;
    }

    /**
     * 设置好友分组的名称，后面附加组内人数
     */
    private List<UserListBean> setGroupName2(List<UserListBean> useres, String firstName) {
        for (int i = 0; i < useres.size(); i++) {
            // Each row in a group gets the letter and group size, such as "A（2人）" for a two-friend
            // group.
            useres.get(i).setGroupName(String.format("%s（%s人）", firstName, useres.size()));
        }
        return useres;
    }

    /**
     * 显示下标提示
     */
    private void showIndexHint(String index, int position, final boolean isTouch) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indexHintView.getLayoutParams();
        // The slot height is the letter view height divided by 29, in integer division. The hint
        // centres on the middle of slot position+1, measured from 120dp minus half the hint's
        // height. For example, a height of 580px gives 20px slots, and position 0 adds 20 - 10 =
        // 10px.
        layoutParams.topMargin = DensityUtils.dpToPx(NineShowApplication.appContext, 120) - indexHintView.getHeight() / 2
                + (letterSideView.getHeight() / 29) * (position + 1) - letterSideView.getHeight() / 29 / 2;
        indexHintView.setLayoutParams(layoutParams);
        indexHintView.setText(index);
        if (!indexVisible) {
            indexVisible = true;
            indexHintView.setVisibility(View.VISIBLE);
        }
        // Each touch cancels the previous hide and posts a new one 240 ms later. That hide acts
        // only if this call's isTouch was false, so the hint stays while touches keep arriving
        // with true.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isTouch) {
                    indexHintView.setVisibility(View.INVISIBLE);
                    indexVisible = false;
                }
            }
        }, 240);
    }

    @Override
    public void registerFilters(IntentFilter intentFilter) {
        super.registerFilters(intentFilter);
        // These are the two actions that onReceive handles.
        intentFilter.addAction("action_friend_search_add_wait");
        intentFilter.addAction("action_friend_list_refersh");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends_list;
    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }
}
