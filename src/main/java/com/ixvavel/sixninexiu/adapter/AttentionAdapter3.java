/*
 * Binds a list of followed anchors through the BaseListAdapter hooks: layout id, holder creation
 * and per-position binding. Each row shows the signature, or a default string when it is empty,
 * plus the nickname, wealth level icon and avatar. The right side shows one of three things. It is
 * empty when showActions is false, a follow button styled by the isfollow value when followMode is
 * true, and a live-remind toggle otherwise. Button clicks go out through the two listeners, and a
 * click on the row content opens PersonalInforActivity. The setters only change fields, so their
 * effect shows on the next bind.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.adapter2.ClickViewHolder;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;

import java.util.List;

public  class AttentionAdapter3 extends BaseListAdapter<AttentionAnchorBean.AnchorInfo> {

    private Context context;
    /**
     * bindHolder reads each row from this list, given in the constructor.
     */
    private List<AttentionAnchorBean.AnchorInfo> anchors;

    /**
     * False by default, so both action controls stay hidden until it is set.
     */
    private boolean showActions;
    private boolean followMode = true;

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    public void setFollowMode(boolean followMode) {
        this.followMode = followMode;
    }

    public interface OnFollowClickListener {
        /**
         * followStatus is the anchor's isfollow value at click time: 1 is drawn as followed, 2 as
         * mutual follow and any other value as not followed.
         */
        void onFollowClick(int position, int followStatus);
    }

    private OnFollowClickListener followListener;

    public void setOnFollowClickListener(OnFollowClickListener listener) {
        this.followListener = listener;
    }

    public interface OnLiveRemindListener {
        /**
         * isOn is the requested new state: it is false when isLiveRemind is 0, which is drawn with
         * the "on" image, and true otherwise.
         */
        void onLiveRemindToggle(boolean isOn, int position);
    }

    private OnLiveRemindListener liveRemindListener;

    public void setOnLiveRemindListener(OnLiveRemindListener listener) {
        this.liveRemindListener = listener;
    }

    public AttentionAdapter3(Context context, List<AttentionAnchorBean.AnchorInfo> anchors) {
        this.context = context;
        this.anchors = anchors;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_attention_user;
    }

    @Override
    public ClickViewHolder createViewHolder(View view, int viewType) {
        return new AttentionViewHolder(view);
    }

    @Override
    public void bindHolder(ClickViewHolder holder, int position) {
        AttentionViewHolder viewHolder = (AttentionViewHolder) holder;
        AttentionAnchorBean.AnchorInfo anchor = anchors.get(position);

        viewHolder.contentLayout.setVisibility(View.VISIBLE);

        // An empty or null signature falls back to the default description string.
        if (!TextUtils.isEmpty(anchor.getSignature())) {
            viewHolder.idView.setText(anchor.getSignature());
        } else {
            String describe = context.getResources().getString(R.string.anthor_describe_moren);
            viewHolder.idView.setText(describe);
        }

        viewHolder.nicknameView.setText(anchor.getNickname());
        // Wealth level and uid are passed as strings built by concatenation.
        CommonUtils.setUserLevelIcon("" + anchor.getWealthlevel(), viewHolder.levelView, "" + anchor.getUid(), context);
        ImageLoader.loadAvatar(context, anchor.getHeadimage(), viewHolder.avatarView);


        // showActions takes priority over followMode; each branch sets both controls, so a
        // recycled row never keeps the other mode's control.
        if (!showActions) {
            viewHolder.followButtonContainer.setVisibility(View.GONE);
            viewHolder.toggleButton.setVisibility(View.GONE);
        } else if (followMode) {
            viewHolder.followButtonContainer.setVisibility(View.VISIBLE);
            viewHolder.toggleButton.setVisibility(View.GONE);

            // Value 1 gives a followed label with an icon, 2 a mutual label with no icon, and
            // anything else a red follow label with an add icon.
            if (anchor.getIsfollow() == 1) {
                viewHolder.followStatusText.setText("已关注");
                viewHolder.followStatusText.setTextColor(context.getResources().getColor(R.color.color_333333));
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_attention_added);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.followStatusText.setCompoundDrawables(drawable, null, null, null);
                viewHolder.followButtonContainer.setBackgroundResource(R.drawable.shape_gray_corner12);
            } else if (anchor.getIsfollow() == 2) {
                viewHolder.followStatusText.setText("互相关注");
                viewHolder.followStatusText.setTextColor(context.getResources().getColor(R.color.color_333333));
                viewHolder.followStatusText.setCompoundDrawables(null, null, null, null);
                viewHolder.followButtonContainer.setBackgroundResource(R.drawable.shape_gray_corner12);
            } else {
                viewHolder.followStatusText.setText("关注");
                viewHolder.followStatusText.setTextColor(context.getResources().getColor(R.color.color_ff567b));
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_attention_add);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.followStatusText.setCompoundDrawables(drawable, null, null, null);
                viewHolder.followButtonContainer.setBackgroundResource(R.drawable.shape_red_corner12_border1);
            }
            // The follow click reports the holder's layout position at click time, while the
            // toggle below reports the position captured at bind time.
            viewHolder.followButtonContainer.setOnClickListener(v -> {
                if (followListener != null) {
                    followListener.onFollowClick(viewHolder.getLayoutPosition(), anchor.getIsfollow());
                }
            });
        } else {
            viewHolder.followButtonContainer.setVisibility(View.GONE);
            viewHolder.toggleButton.setVisibility(View.VISIBLE);
            // An isLiveRemind of 0 shows the "on" image; any other value shows "off".
            if (anchor.getIsLiveRemind() == 0) {
                viewHolder.toggleButton.setImageResource(R.drawable.togglebutto_bg_on);
            } else {
                viewHolder.toggleButton.setImageResource(R.drawable.togglebutto_bg_off);
            }
            viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != liveRemindListener) {
                        if (anchor.getIsLiveRemind() == 0) {
                            liveRemindListener.onLiveRemindToggle(false, position);
                        } else {
                            liveRemindListener.onLiveRemindToggle(true, position);
                        }
                    }
                }
            });
        }

        // An anchor flag of 1 opens the profile as an anchor; any other value opens it as a plain
        // user.
        viewHolder.contentLayout.setOnClickListener(v -> {
            boolean isAnchor = anchor.getAnchor() == 1;
            PersonalInforActivity.start(context, isAnchor, anchor.getUid());
        });
    }

    /**
     * Looks up the row's views once when the holder is created; bindHolder fills them in.
     */
    public class AttentionViewHolder extends ClickViewHolder {

        public ImageView avatarView;
        public ImageView levelView;
        public TextView nicknameView;
        public TextView idView;
        public RelativeLayout followButtonContainer;
        public TextView followStatusText;
        public LinearLayout contentLayout;
        public ImageView loveIcon;
        private ImageView toggleButton;
        public AttentionViewHolder(View view) {
            super(view);
            // Find views
            avatarView = (ImageView) view.findViewById(R.id.anthor_poster);
            levelView = (ImageView) view.findViewById(R.id.host_level);
            nicknameView = (TextView) view.findViewById(R.id.anthor_name);
            idView = (TextView) view.findViewById(R.id.tv_id);
            followButtonContainer = (RelativeLayout) view.findViewById(R.id.rl_attention_status);
            followStatusText = (TextView) view.findViewById(R.id.tv_attention_status);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            loveIcon = (ImageView) view.findViewById(R.id.iv_loveAnchor);
            toggleButton = (ImageView) view.findViewById(R.id.rl_toggle_check);
        }

        /**
         * Empty on purpose; all binding happens in bindHolder.
         */
        public void bindAnchors(List<AttentionAnchorBean.AnchorInfo> anchors, int position) {
            // no-op

        }
    }
}
