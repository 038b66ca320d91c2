/*
 * Turns ConversationManagerKit's conversations into list rows built in code. It reads the
 * manager's list on every count and bind, keeping no copy, so the owner must call
 * notifyDataSetChanged when that list changes. Text sizes, the unread-dot switch, the avatar
 * radius and the click listeners come from the ConversationListLayout passed in, and are read at
 * bind or click time. Each row is a RelativeLayout whose children are placed relative to each
 * other by generated ids.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

/**
 * The rows of the conversation list: avatar, title, last message, time and unread count. A pinned
 * row has the grey background. The row's root is R.id.item_left.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.Holder> {
    private final ConversationListLayout list;

    ConversationListAdapter(ConversationListLayout list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Reads the manager's list directly, so it is correct only as long as the adapter is told
        // of every change.
        return ConversationManagerKit.getInstance().getConversations().size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // Assumes the list has not shrunk since the last notify, or get throws for a vanished
        // position.
        final ConversationInfo info = ConversationManagerKit.getInstance().getConversations().get(position);
        // Pinned conversations get the grey background and all others white. Both are set on every
        // bind because rows are recycled.
        holder.root.setBackgroundResource(info.isTop() ? R.color.grey_3 : R.color.white);
        holder.title.setText(info.getTitle());
        holder.title.setTextSize(list.itemTopTextSize);
        // With no last message the line is blank. Otherwise it shows the message's extra as text.
        holder.message.setText(info.getLastMessage() == null ? "" : String.valueOf(info.getLastMessage().getExtra()));
        holder.message.setTextSize(list.itemBottomTextSize);
        // Conversation times are in seconds, so they are scaled to milliseconds for Date.
        holder.time.setText(DateTimeUtil.getTimeFormatText(new Date(info.getLastMessageTime() * 1000L)));
        holder.time.setTextSize(list.itemDateTextSize);
        long unread = info.getUnRead();
        holder.unread.setVisibility(unread > 0 && !list.unreadDotDisabled ? View.VISIBLE : View.GONE);
        // Example: 150 unread shows "99+" and 7 shows "7". The text is set even when the dot is
        // hidden.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // Used as px with no dp conversion, unlike the chat avatars. With the default 0 there is
        // no clipping.
        final float radius = list.itemAvatarRadius;
        holder.avatar.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        holder.avatar.setClipToOutline(radius > 0);
        holder.root.setOnClickListener(v -> {
            if (list.onItemClickListener != null) {
                // The position comes from getAdapterPosition at click time, so it follows later
                // moves. The info is the conversation captured at bind.
                list.onItemClickListener.onItemClick(v, holder.getAdapterPosition(), info);
            }
        });
        holder.root.setOnLongClickListener(v -> {
            if (list.onItemLongClickListener != null) {
                list.onItemLongClickListener.OnItemLongClick(v, holder.getAdapterPosition(), info);
            }
            // Returning true consumes the long press so no click fires after it.
            return true;
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final RelativeLayout root;
        final ImageView avatar;
        final TextView title;
        final TextView message;
        final TextView time;
        final TextView unread;

        Holder(Context context) {
            super(new RelativeLayout(context));
            root = (RelativeLayout) itemView;
            root.setId(R.id.item_left);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = dp(context, 12);
            root.setPadding(pad, pad, pad, pad);

            avatar = new ImageView(context);
            // A generated id lets the RelativeLayout rules below refer to this view.
            avatar.setId(View.generateViewId());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            avatar.setImageResource(R.drawable.icon_head_default);
            RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(dp(context, 48), dp(context, 48));
            alp.addRule(RelativeLayout.CENTER_VERTICAL);
            root.addView(avatar, alp);

            time = new TextView(context);
            time.setId(View.generateViewId());
            time.setTextColor(0xFF999999);
            RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tlp.addRule(RelativeLayout.ALIGN_PARENT_END);
            root.addView(time, tlp);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams xlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Keeps the title and message column between the avatar and the time, so long text
            // ellipsizes instead of overlapping.
            xlp.addRule(RelativeLayout.END_OF, avatar.getId());
            xlp.addRule(RelativeLayout.START_OF, time.getId());
            xlp.addRule(RelativeLayout.CENTER_VERTICAL);
            xlp.setMarginStart(pad);
            root.addView(texts, xlp);
            title = new TextView(context);
            title.setTextColor(0xFF333333);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(title);
            message = new TextView(context);
            message.setTextColor(0xFF999999);
            message.setSingleLine(true);
            message.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(message);

            unread = new TextView(context);
            unread.setTextColor(0xFFFFFFFF);
            unread.setTextSize(10);
            unread.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setColor(0xFFFF4444);
            dot.setCornerRadius(dp(context, 8));
            unread.setBackground(dot);
            unread.setMinWidth(dp(context, 16));
            // At 16 dp high, 16 dp minimum width and an 8 dp corner radius, the dot is a circle
            // for one digit and stretches into a pill for "99+".
            RelativeLayout.LayoutParams ulp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 16));
            ulp.addRule(RelativeLayout.ALIGN_PARENT_END);
            // Puts the unread dot under the time, at the row's end edge.
            ulp.addRule(RelativeLayout.BELOW, time.getId());
            root.addView(unread, ulp);
        }
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
