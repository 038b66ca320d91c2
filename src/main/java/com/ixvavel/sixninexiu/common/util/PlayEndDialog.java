/*
 * Shows the end-of-live dialog for an anchor and offers recommended anchors. show() checks the
 * activity, the fragment and whether a dialog is already up. It then builds a transparent
 * AlertDialog sized to the screen, inflates the layout, wires the clicks and calls bindData.
 * bindData fills in the avatar, name, fan count and follow state, taking RoomInfo over AnchorInfo,
 * and requests four recommended anchors for a horizontal list. Tapping a list item either enters
 * that live room or opens a profile. Follow taps go through FollowHelper, whose callback updates
 * the button and the count. closeDialog dismisses the dialog and finishes the room when the
 * fragment is an MBLiveRoomFragment.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.adapter.EndRecommedAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AdviseAnchorInfo;
import com.ixvavel.sixninexiu.bean.AdviseAnchorListResult;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.fragment.MBLiveRoomFragment;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.VpgRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class PlayEndDialog implements View.OnClickListener {

    private Activity activity;
    /**
     * 背景view
     */
    private View rootView;
    /**
     * 主播头像
     */
    private CircleImageFrameView anchorIcon;
    /**
     * 主播名称
     */
    private TextView anchorName;
    /**
     * 粉丝数
     */
    private TextView fansCountText;
    /**
     * 推荐列表
     */
    private VpgRecyclerView recommendList;
    /**
     * 关注按钮
     */
    private TextView payAttentionBtn;

    private FrameLayout backBtn;

    private ImageView talkBtn;

    private ImageView playEndBackground;
    /**
     * 离开直播间
     */
    private ImageView leaveBtn;
    /**
     * When both roomInfo and anchorInfo are set, roomInfo wins everywhere, in bindData and in the
     * follow click.
     */
    private RoomInfo roomInfo;
    private AnchorInfo anchorInfo;

    /**
     * Created in bindData, so it stays null when both infos are null. In that case the follow
     * click does not reach it either.
     */
    private FollowHelper attentionManager;

    private Fragment fragment;
    private boolean followed;
    /**
     * Base count from the room or anchor. After a follow, the text shows this plus one, but the
     * field itself is not changed.
     */
    private int fansCount;

    private static PlayEndDialog instance;


    /**
     * dialog 防止重复弹出
     */
    private AlertDialog dialog;


    /**
     * 显示dialog
     */
    public void show(Activity activity, RoomInfo roomInfo, AnchorInfo anchorInfo, Fragment fragment) {
        // A finishing activity or a missing fragment means nothing is shown and no state is
        // stored.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // Guards against stacking a second dialog while one is visible. A dismissed dialog is
        // simply replaced below.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.activity = activity;
        this.roomInfo = roomInfo;
        this.fragment = fragment;
        this.anchorInfo = anchorInfo;
        dialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();

        // The new dialog is shown before its window is sized and given content, so those settings
        // go onto the live window.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // Width is the screen's short side and height is the long side minus the status bar. For
        // example, a 1080x2340 screen with an 80 px bar gives 1080x2260.
        dialog.getWindow().setLayout(NineShowApplication.getScreenShortSide(activity), NineShowApplication.getScreenLongSide(activity) - NineShowApplication.getStatusBarHeight(activity));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.play_end_layout, null);
        // The inflated layout replaces the AlertDialog's own content view.
        window.setContentView(view);
        // initViews has to run first because bindData writes into the views it looks up.
        initViews(view);
        bindData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and background taps only dismiss the dialog. The room keeps running, unlike
            // with the leave button.
            case R.id.back_btn:
            case R.id.play_end_background:
                dialog.dismiss();
                break;
            case R.id.pk_end_talk_btn:
                dialog.dismiss();
                break;
            // Leave dismisses the dialog and also finishes the room fragment through closeDialog.
            case R.id.pk_end_leave_btn:
                closeDialog();
                break;
            case R.id.pay_attention_btn:
                // Once followed, the button does nothing, so there is no unfollow from here.
                if (followed) {
                    return;
                }

                // A rapid repeat tap, as judged by CommonUtils.isShortInterval, is dropped before
                // the login check.
                if (CommonUtils.isShortInterval()) return;
                if (NineShowApplication.currentUser == null) {
                    CommonUtils.showToast("登录后才可以进行此项设置！");
                    return;
                }
                // The room's numeric artist uid is turned into a string. If both infos are null,
                // the tap does nothing.
                if (roomInfo != null) {
                    attentionManager.toggleFollow(roomInfo.getArtistuid() + "", payAttentionBtn, false, null, null, null, attentionCallback, 0);
                } else if (anchorInfo != null) {
                    attentionManager.toggleFollow(anchorInfo.getUid(), payAttentionBtn, false, null, null, null, attentionCallback, 0);
                }
                break;
            default:
                break;
        }

    }

    private void bindData() {
        // With no room and no anchor, the views stay blank and no recommendation request is sent.
        if (roomInfo == null && anchorInfo == null) {
            return;
        }
        attentionManager = new FollowHelper();
        loadRecommend();
        // The anchor path uses the 120-size head image; the room path uses its plain head image.
        ImageLoader.loadAvatar(activity, roomInfo == null ? anchorInfo.getHeadimage120() : roomInfo.getHeadimage(), anchorIcon);
        anchorName.setText(roomInfo == null ? anchorInfo.getNickname() : roomInfo.getNickname());
        fansCount = roomInfo == null ? anchorInfo.getFanscount() : roomInfo.getFans_count();
        fansCountText.setText("关注人数：" + fansCount);
        if (roomInfo != null) {
            followed = roomInfo.isfollow();
        } else {
            // The anchor's follow flag is an int, and only 1 counts as followed.
            followed = anchorInfo.getIsfollow() == 1;
        }
        payAttentionBtn.setVisibility(View.VISIBLE);
        updateFollowButton(followed);
    }

    /**
     * 加载推荐主播，根据房间类型补充请求参数
     */
    public void loadRecommend() {
        HttpClient client = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        // Only room types 18 and 19 are forwarded to the server; any other type sends no roomType
        // parameter.
        if (roomInfo != null && roomInfo.getRoomType() == 18) {
            params.put("roomType", 18);
        } else if (roomInfo != null && roomInfo.getRoomType() == 19) {
            params.put("roomType", 19);
        }
        /**
         * 结束直播间推荐，每次随机出现的四个主播
         */
        String shuffleRecommendUrl = "https://api.liveshow.example/v2/main/shuffleRecommend?num=4";
        client.request(shuffleRecommendUrl, params, new BaseJsonHttpResponseHandler<AdviseAnchorListResult>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, AdviseAnchorListResult response) {
                // A null or empty result leaves the list without an adapter, so it shows nothing.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    showRecommend(response.getData());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected AdviseAnchorListResult parseResponse(String rawJsonData, boolean isFailure) {
                // Malformed JSON gives a toast and a null result, which onSuccess then skips.
                Gson gson = new GsonBuilder().create();
                AdviseAnchorListResult adviseAnchorListResult = null;
                try {
                    adviseAnchorListResult = gson.fromJson(rawJsonData, AdviseAnchorListResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(activity, "数据解析异常");
                }
                return adviseAnchorListResult;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, AdviseAnchorListResult errorResponse) {
                // A failed request closes the dialog and may finish the room, not just hide the
                // list, unless the screen has already gone.
                if (activity == null || activity.isFinishing() || fragment == null || !fragment.isAdded()) return;
                closeDialog();
            }
        });
    }

    public void closeDialog() {
        // The dialog must already have been created by show(). A fragment of any other type is
        // left running.
        dialog.dismiss();
        if (fragment instanceof MBLiveRoomFragment) {
            ((MBLiveRoomFragment)fragment).finish();
        }
    }

    private void initViews(View view) {
        anchorIcon = view.findViewById(R.id.anchor_icon);
        anchorName = view.findViewById(R.id.anchor_name);
        fansCountText = view.findViewById(R.id.fans_count);
        recommendList = view.findViewById(R.id.rv_recommend_anchor);
        payAttentionBtn = view.findViewById(R.id.pay_attention_btn);
        talkBtn = view.findViewById(R.id.pk_end_talk_btn);
        leaveBtn = view.findViewById(R.id.pk_end_leave_btn);
        backBtn = view.findViewById(R.id.back_btn);

        view.findViewById(R.id.play_end_background).setOnClickListener(this);
        // The content area gets this listener only so its taps land in the default branch and do
        // nothing.
        view.findViewById(R.id.play_end_centent).setOnClickListener(this);
        payAttentionBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        talkBtn.setOnClickListener(this);
        leaveBtn.setOnClickListener(this);
    }

    private void showRecommend(List<AdviseAnchorInfo> adviseAnchorList) {
        // The response arrives asynchronously, so the activity may have finished by then.
        if (activity == null || activity.isFinishing()) return;
        BaseQuickAdapter<AdviseAnchorInfo, BaseViewHolder> adapter = new EndRecommedAdapter(activity, R.layout.play_end_recommend_item, adviseAnchorList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recommendList.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CommonUtils.isShortInterval()) return;
                AdviseAnchorInfo adviseAnchorInfo = (AdviseAnchorInfo) adapter.getData().get(position);
                // Status "1" enters the anchor's room using a minimal AnchorInfo built from the
                // list item. The string room type and status go through Integer.valueOf. Any other
                // status opens the personal page instead.
                if(TextUtils.equals(adviseAnchorInfo.getStatus(), "1")) {
                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setRoomType(Integer.valueOf(adviseAnchorInfo.getRoom_type()));
                    anchorInfo.setStatus(Integer.valueOf(adviseAnchorInfo.getStatus()));
                    anchorInfo.setRid(adviseAnchorInfo.getRid());
                    anchorInfo.setPhonehallposter(adviseAnchorInfo.getPhonehallposter());
                    anchorInfo.setHeadimage(adviseAnchorInfo.getHeadimage());
                    anchorInfo.setHeadimage120(adviseAnchorInfo.getHeadimage120());
                    // The dialog is closed, and the room finished, before the new room is entered.
                    closeDialog();
                    CommonUtils.enterRoom(activity, anchorInfo);
                } else {
                    // The artist id is used when present, otherwise the uid. The dialog closes
                    // after the page starts.
                    PersonalInforActivity.start(activity, true, !TextUtils.isEmpty(adviseAnchorInfo.getArtist_id()) ? adviseAnchorInfo.getArtist_id() : adviseAnchorInfo.getUid());
                    closeDialog();
                }
            }
        });
        recommendList.setAdapter(adapter);
    }

    /**
     * 更新关注状态
     */
    private void updateFollowButton(boolean attentioned) {
        // Only the text differs between the two states; both use the same background drawable.
        if (attentioned) {
            payAttentionBtn.setText("已关注");
            payAttentionBtn.setBackgroundResource(R.drawable.play_end_pay_attention_btn);
        } else {
            payAttentionBtn.setText("关注");
            payAttentionBtn.setBackgroundResource(R.drawable.play_end_pay_attention_btn);
        }
    }

    private FollowHelper.FollowCallback attentionCallback = new FollowHelper.FollowCallback() {
        @Override
        public void onFollowChanged(boolean isFollowed) {
            // Only a change to followed is handled; an unfollow result changes nothing on screen.
            // The broadcast carries the action string and code shown.
            if (isFollowed) {
                updateFollowButton(true);
                fansCountText.setText("关注人数：" + (fansCount + 1));
                BroadcastManager.getInstance().sendBroadcast("action_attention_success", 1048581, null);
            }
        }
    };
}
