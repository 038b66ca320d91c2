/*
 * Lists the user's friends, grouped by first letter, so the user can pick which of them a voice
 * privacy rule covers, then saves the choice. The server list is flattened into one row list.
 * Anchors come first, then the letter groups in server order, with the "#" group moved to the end.
 * Each group's start row is registered with the side letter bar for jumping. On first build, rows
 * found in the preset allow or deny list are checked. Taps toggle rows and keep selectedUids and
 * the confirm count in step, and confirm sends the uids with showType and broadcasts a refresh.
 */
package com.ixvavel.sixninexiu.fragment.friend;

import android.app.Dialog;
import android.content.IntentFilter;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.adapter.FriendsListAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.IsAllowListBean;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.fragment.BaseFragment2;
import com.ixvavel.sixninexiu.view.LetterSideView;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.decoration.DecorationRecyclerView;
import com.ixvavel.sixninexiu.view.decoration.GroupDecoration;
import com.ixvavel.sixninexiu.view.decoration.listener.GroupInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表界面，用于选择好友
 */
public class FriendSelectFragment extends BaseFragment2 implements View.OnClickListener, BaseListAdapter.OnItemClickListener {

    private GroupDecoration decoration;
    private Dialog loadingDialog;
    private FriendsListAdapter adapter;//列表适配器对象
    private List<UserListBean> users;//用户列表数据
    private LinearLayoutManager layoutManager;
    private String showType;//展示类型
    private ArrayList<IsAllowListBean> allowList;//允许列表中的用户数据
    private ArrayList<IsAllowListBean> noAllowList;//拒绝列表中的用户数据
    private List<String> selectedUids;//选择的用户Uid

    private TextView titleView, confirmView, indexTextView;
    private DecorationRecyclerView recyclerView;
    private LetterSideView letterSideView;
    private LinearLayout emptyLayout;
    private StateView stateView;
    private Handler handler = new Handler();
    private boolean indexShowing;
    private boolean selectionsRestored;//预设列表是否已恢复

    /**
     * Moves the floating index label beside the touched slot of the side bar. The bar is treated
     * as 28 equal slots, and the label is centred on slot "section". Example: bar height 560 gives
     * slot 20, so section 2 adds 20*3-10=50 px below the 120 dp base, minus half the label height.
     * The pending hide is cancelled on every touch and reposted for 240 ms later. The label
     * therefore hides only once a touch with show false is the last one for 240 ms.
     */
    private void showIndexLetter(final String letter, int section, final boolean show) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indexTextView.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dip2px(NineShowApplication.appContext, 120.0F) - indexTextView.getHeight() / 2 +
                letterSideView.getHeight() / 28 * (section + 1) - letterSideView.getHeight() / 28 / 2;
        indexTextView.setLayoutParams(layoutParams);
        indexTextView.setText(letter);
        if (!indexShowing) {
            indexShowing = true;
            indexTextView.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!show) {
                    indexTextView.setVisibility(View.INVISIBLE);
                    indexShowing = false;
                }
            }
        }, 240);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_voice_friends_list;
    }

    @Override
    public boolean needsBroadcast() {
        return true;
    }

    @Override
    public void initViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initViews(inflater, container, savedInstanceState);
        titleView = rootView.findViewById(R.id.tv_title);
        confirmView = rootView.findViewById(R.id.tv_right);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        letterSideView = rootView.findViewById(R.id.letter_view);
        indexTextView = rootView.findViewById(R.id.tv_index);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        stateView = rootView.findViewById(R.id.sv_state_view);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText("好友列表");
        users = new ArrayList<>();
        selectedUids = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            showType = bundle.getString("showType");
            allowList = bundle.getParcelableArrayList("allowList");
            noAllowList = bundle.getParcelableArrayList("noAllowList");
        }

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Header provider for the decoration: the group name of each row is the label set by
        // markAnchorGroup or markGroupNames, and positions past the end of users return null.
        decoration = GroupDecoration.Builder.init(new GroupInfoProvider() {
            @Override
            public String getGroupName(int position) {
                if (users.size() > position) {
                    return users.get(position).getGroupName();
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (users.size() > position) {
                    View v = getLayoutInflater().inflate(R.layout.layout_for_list_group, null, false);
                    TextView tv_title = v.findViewById(R.id.tv_title);
                    tv_title.setText(users.get(position).getGroupName());
                    return v;
                }
                return null;
            }
        }).setCacheEnable(true).setGroupHeight(DensityUtils.dip2px(getActivity(), 30.0F)).build();

        recyclerView.addItemDecoration(decoration);
        // The adapter holds the same users list object, so later clear and addAll calls on users
        // are what it displays after notifyDataSetChanged.
        adapter = new FriendsListAdapter(users, true);//好友列表
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadFriendList();
    }

    //好友列表
    private void loadFriendList() {
        if (adapter == null){
            return;
        }
        if (users == null){
            users = new ArrayList<>();
        }

        emptyLayout.setVisibility(View.GONE);
        // The full-screen loading state appears only when no rows are shown yet, so a
        // broadcast-triggered reload keeps the old list on screen until the reply comes.
        if (users.size() == 0) {
            stateView.showLoading();
        }

        RemoteApi.getInstance().getFriendList(new ResultCallbacks.FriendListCallback() {
            @Override
            public void onResult(FriendListDataBean bean) {
                showFriendList(bean);
            }
        });
    }

    /**
     * Rebuilds users from scratch on each reply. For the bar, each letter is added with
     * users.size() taken before its rows, which is the index of the group's first row. Example: 3
     * anchors and then 5 "A" friends give "主"→0 and "A"→3, with the next letter at 8.
     */
    private void showFriendList(FriendListDataBean bean) {
        stateView.showContent();

        // When the reply or its data is null, the empty view is shown but users is not cleared, so
        // any rows from an earlier load stay in the adapter.
        if (bean == null || bean.getData() == null) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            List<UserListBean> anchor = bean.getData().getAnthorList();//主播列表
            List<FriendListDataBean.DataBean.ListBean> friends = bean.getData().getUserList();//好友列表
            users.clear();
            decoration.clearCache();
            letterSideView.clearLetters();
            if ((anchor == null || anchor.size() == 0) && (friends == null || friends.size() == 0)) {
                emptyLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                if (anchor != null && anchor.size() > 0) {
                    letterSideView.addLetter("主", users.size());
                    users.addAll(markAnchorGroup(anchor));
                }
                FriendListDataBean.DataBean.ListBean isLastData = null;

                if (friends != null && friends.size() > 0) {
                    for (int i = 0; i < friends.size(); i++) {
                        FriendListDataBean.DataBean.ListBean itemData = friends.get(i);
                        // Groups that are null or have no users are skipped entirely and get no
                        // side bar letter.
                        if (itemData != null && itemData.getUseres() != null && itemData.getUseres().size() > 0) {
                            if (TextUtils.equals(itemData.getFirst_case(), "#")){
                                // The "#" group is held back here and appended after all letter
                                // groups below, so it always comes last.
                                isLastData = friends.get(i);
                            }else {
                                letterSideView.addLetter(itemData.getFirst_case(), users.size());
                                users.addAll(markGroupNames(itemData.getUseres(), itemData.getFirst_case()));
                            }
                        }
                    }
                }

                if (isLastData != null){
                    letterSideView.addLetter(isLastData.getFirst_case(), users.size());
                    users.addAll(markGroupNames(isLastData.getUseres(), isLastData.getFirst_case()));
                }

                // Runs after every rebuild; presets are restored once, later rebuilds re-mark
                // rows from selectedUids.
                restoreSelections();
                adapter.notifyDataSetChanged();
                letterSideView.setVisibility(View.VISIBLE);
                confirmView.setVisibility(View.VISIBLE);
            }
        }
    }

    //恢复选中的数据
    private void restoreSelections() {
        // With no showType nothing is marked or restored, not even on later rebuilds.
        if (users == null || selectedUids == null || TextUtils.isEmpty(showType)){
            return;
        }
        // On later rebuilds the rows are new objects from the server, so their check state is
        // copied from selectedUids, which holds any toggles the user made since the first load.
        if (selectionsRestored) {
            for (int i = 0; i < users.size(); i++) {
                users.get(i).setSelector(selectedUids.contains(users.get(i).getUid()));
            }
            updateConfirmButton();
            return;
        }
        selectionsRestored = true;

        //allowPart 时，将允许列表中的好友选中
        if (TextUtils.equals(showType, "allowPart")){
            if (allowList != null) {
                for (int i = 0; i < users.size(); i++) {
                    for (int j = 0; j < allowList.size(); j++) {
                        if (TextUtils.equals(users.get(i).getUid(), allowList.get(j).getUid())) {
                            users.get(i).setSelector(true);
                            selectedUids.add(allowList.get(j).getUid());
                        }
                    }
                }
            }
        }

        //notAllowPart 时，将拒绝列表中的好友选中
        if (TextUtils.equals(showType, "notAllowPart")){
            if (noAllowList != null) {
                for (int i = 0; i < users.size(); i++) {
                    for (int j = 0; j < noAllowList.size(); j++) {
                        if (TextUtils.equals(users.get(i).getUid(), noAllowList.get(j).getUid())) {
                            users.get(i).setSelector(true);
                            selectedUids.add(noAllowList.get(j).getUid());
                        }
                    }
                }
            }
        }

        updateConfirmButton();
    }

    /**
     * Every anchor row gets the same header, which carries the group size, e.g. 4 anchors give
     * "我的主播（4人）".
     */
    private List<UserListBean> markAnchorGroup(List<UserListBean> list) {
        String fav = String.format("我的主播（%s人）", list.size());
        for (int i = 0; i < list.size(); i++) {
            UserListBean friend = list.get(i);
            friend.setGroupName(fav);
        }
        return list;
    }

    /**
     * Each row of the group gets the same header with the group size, e.g. prefix "B" with 5 users
     * gives "B（5人）"; the list is changed in place and returned.
     */
    private List<UserListBean> markGroupNames(List<UserListBean> list, String prefix) {
        for (int i = 0; i < list.size(); i++) {
            String fav = String.format("%s（%s人）", prefix, list.size());
            UserListBean friend = list.get(i);
            friend.setGroupName(fav);
        }
        return list;
    }

    /**
     * Stops any fling, then puts the target row at the top of the list with zero offset; negative
     * positions from the side bar are ignored.
     */
    private void scrollToPosition(int pointer) {
        if (recyclerView == null || layoutManager == null || pointer < 0) {
            return;
        }
        recyclerView.stopScroll();
        recyclerView.scrollToPosition(pointer);
        layoutManager.scrollToPositionWithOffset(pointer, 0);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        confirmView.setOnClickListener(this);
        // Uses the adapter built in initData, so this needs initData to have run before it.
        adapter.setOnItemClickListener(this);
        letterSideView.setOnSideTouchListener(new LetterSideView.OnSideTouchListener() {
            @Override
            public void onSideTouch(String letter, int section, int current, boolean show) {
                // "current" picks the slot for the floating label, while "section" is the row
                // index that addLetter stored for that letter.
                showIndexLetter(letter, current, show);
                scrollToPosition(section);
            }
        });
    }

    //选中的用户
    @Override
    public void onItemClickListner(View view, int position) {
        // The check icon is updated directly on the tapped row view rather than through the
        // adapter, and selectedUids is kept in step with the row's flag.
        ImageView ivSelect = view.findViewById(R.id.iv_selector);
        if (users == null || selectedUids == null || ivSelect == null){
            return;
        }

        UserListBean friend = users.get(position);
        friend.setSelector(!friend.isSelector());
        ivSelect.setImageResource(friend.isSelector() ? R.drawable.icon_privateset_check : R.drawable.icon_privateset_uncheck);
        if (friend.isSelector()){
            selectedUids.add(friend.getUid());
        }else {
            // remove(Object) removes one occurrence of the uid string.
            selectedUids.remove(friend.getUid());
        }
        updateConfirmButton();
    }

    /**
     * The label shows the count when anything is selected, e.g. 3 uids give "确定(3)" in the
     * highlight colour, and plain "确定" otherwise.
     */
    private void updateConfirmButton() {
        if (getActivity() == null || selectedUids == null){
            return;
        }

        if (selectedUids.size() == 0) {
            confirmView.setText("确定");
            confirmView.setTextColor(ContextCompat.getColor(getActivity(), R.color.public_normal_textcolor));
        } else {
            confirmView.setText(String.format("确定(%s)", selectedUids.size()));
            confirmView.setTextColor(ContextCompat.getColor(getActivity(), R.color.mb_live_sounds_red));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too soon after the last one are dropped, so a double tap cannot send
        // the save twice.
        if (CommonUtils.isShortInterval()) {
            return;
        }

        if (v.getId() == R.id.tv_right) {
            saveSelection();
        }
    }

    //保存选中的用户数据
    private void saveSelection() {
        // An empty selection is still sent, so the rule can be saved with no users.
        if (selectedUids == null){
            return;
        }

        showLoading();
        RemoteApi.getInstance().setUserVoice(selectedUids, showType, new ResultCallbacks.IntStringCallback() {
            @Override
            public void getData(int code, String msg) {
                dismissLoading();
                if (code == 200){
                    if (getActivity() == null){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The broadcast carries position 3 for "allowPart" and 4 for "notAllowPart";
                    // for any other showType it goes out with no position.
                    if (TextUtils.equals(showType, "allowPart")){
                        bundle.putInt("position", 3);
                    }
                    if (TextUtils.equals(showType, "notAllowPart")){
                        bundle.putInt("position", 4);
                    }

                    // The settings screen is told to refresh before this Activity is closed.
                    BroadcastManager.getInstance().sendBroadcast("action_voicesetting_refersh", bundle);
                    getActivity().finish();

                }else {
                    if (!TextUtils.isEmpty(msg)){
                        ToastUtils.show(msg);
                    }
                }
            }
        });
    }

    private void showLoading() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is created once on first save and reused on later saves.
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog3(getActivity(),
                    "正在保存...", false);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (getActivity() == null) {
            return;
        }
        // Skips dismissing while the Activity is finishing.
        if (!getActivity().isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending index-hide task so it cannot run against indexTextView after the view
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);
        //添加好友后，is_add 为 1 时刷新数据
        if ("action_friend_search_add_wait".equals(action)) {
            // getInt gives 0 when "is_add" is missing, so only an explicit 1 triggers a reload.
            int add= bundle.getInt("is_add");
            if (add == 1){
                loadFriendList();
            }
        //刷新好友列表
        } else if ("action_friend_list_refersh".equals(action)) {
            loadFriendList();
        }
    }

    @Override
    public void registerFilters(IntentFilter intentFilter) {
        super.registerFilters(intentFilter);
        // These two actions are the ones onReceive handles.
        intentFilter.addAction("action_friend_search_add_wait");
        intentFilter.addAction("action_friend_list_refersh");
    }
}
