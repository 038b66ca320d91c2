/*
 * Binds a header with up to three ranked anchors, taken from the first three AnchorBean entries,
 * and handles taps on them. bindData hides all three slots and fills each slot that has an entry
 * through bindRankItem. It then wires a RankClickListener to each filled slot and its follow
 * button, and calls updateRankVisibility to pick the stats and buttons for the rankType. A tap
 * opens the anchor's profile or room, toggles follow through FollowTask and broadcasts the change,
 * or opens the PK rules page. The follow flag is kept on the AnchorBean objects themselves.
 */
package com.ixvavel.sixninexiu.adapter2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.bean.AnchorBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FollowTask;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils;

import java.util.List;

public class RankViewHolder extends ClickViewHolder {
    private Context context;
    private LinearLayout rankOneLayout;
    private ImageView rankOneHead;
    private TextView rankOneName;
    private TextView rankOneCharm;
    private TextView rankOneContribution;
    private TextView rankOneWins;
    private ImageView rankOneAttention;
    private TextView rankOneSubscribe;

    private LinearLayout rankTwoLayout;
    private ImageView rankTwoHead;
    private TextView rankTwoName;
    private TextView rankTwoCharm;
    private TextView rankTwoContribution;
    private TextView rankTwoWins;
    private ImageView rankTwoAttention;
    private TextView rankTwoSubscribe;

    private LinearLayout rankThreeLayout;
    private ImageView rankThreeHead;
    private TextView rankThreeName;
    private TextView rankThreeCharm;
    private TextView rankThreeContribution;
    private TextView rankThreeWins;
    private ImageView rankThreeAttention;
    private TextView rankThreeSubscribe;

    private TextView startPkButton;

    public RankViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.rankOneLayout = itemView.findViewById(R.id.rank_one);
        this.rankOneHead = itemView.findViewById(R.id.iv_rank_one_head);
        this.rankOneName = itemView.findViewById(R.id.tv_rank_one_name);
        this.rankOneCharm = itemView.findViewById(R.id.tv_ml_1);
        this.rankOneContribution = itemView.findViewById(R.id.tv_gxz_1);
        this.rankOneWins = itemView.findViewById(R.id.tv_win_1);
        this.rankOneAttention = itemView.findViewById(R.id.iv_attention_1);
        this.rankOneSubscribe = itemView.findViewById(R.id.tv_subscribe_1);

        this.rankTwoLayout = itemView.findViewById(R.id.rank_two);
        this.rankTwoHead = itemView.findViewById(R.id.iv_rank_two_head);
        this.rankTwoName = itemView.findViewById(R.id.tv_rank_two_name);
        this.rankTwoCharm = itemView.findViewById(R.id.tv_ml_2);
        this.rankTwoContribution = itemView.findViewById(R.id.tv_gxz_2);
        this.rankTwoWins = itemView.findViewById(R.id.tv_win_2);
        this.rankTwoAttention = itemView.findViewById(R.id.iv_attention_2);
        this.rankTwoSubscribe = itemView.findViewById(R.id.tv_subscribe_2);

        this.rankThreeLayout = itemView.findViewById(R.id.rank_three);
        this.rankThreeHead = itemView.findViewById(R.id.iv_rank_three_head);
        this.rankThreeName = itemView.findViewById(R.id.tv_rank_three_name);
        this.rankThreeCharm = itemView.findViewById(R.id.tv_ml_3);
        this.rankThreeContribution = itemView.findViewById(R.id.tv_gxz_3);
        this.rankThreeWins = itemView.findViewById(R.id.tv_win_3);
        this.rankThreeAttention = itemView.findViewById(R.id.iv_attention_3);
        this.rankThreeSubscribe = itemView.findViewById(R.id.tv_subscribe_3);

        this.startPkButton = itemView.findViewById(R.id.tv_start_pk_btn_bg);
    }

    public void bindData(List<AnchorBean> list, int rankType) {

        // The slots are hidden with INVISIBLE rather than GONE, so a list of one or two entries
        // keeps the empty slots' space; a null or empty list leaves all three hidden.
        rankOneLayout.setVisibility(View.INVISIBLE);
        rankTwoLayout.setVisibility(View.INVISIBLE);
        rankThreeLayout.setVisibility(View.INVISIBLE);

        if (list != null) {
            if (list.size() > 0) {
                bindRankItem(list, 0, rankOneLayout, rankOneName, rankOneCharm, rankOneContribution, rankOneWins, rankOneHead, rankOneAttention, rankOneSubscribe, rankType);
                // A new listener is attached on each bind and holds the current entry, so a tap
                // acts on the anchor last bound to that slot.
                rankOneLayout.setOnClickListener(new RankClickListener(list.get(0), rankType));
                rankOneSubscribe.setOnClickListener(new RankClickListener(list.get(0), rankType));
            }
            if (list.size() > 1) {
                bindRankItem(list, 1, rankTwoLayout, rankTwoName, rankTwoCharm, rankTwoContribution, rankTwoWins, rankTwoHead, rankTwoAttention, rankTwoSubscribe, rankType);
                rankTwoLayout.setOnClickListener(new RankClickListener(list.get(1), rankType));
                rankTwoSubscribe.setOnClickListener(new RankClickListener(list.get(1), rankType));
            }
            if (list.size() > 2) {
                bindRankItem(list, 2, rankThreeLayout, rankThreeName, rankThreeCharm, rankThreeContribution, rankThreeWins, rankThreeHead, rankThreeAttention, rankThreeSubscribe, rankType);
                rankThreeLayout.setOnClickListener(new RankClickListener(list.get(2), rankType));
                rankThreeSubscribe.setOnClickListener(new RankClickListener(list.get(2), rankType));
            }
        }
        // The PK button's listener carries no anchor; its id routes to openPkRules, which never
        // reads the anchor.
        startPkButton.setOnClickListener(new RankClickListener(null, rankType));
        // This must run after the slots are bound, because for rankType 2 it hides the follow
        // buttons and live markers that bindRankItem may have just made visible.
        updateRankVisibility(rankType);
    }

    /**
     * Fills one slot from list[index]; liveImage receives the slot's attention view, which serves
     * as the live marker. Status "1" shows that marker and hides the follow button; any other
     * status shows the follow button in its current state.
     */
    private void bindRankItem(List<AnchorBean> list, int index, LinearLayout layout, TextView name, TextView charm, TextView contribution, TextView wins, ImageView headImage, ImageView liveImage, TextView subscribe, int rankType) {
        layout.setVisibility(View.VISIBLE);
        name.setText(nullToEmpty(list.get(index).getNickname()));
        charm.setText(String.format("魅力值：%s", nullToEmpty(list.get(index).getValue())));
        contribution.setText(String.format("贡献值：%s", nullToEmpty(list.get(index).getTotalprice())));
        wins.setText(String.format("胜利：%s场", nullToEmpty(list.get(index).getValue())));
        ImageLoader.loadResourceImage(context, R.drawable.attention_list_live, liveImage);
        ImageLoader.loadAvatar(context, list.get(index).getHeadimage120(), headImage);
        if (TextUtils.equals(list.get(index).getStatus(), "1")) {//已开播
            liveImage.setVisibility(View.VISIBLE);
            subscribe.setVisibility(View.INVISIBLE);
        } else {
            liveImage.setVisibility(View.INVISIBLE);
            subscribe.setVisibility(View.VISIBLE);

            // For type 3 the followed flag is seeded from isfollow() on every bind; followAnchor
            // keeps isfollow in step with each toggle, so a rebind keeps it.
            if (rankType == 3) {
                list.get(index).setFollowed(list.get(index).isfollow());
            }
            setFollowState(subscribe, list.get(index).isFollowed());
        }
    }

    /**
     * Resets every stat and the PK button to GONE, then shows views by type. Type 2 shows
     * contribution and wins plus the PK button, and hides the follow buttons and live markers.
     * Type 3 shows charm. Any other type shows none of the three stats.
     */
    private void updateRankVisibility(int rankType) {
        rankOneCharm.setVisibility(View.GONE);
        rankTwoCharm.setVisibility(View.GONE);
        rankThreeCharm.setVisibility(View.GONE);
        rankOneContribution.setVisibility(View.GONE);
        rankTwoContribution.setVisibility(View.GONE);
        rankThreeContribution.setVisibility(View.GONE);
        rankOneWins.setVisibility(View.GONE);
        rankTwoWins.setVisibility(View.GONE);
        rankThreeWins.setVisibility(View.GONE);
        startPkButton.setVisibility(View.GONE);
        if (rankType == 2) {
            rankOneContribution.setVisibility(View.VISIBLE);
            rankTwoContribution.setVisibility(View.VISIBLE);
            rankThreeContribution.setVisibility(View.VISIBLE);
            rankOneWins.setVisibility(View.VISIBLE);
            rankTwoWins.setVisibility(View.VISIBLE);
            rankThreeWins.setVisibility(View.VISIBLE);
            rankOneSubscribe.setVisibility(View.GONE);
            rankTwoSubscribe.setVisibility(View.GONE);
            rankThreeSubscribe.setVisibility(View.GONE);
            rankOneAttention.setVisibility(View.GONE);
            rankTwoAttention.setVisibility(View.GONE);
            rankThreeAttention.setVisibility(View.GONE);
            startPkButton.setVisibility(View.VISIBLE);
        } else if (rankType == 3) {
            rankOneCharm.setVisibility(View.VISIBLE);
            rankTwoCharm.setVisibility(View.VISIBLE);
            rankThreeCharm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns str unchanged unless it is null or empty, in which case it returns "", so
     * String.format never prints "null".
     */
    private String nullToEmpty(String str) {
        return !TextUtils.isEmpty(str) ? str : "";
    }

    /**
     * The selected state and the 已关注/关注 label always change together; bindRankItem and
     * followAnchor both draw the button through here.
     */
    private void setFollowState(TextView subscribe, boolean isFollowed) {
        if (isFollowed) {
            subscribe.setSelected(true);
            subscribe.setText("已关注");
        } else {
            subscribe.setSelected(false);
            subscribe.setText("关注");
        }
    }

    /**
     * Builds a FollowTask that follows the anchor when it is not yet followed and unfollows it
     * otherwise, passing rankType == 2 as its flag. Only on success does the anchor flip: followed
     * and follow are set to the same new value, the button is redrawn, and the anchor is broadcast
     * under action_rank_follow_state_change. A failed result leaves everything unchanged.
     */
    private void followAnchor(final AnchorBean anchor, int rankType, TextView subscribe) {
        new FollowTask(context, rankType == 2, !anchor.isFollowed(), anchor.getUid()) {
            @Override
            protected void onResult(Boolean isSuccess) {
                if (isSuccess) {
                    anchor.setFollowed(!anchor.isFollowed());
                    anchor.setfollow(anchor.isFollowed());
                    setFollowState(subscribe, anchor.isFollowed());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("follow_state_change", anchor);
                    BroadcastManager.getInstance().sendBroadcast("action_rank_follow_state_change", 1048581, bundle);

                }
            }
        };
    }

    /**
     * Here, position is the rankType the listener was built with, so rankType 1 ignores slot taps.
     * Status "1" enters the live room by rid, and any other status opens the personal page for the
     * uid. A null status throws inside the try and ends in the 没有找到主播！ toast.
     */
    private void onAnchorClick(Context context, AnchorBean anchor, int position) {
        if (position == 1) {
            return;
        }
        try {
            if (!anchor.getStatus().equals("1")) {
                PersonalInforActivity.start(context, true, anchor.getUid());
            } else {
                AnchorInfo anchorInfo = new AnchorInfo();
                anchorInfo.setRid(anchor.getRid());
                // This is always 1, since the branch runs only when status equals "1".
                anchorInfo.setStatus(anchor.getStatus().equals("1") ? 1 : 0);
                CommonUtils.enterRoom(this.context, anchorInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this.context, "没有找到主播！");
        }
    }

    /**
     * 打开PK规则
     */
    private void openPkRules() {
        // Opens AdvertiseActivity on the PK rules page, with the title and description set and
        // sharing turned off.
        Intent intent = new Intent(context, AdvertiseActivity.class);
        intent.putExtra("url", "https://www.livestream.example/activity/activity_manual/mobile");
        intent.putExtra("title", "PK规则");
        intent.putExtra("desc", "PK规则");
        intent.putExtra("noShare", true);
        context.startActivity(intent);
    }

    /**
     * One class serves the slot, follow and PK views, and the id of the tapped view picks the
     * action. Its position field holds the rankType passed from bindData, not a slot index.
     */
    public class RankClickListener implements View.OnClickListener {
        private AnchorBean anchorBean;
        private int position;

        RankClickListener(AnchorBean anchorBean, int position) {
            this.anchorBean = anchorBean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Whenever CommonUtils.isShortInterval() returns true, the tap is dropped before any
            // action runs.
            if (CommonUtils.isShortInterval()) {
                return;
            }
            switch (v.getId()) {
                case R.id.rank_one:
                    onAnchorClick(context, anchorBean, position);
                    break;
                case R.id.rank_two:
                    onAnchorClick(context, anchorBean, position);
                    break;
                case R.id.rank_three:
                    onAnchorClick(context, anchorBean, position);
                    break;
                case R.id.tv_subscribe_1:
                    // Each follow button passes its own TextView, so the result redraws that slot
                    // only.
                    followAnchor(anchorBean, position, rankOneSubscribe);
                    break;
                case R.id.tv_subscribe_2:
                    followAnchor(anchorBean, position, rankTwoSubscribe);
                    break;
                case R.id.tv_subscribe_3:
                    followAnchor(anchorBean, position, rankThreeSubscribe);
                    break;
                case R.id.tv_start_pk_btn_bg:
                    openPkRules();
                    break;
            }
        }
    }
}
