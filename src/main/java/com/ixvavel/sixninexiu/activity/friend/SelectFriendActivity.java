/*
 * Lists the user's friends under sticky group headers, with a letter sidebar, and lets the user
 * pick one to share a live room or a short video with. `onCreate` leads through `findViewById()`
 * to `initData()`, which reads the "from" source and its "data_bean", sets up the recycler view,
 * header decoration and sidebar, then calls `getFriendList()`. `getDatas` flattens the response
 * into `mDatas`: anchors first, then each lettered user group, with the "#" group last. Each
 * group's start index is recorded in the sidebar. Tapping a row fetches that friend's details over
 * HTTP, and `customSendMessage` builds a JSON share payload plus a `SelfExt`, sends them in a
 * local broadcast and closes the screen.
 */
package com.ixvavel.sixninexiu.activity.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.ixvavel.sixninexiu.R;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.adapter.SelectFriendAdapter;
import com.ixvavel.sixninexiu.adapter.BaseListAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.FriendChatDetails;
import com.ixvavel.sixninexiu.bean.FriendListDataBean;
import com.ixvavel.sixninexiu.bean.NativeVideo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.SelfExt;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.ResponseCallback;
import com.ixvavel.sixninexiu.common.net.HttpClient2;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.api.RemoteApi;
import com.ixvavel.sixninexiu.common.util.api.ResultCallbacks;
import com.ixvavel.sixninexiu.common.util.DensityUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.view.LetterSideView;
import com.ixvavel.sixninexiu.view.StateView;
import com.ixvavel.sixninexiu.view.decoration.DecorationRecyclerView;
import com.ixvavel.sixninexiu.view.decoration.DecorationGroupCallback;
import com.ixvavel.sixninexiu.view.decoration.GroupDecoration;
import ui.statusbar.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友列表
 */
public class SelectFriendActivity extends BaseActivity implements BaseListAdapter.OnItemClickListener {

    private final static String TAG = SelectFriendActivity.class.getSimpleName();

    private TextView mTitle;
    private TextView right_tv;
    private DecorationRecyclerView mRecyclerView;
    private SelectFriendAdapter mAdapter;
    /**
     * A flat row list shared by the adapter and the header decoration; each item's groupName
     * decides which header it falls under.
     */
    private List<UserListBean> mDatas;

    private GroupDecoration mDecoration;
    private LinearLayoutManager mLinearLayoutManager;

    private LetterSideView mLetterView;
    private TextView mTvIndex;
    /**
     * Posts the delayed hide of the index bubble; it is cleared on every touch and in onDestroy.
     */
    private Handler mHandler = new Handler();
    /**
     * True while the index bubble is visible, so the bubble is only made visible once per touch
     * sequence.
     */
    private boolean mIsScale;
    private LinearLayout mLlEmpty;
    private StateView mSvStateView;

    /**
     * Either "micro_video" or "mblive" picks the payload; when empty, tapping a row does nothing.
     */
    private String mFrom = "";
    private NativeVideo mNativeVideo;
    private RoomInfo mRoomInfo;
    private String mRoomId;

    @Override
    protected void setContentView() {
        setContentView(com.ixvavel.sixninexiu.R.layout.activity_friend_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightMode(this);
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, com.ixvavel.sixninexiu.R.color.white));
        findViewById();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setTranslucentForImageView(this, (View) null);
    }

    private void findViewById() {
        mTitle = findViewById(R.id.title);
        right_tv = findViewById(R.id.right_tv);
        mRecyclerView = findViewById(com.ixvavel.sixninexiu.R.id.recycler_view);
        mLetterView = findViewById(com.ixvavel.sixninexiu.R.id.letter_view);
        mTvIndex = findViewById(com.ixvavel.sixninexiu.R.id.tv_index);
        mLlEmpty = findViewById(com.ixvavel.sixninexiu.R.id.ll_empty);
        mSvStateView = findViewById(com.ixvavel.sixninexiu.R.id.sv_state_view);
        initData();
    }

    private void initData() {
        if(getIntent() != null){
            // The same "data_bean" key holds a NativeVideo or a RoomInfo depending on the source;
            // TextUtils also treats a null extra as empty.
            mFrom = getIntent().getStringExtra("from");
            if(!TextUtils.isEmpty(mFrom)){
                if(TextUtils.equals(mFrom,"micro_video")){
                    mNativeVideo = (NativeVideo) getIntent().getSerializableExtra("data_bean");
                }
                if(TextUtils.equals(mFrom,"mblive")){
                    mRoomInfo = (RoomInfo) getIntent().getSerializableExtra("data_bean");
                    mRoomId = getIntent().getStringExtra("room_id");
                }
            }
        }

        mTitle.setText("好友列表");
        // position is the adapter index registered through addLetter for that letter; index is the
        // letter's slot in the sidebar and drives the bubble's height.
        mLetterView.setOnSideTouchListener((letter, position, index, pressed) -> {
            showCurrentIndex(letter, index, pressed);
            moveToPosition(position);
        });

        mDatas = new ArrayList<>();
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mDecoration = GroupDecoration.Builder.init(new DecorationGroupCallback.GroupInfoProvider() {

            @Override
            public String getGroupName(int position) {
                // Positions past the current list size return null instead of throwing
                // IndexOutOfBounds.
                if (mDatas.size() > position) {
                    return mDatas.get(position).getGroupName();
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (mDatas.size() > position) {
                    // A fresh header view is inflated on each call, with text equal to the row's
                    // group name, e.g. "A（3人）".
                    View view = getLayoutInflater().inflate(com.ixvavel.sixninexiu.R.layout.layout_for_list_group, null, false);
                    ((TextView) view.findViewById(com.ixvavel.sixninexiu.R.id.tv_title)).setText(mDatas.get(position).getGroupName());
                    return view;
                }
                return null;
            }
        })
                .setSticky(true)
                .setGroupHeight(DensityUtils.dip2px(this, 30.0F))
                .build();
        mRecyclerView.addItemDecoration(mDecoration);
        // The adapter holds this same list instance, so getDatas refills it in place and only has
        // to notify.
        mAdapter = new SelectFriendAdapter(mDatas);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        getFriendList();
    }

    private void getFriendList() {
        if(mAdapter == null){
            return ;
        }

        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mLlEmpty.setVisibility(View.GONE);
        if (mDatas.size() == 1) {
            mSvStateView.showLoading();
        }

        // The lambda is cast to FriendListCallback so the call resolves to that callback type; the
        // result goes to getDatas.
        RemoteApi.getInstance().getFriendList((ResultCallbacks.FriendListCallback) dataBean -> getDatas(dataBean));
    }

    private void getDatas(FriendListDataBean dataBean) {
        // The loading state ends whether or not data arrived.
        mSvStateView.showContent();
        if (dataBean == null || dataBean.getData() == null) {
            mLlEmpty.setVisibility(View.VISIBLE);
            return;
        }
        List<UserListBean> anthorList = dataBean.getData().getAnthorList();
        List<FriendListDataBean.DataBean.ListBean> userList = dataBean.getData().getUserList();

        // The rows, the decoration's cached headers and the sidebar letters are all cleared before
        // rebuilding, so no stale group survives a reload.
        mDatas.clear();
        mDecoration.clearCache();
        mLetterView.clearLetters();

        // With both lists empty, it still notifies so the cleared rows disappear behind the empty
        // view.
        if ((anthorList == null || anthorList.size() == 0)
                && (userList == null || userList.size() == 0)) {
            mLlEmpty.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            return;
        }

        if (anthorList != null && anthorList.size() > 0) {
            // Each letter maps to mDatas.size() before its rows are added, i.e. the group's first
            // row. With 2 anchors, a 3-user "A" group and a "B" group, "主" maps to 0, "A" to 2 and
            // "B" to 5.
            mLetterView.addLetter("主", mDatas.size());
            mDatas.addAll(getAnthorList(anthorList));
        }

        FriendListDataBean.DataBean.ListBean other = null;
        if (userList != null && userList.size() > 0) {
            for (int i = 0; i < userList.size(); i++) {
                FriendListDataBean.DataBean.ListBean bean = userList.get(i);
                // Null or empty groups are skipped so that no letter points at a group without
                // rows.
                if (bean == null || bean.getUseres() == null || bean.getUseres().size() <= 0) {
                    continue;
                }
                // The "#" group is held back so it lands after every lettered group whatever its
                // place in the response; if several groups use "#", the last one is kept.
                if (TextUtils.equals(bean.getFirst_case(), "#")) {
                    other = userList.get(i);
                } else {
                    mLetterView.addLetter(bean.getFirst_case(), mDatas.size());
                    mDatas.addAll(getUserList(bean.getUseres(), bean.getFirst_case()));
                }
            }
        }

        if (other != null) {
            // The "#" letter's index is taken after all other groups have been added.
            mLetterView.addLetter(other.getFirst_case(), mDatas.size());
            mDatas.addAll(getUserList(other.getUseres(), other.getFirst_case()));
        }
        mAdapter.notifyDataSetChanged();
        // The sidebar only appears once rows exist.
        mLetterView.setVisibility(View.VISIBLE);
    }

    /**
     * Every anchor gets the same header, "我的主播（N人）" with N the list size, e.g. "我的主播（3人）" for
     * three. The beans are changed in place and the same list is returned.
     */
    private List<UserListBean> getAnthorList(List<UserListBean> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setGroupName(String.format("我的主播（%s人）", list.size()));
        }
        return list;
    }

    /**
     * Builds headers such as "A（4人）" for a 4-user group, where the count is the size of that
     * group.
     */
    private List<UserListBean> getUserList(List<UserListBean> list, String first) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setGroupName(String.format("%s（%s人）", first, list.size()));
        }
        return list;
    }


    /**
     * 移动到指定位置
     */
    private void moveToPosition(int tagPos) {
        if (mRecyclerView == null || mLinearLayoutManager == null) {
            return;
        }
        // Negative positions are ignored.
        if (tagPos < 0) {
            return;
        }

        // Stopping an ongoing fling first keeps it from carrying the list away from the target.
        // The offset of 0 then pins the group's first row to the top, which scrollToPosition alone
        // does not guarantee.
        mRecyclerView.stopScroll();
        mRecyclerView.scrollToPosition(tagPos);
        mLinearLayoutManager.scrollToPositionWithOffset(tagPos, 0);
    }

    /**
     * 显示当前索引字母
     */
    private void showCurrentIndex(String letter, int pos, boolean isShow) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvIndex.getLayoutParams();
        // The sidebar is split into 28 equal slots, and the bubble is centred on slot pos below a
        // 120dp offset. E.g. for a 560px sidebar the slot is 20px, and pos 2 gives 20*3 - 10 =
        // 50px plus 120dp minus half the bubble height. The divisions are integer.
        lp.topMargin = DensityUtils.dip2px(NineShowApplication.appContext, 120.0F) - mTvIndex.getHeight() / 2 + (mLetterView.getHeight() / 28) * (pos + 1) - (mLetterView.getHeight() / 28) / 2;
        mTvIndex.setLayoutParams(lp);
        mTvIndex.setText(letter);
        if (!mIsScale) {
            mIsScale = true;
            mTvIndex.setVisibility(View.VISIBLE);
        }
        // Each new touch cancels any pending hide, so the bubble only hides 240ms after the last
        // event.
        mHandler.removeCallbacksAndMessages(null);   //清除队列中所有事件消息
        mHandler.postDelayed(() -> {
            // The bubble only hides when the touch was a release; while pressed it stays.
            if (!isShow) {
                mTvIndex.setVisibility(View.INVISIBLE);
                mIsScale = false;
            }
        }, 240);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps a pending hide from running after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemClickListner(View view, int pos) {
        // Repeated taps in quick succession are dropped.
        if(CommonUtils.isShortInterval()){
            return ;
        }

        UserListBean bean = mDatas.get(pos);

        // Only a screen opened with a share source turns a tap into a share.
        if(!TextUtils.isEmpty(mFrom) && bean != null){
            getFriendInfo(bean.getUid());
        }
    }

    private void getFriendInfo(final String uid) {
        Activity activity = SelectFriendActivity.this;
        //检测网络
        if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showToast(activity.getResources().getString(com.ixvavel.sixninexiu.R.string.net_fail));
        }
        //参数拼接
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("uid", uid);
        // Posts the friend's uid; the response is parsed into FriendChatDetails.
        HttpClient2.getInstance().request("https://api.liveshow.example/tcmsg/tim/getUserAllInfo", requestParams, new ResponseCallback<FriendChatDetails>() {
            @Override
            public void onFailure(int statusCode, String content) {
                if (!TextUtils.isEmpty(content))
                    ToastUtils.show(content);
            }

            @Override
            public void onSuccess(int statusCode, String rawJsonResponse, FriendChatDetails response) {
                LogUtil.errorWithTag("SelectFriendActivity", "rawJsonResponse = " + rawJsonResponse);
                // Only code 200 with data goes on to send; any other success response does
                // nothing.
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    customSendMessage(response.getData(),uid);
                }
            }
        });
    }

    /**
     * 通知发送数据
     * @param dataBean 好友详情
     */
    private void customSendMessage(FriendChatDetails.DataBean dataBean, String userId) {
        try {
            int isAnchor = 0;
            String selfAvatarUrl = "";
            if(NineShowApplication.currentUser != null){
                isAnchor = NineShowApplication.currentUser.getIs_anchor();
                selfAvatarUrl = NineShowApplication.currentUser.getAvatarUrl120();
            }

            // The remark name the user gave the friend is preferred, with a fallback to their
            // nickname.
            String nickName = dataBean.getRemark_name();
            if(TextUtils.isEmpty(nickName)){
                nickName = dataBean.getNickname();
            }
            JSONObject jsonObject = new JSONObject();

            // 发送直播间信息
            if(TextUtils.equals(mFrom,"mblive")){
                // 消息类型
                jsonObject.put("msgType","livingRoomShare");
                // 房间号Id
                String roomId = mRoomId;
                // Empty values become "" because JSONObject.put with null removes the key, so
                // every key is always present in the payload.
                if(TextUtils.isEmpty(roomId)){
                    roomId = "";
                }
                jsonObject.put("roomId",roomId);
                // 主播昵称
                String anchorNickName = mRoomInfo.getNickname();
                if(TextUtils.isEmpty(anchorNickName)){
                    anchorNickName = "";
                }
                jsonObject.put("nickName",anchorNickName);
                // 主播海报
                String imageUrl = mRoomInfo.getPhonehallposter();
                if(TextUtils.isEmpty(imageUrl)){
                    imageUrl = "";
                }
                jsonObject.put("imageUrl",imageUrl);
                // 自己头像
                if(TextUtils.isEmpty(selfAvatarUrl)){
                    selfAvatarUrl = "";
                }
                jsonObject.put("avatarUrl",selfAvatarUrl);
                // 直播间类型
                jsonObject.put("roomType",mRoomInfo.getRoomType());
            }else if(TextUtils.equals(mFrom,"micro_video")){

                // 微视频
                jsonObject.put("msgType","shortVideoShare");
                // 播放地址
                String videoUrl = mNativeVideo.getVideoUrl();
                if(TextUtils.isEmpty(videoUrl)){
                    videoUrl = "";
                }
                jsonObject.put("videoUrl",videoUrl);
                // 封面图地址
                String videoImageUrl = mNativeVideo.getImageUrl();
                if(TextUtils.isEmpty(videoImageUrl)){
                    videoImageUrl = "";
                }
                jsonObject.put("imageUrl",videoImageUrl);
                // 主播昵称
                String anchorNickName = mNativeVideo.getNickName();
                if(TextUtils.isEmpty(anchorNickName)){
                    anchorNickName = "";
                }
                jsonObject.put("nickName",anchorNickName);
                // 自己头像
                if(TextUtils.isEmpty(selfAvatarUrl)){
                    selfAvatarUrl = "";
                }
                jsonObject.put("avatarUrl",selfAvatarUrl);
                // 视频标题
                String videoTitle = mNativeVideo.getVideoTitle();
                if(TextUtils.isEmpty(videoTitle)){
                    videoTitle = "";
                }
                jsonObject.put("videoTitle",videoTitle);

                // 作者头像地址
                String authorHeadUrl = mNativeVideo.getAuthorHeadUrl();
                if(TextUtils.isEmpty(authorHeadUrl)){
                    authorHeadUrl = "";
                }
                jsonObject.put("authorHeadUrl",authorHeadUrl);

                // The video id is sent as a string.
                jsonObject.put("videoId",String.valueOf(mNativeVideo.getVideoid()));
            }

            // 自定义消息
            SelfExt selfExt = new SelfExt();
            // The friend's anchor flag and the current user's own flag travel together, along with
            // the friendship flag and the nickname worked out above.
            selfExt.setIsAnchor(dataBean.getIs_anchor());
            selfExt.setIsSelfAnchor(isAnchor);

            String selfNickName = dataBean.getSelf_remark_name();
            if(TextUtils.isEmpty(selfNickName)){
                selfNickName = "";
            }
            selfExt.setSelfNickName(selfNickName);
            selfExt.setIsFriend(dataBean.getIs_friend());
            selfExt.setNickName(nickName);

            // The action string and the bundle keys form the contract with whatever receiver
            // handles the share. An unrecognised source still sends an empty JSON object "{}".
            Intent intent = new Intent("receiver_custom_video_live_info");
            Bundle b = new Bundle();
            b.putString("data_video_live",jsonObject.toString());
            b.putSerializable("data",selfExt);
            b.putString("user_id",userId);
            intent.putExtras(b);

            LocalBroadcastManager.getInstance(SelectFriendActivity.this).sendBroadcast(intent);
            // The picker closes only after the broadcast has gone out.
            finish();
        } catch (JSONException e) {
            // On a JSON error nothing is sent and the screen stays open.
            e.printStackTrace();
        }
    }
}
