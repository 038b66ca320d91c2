/*
 * Feeds C2CChatManagerKit's message list to the chat RecyclerView. It reads that list afresh on
 * every count and bind and keeps no copy, so the manager's list is the one source and the adapter
 * must be notified when it changes. Position p ≥ 1 binds message p − 1 and passes message p − 2 as
 * the previous one for the time-line check. Rows are built in code by MessageHolder and restyled
 * on every bind from the owning MessageLayout's fields, and their clicks go to that layout's
 * listeners. The holder doubles as the custom drawer's view group, so a drawer can fill either the
 * bubble or the whole row.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.StringUtils;

import java.util.List;

/**
 * Shows the current chat's messages: row 0 is the header (where older messages load), then the
 * messages oldest first. Text and voice messages are drawn here (a voice message plays when
 * tapped); custom ones by the layout's drawer.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only position 0 gets the header type, and every other position gets the message type.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MESSAGE = 1;
    /** A time line is shown above a message sent more than five minutes after the one before. */
    private static final long TIME_GAP_SECONDS = 5 * 60;

    /**
     * Supplies both the style fields and the click listeners, all read at bind or click time
     * rather than copied.
     */
    private final MessageLayout layout;

    public MessageListAdapter(MessageLayout layout) {
        this.layout = layout;
    }

    private List<MessageInfo> messages() {
        return C2CChatManagerKit.getInstance().getMessages();
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty chat still has one item.
        return messages().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_MESSAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View header = new View(parent.getContext());
            // The header is a bare 8 dp spacer. It gets an empty anonymous holder because
            // RecyclerView.ViewHolder is abstract.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(parent.getContext(), 8)));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return new MessageHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders carry nothing to bind.
        if (holder instanceof MessageHolder) {
            List<MessageInfo> list = messages();
            // Example: position 1 binds message 0 with no previous message, so the first message
            // always shows a time line. Position 5 binds message 4 against message 3.
            MessageInfo previous = position >= 2 ? list.get(position - 2) : null;
            ((MessageHolder) holder).bind(list.get(position - 1), previous, position);
        }
    }

    /**
     * Converts dp to px with the display's density, truncating toward zero: 8 dp at density 2.75
     * gives 22 px.
     */
    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds the fallback bubble used when the layout's bubble drawable is null.
     */
    private static Drawable roundRect(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    /** One message row; it is also the custom drawer's view group. */
    private class MessageHolder extends RecyclerView.ViewHolder implements ICustomMessageViewGroup {
        final Context context;
        final TextView time;
        /**
         * Holds a custom drawer's full-row view. It stays hidden until addMessageItemView shows it
         * in place of the row.
         */
        final FrameLayout itemFrame;
        final LinearLayout row;
        final ImageView leftAvatar;
        final ImageView rightAvatar;
        final FrameLayout bubble;
        /**
         * A red "!" next to the bubble, shown only on one's own messages that failed to send.
         */
        final TextView status;

        /**
         * Builds the row once per holder: a vertical root holding the time line, the full-item
         * frame, then a horizontal row of left avatar, middle area and right avatar. Both avatars
         * always exist, and bind hides one of them.
         */
        MessageHolder(Context context) {
            super(new LinearLayout(context));
            this.context = context;
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = dp(context, 8);
            root.setPadding(pad, pad / 2, pad, pad / 2);

            time = new TextView(context);
            time.setGravity(Gravity.CENTER);
            root.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            itemFrame = new FrameLayout(context);
            root.addView(itemFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            leftAvatar = avatar();
            row.addView(leftAvatar);
            LinearLayout middle = new LinearLayout(context);
            middle.setOrientation(LinearLayout.HORIZONTAL);
            middle.setGravity(Gravity.CENTER_VERTICAL);
            // Zero width with weight 1 makes the middle area fill all the space between the two
            // avatars.
            row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            status = new TextView(context);
            status.setText("!");
            status.setTextColor(0xFFFF4444);
            status.setPadding(pad, 0, pad, 0);
            // The status mark is added before the bubble, so on one's own right-aligned messages
            // the "!" sits to the bubble's left.
            middle.addView(status);
            bubble = new FrameLayout(context);
            bubble.setPadding(pad, pad, pad, pad);
            middle.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rightAvatar = avatar();
            row.addView(rightAvatar);
        }

        private ImageView avatar() {
            ImageView v = new ImageView(context);
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every avatar shows this default image, since bind never sets another one.
            v.setImageResource(R.drawable.icon_head_default);
            return v;
        }

        /**
         * Because holders are recycled, bind resets everything a previous message may have
         * changed. That includes bringing the row back and emptying the frame after a custom
         * full-item view.
         */
        void bind(final MessageInfo info, MessageInfo previous, final int position) {
            final MessageLayout l = layout;
            // time line
            if (previous == null || info.getMsgTime() - previous.getMsgTime() > TIME_GAP_SECONDS) {
                time.setVisibility(View.VISIBLE);
                time.setText(StringUtils.getFormatTime(info.getMsgTime() * 1000L));
                time.setTextSize(l.chatTimeFontSize);
                time.setTextColor(l.chatTimeFontColor);
                time.setBackground(l.chatTimeBubble);
            } else {
                time.setVisibility(View.GONE);
            }
            // Undoes any full-item view left by a custom drawer on this recycled holder.
            itemFrame.removeAllViews();
            itemFrame.setVisibility(View.GONE);
            row.setVisibility(View.VISIBLE);
            bubble.removeAllViews();

            boolean self = info.isSelf();
            // The middle area has no field of its own, so it is reached as the bubble's parent.
            LinearLayout middle = (LinearLayout) bubble.getParent();
            middle.setGravity((self ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);
            // INVISIBLE rather than GONE keeps the hidden avatar's space, so a bubble never runs
            // under the opposite avatar's column.
            leftAvatar.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
            rightAvatar.setVisibility(self ? View.VISIBLE : View.INVISIBLE);
            for (ImageView a : new ImageView[]{leftAvatar, rightAvatar}) {
                // New layout params on every bind let a changed avatarSize take effect on recycled
                // rows.
                a.setLayoutParams(new LinearLayout.LayoutParams(dp(context, l.avatarSize[0]), dp(context, l.avatarSize[1])));
                // The radius is fixed in px at bind time, while the outline reads the view's size
                // whenever it is computed.
                final float radius = dp(context, l.avatarRadius);
                a.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
                a.setClipToOutline(l.avatarRadius > 0);
                a.setOnClickListener(v -> {
                    if (l.onItemClickListener != null) {
                        // buttonType is 1 for the left (peer) avatar and 0 for the right. The
                        // position counts the header, so the message's index is position − 1.
                        l.onItemClickListener.onUserIconClick(v, position, info, v == leftAvatar ? 1 : 0);
                    }
                });
            }
            // A layout bubble, when set, wins over the built-in rounded rectangle with an 8 dp
            // radius.
            Drawable bg = self
                    ? (l.rightBubble != null ? l.rightBubble : roundRect(0xFF6F8CF5, dp(context, 8)))
                    : (l.leftBubble != null ? l.leftBubble : roundRect(0xFFFFFFFF, dp(context, 8)));
            bubble.setBackground(bg);
            // For voice messages this listener is later replaced, so their bubbles never report
            // onMessageClick.
            bubble.setOnClickListener(v -> {
                if (l.onItemClickListener != null) {
                    l.onItemClickListener.onMessageClick(v, position, info);
                }
            });
            bubble.setOnLongClickListener(v -> {
                if (l.onItemClickListener != null) {
                    l.onItemClickListener.onMessageLongClick(v, position, info);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            status.setVisibility(self && info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? View.VISIBLE : View.GONE);
            status.setOnClickListener(v -> {
                if (l.onItemClickSendListener != null) {
                    l.onItemClickSendListener.onMessageClick(v, position, info);
                }
            });

            if (info.getElement() instanceof TIMTextElem) {
                TextView text = new TextView(context);
                text.setText(((TIMTextElem) info.getElement()).getText());
                text.setTextColor(self ? l.rightChatContentFontColor : l.leftChatContentFontColor);
                addMessageContentView(text);
            } else if (info.getElement() instanceof TIMSoundElem) {
                final TIMSoundElem sound = (TIMSoundElem) info.getElement();
                TextView text = new TextView(context);
                text.setText(sound.getDuration() + "″");
                text.setTextColor(self ? l.rightChatContentFontColor : l.leftChatContentFontColor);
                addMessageContentView(text);
                // Replaces the click listener set above: tapping a voice bubble plays its file
                // instead of calling onMessageClick.
                bubble.setOnClickListener(v -> AudioPlayer.getInstance().startPlay(sound.getPath()));
            } else if (l.onCustomMessageDrawListener != null) {
                // The drawer may fill the bubble or the whole row, through the two
                // ICustomMessageViewGroup methods.
                l.onCustomMessageDrawListener.onDraw(this, info);
            } else {
                TextView text = new TextView(context);
                // String.valueOf handles a null extra without throwing.
                text.setText(String.valueOf(info.getExtra()));
                addMessageContentView(text);
            }
        }

        @Override
        public void addMessageContentView(View view) {
            // Replaces rather than appends, so only a drawer's last call stays in the bubble.
            bubble.removeAllViews();
            bubble.addView(view);
        }

        @Override
        public void addMessageItemView(View view) {
            // Hides the avatar row and shows the frame instead; the next bind brings the row back.
            row.setVisibility(View.GONE);
            itemFrame.setVisibility(View.VISIBLE);
            itemFrame.removeAllViews();
            itemFrame.addView(view);
        }
    }
}
