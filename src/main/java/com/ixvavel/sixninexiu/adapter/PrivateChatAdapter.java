/*
 * Renders a one-to-one chat with two row layouts: messages whose uid is the signed-in user's use
 * the outgoing layout, all others the incoming one. getItemViewType picks the layout, and getView
 * reuses the holder stored in the row tag, reinflating when a recycled row has the other type.
 * Avatars and GIF stickers are reloaded only when the URL or sticker id kept in a view tag differs
 * from the new one, so scrolling does not reload the same image. Plain text goes through the
 * smiley parser, while content with HTML image markup becomes an expression token.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.NSGifView;

import java.util.List;

public class PrivateChatAdapter extends BaseAdapter {

	private final String logTag = "MBLPrivateChatAdapter";

	/**
	 * The other party in the chat; its 120 avatar and stealth-card flag drive every incoming row.
	 */
	private UserBase user;

	private com.ixvavel.sixninexiu.common.util.SmileyParser emojiParser;

	private Context context;

	private List<ChatMessage> messages;

	/**
	 * The two view type values must stay within 0 to getViewTypeCount() minus one, which is why
	 * they are 0 and 1.
	 */
	private final int viewTypeFrom = 0;

	private final int viewTypeTo = 1;

	public static class ChatViewHolder {

		CircleImageFrameView avatar;

		TextView content;

		NSGifView gifContent;

		/**
		 * Layout type this holder was inflated for; getView compares it to spot a recycled row of
		 * the wrong type.
		 */
		int viewType;
	}

	public PrivateChatAdapter(Context context, UserBase chatAnchor, List<ChatMessage> messages,
							  com.ixvavel.sixninexiu.common.util.SmileyParser emojiParser) {
		super();
		this.emojiParser = emojiParser;
		this.context = context;
		this.messages = messages;
		this.user = chatAnchor;
	}

	/**
	 * type must be one of the two constants, since any other value leaves view null before
	 * findViewById is called on it.
	 */
	private View inflateItemView(int type,  ChatViewHolder holder) {
		View view = null;
		switch (type) {
		case viewTypeFrom:
			view = View.inflate(context, R.layout.privatechat_from_item, null);
			break;
		case viewTypeTo:
			view = View.inflate(context, R.layout.privatechat_to_item, null);
			break;
		}
		holder.avatar =  view.findViewById(R.id.iv_user_image);
		holder.content =  view.findViewById(R.id.tv_content);
		holder.gifContent =  view.findViewById(R.id.giftv_doutu_content);
		holder.viewType = type;
		view.setTag(holder);
		return view;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// An out-of-range position is clamped to the last message and a refresh is requested; for
		// example size 5 and position 5 read index 4.
		if (position >= messages.size()) {
			position = messages.size() - 1;
			notifyDataSetChanged();
		}
			if (com.ixvavel.sixninexiu.common.util.CheckUtils.isSelfUid(messages.get(position).getUid())) {
				return viewTypeTo;
			} else {
				return viewTypeFrom;
			}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ChatViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ChatViewHolder) convertView.getTag();
			// A recycled row of the other type is replaced by a fresh inflation that reuses the
			// same holder object.
			if (viewHolder.viewType != viewType) {
				Log.e(logTag, "复用错误的view");
				convertView = inflateItemView(viewType, viewHolder);
			}
		} else {
			viewHolder = new ChatViewHolder();
			convertView = inflateItemView(viewType, viewHolder);
		}
		ChatMessage message = null;
		// If the list shrank, message stays null and a refresh is requested, and the row binds
		// only its avatar.
		try {
			message = messages.get(position);
		} catch (IndexOutOfBoundsException e) {
			com.ixvavel.sixninexiu.common.util.LogUtil.errorWithTag("MBLivePrivateChatAdapter", "e.getMessage()="+ e.getMessage() + ";捕捉到IndexOutOfBoundsException");
			notifyDataSetChanged();
		}
		if (viewType == viewTypeTo) {
			// The avatar tag holds the last URL loaded into it, so the image loads only when that
			// URL changes.
			if (!NineShowApplication.currentUser.getAvatarUrl120().equals(viewHolder.avatar.getTag())) {
				NineShowApplication.loadImage(context,
						viewHolder.avatar,NineShowApplication.currentUser.getAvatarUrl120());
				viewHolder.avatar.setTag( NineShowApplication.currentUser.getAvatarUrl120());
			}
		} else {
			if (!user.getHeadimage120().equals(viewHolder.avatar.getTag())) {
				// With stealth card 1 the load is cleared with an empty URL and a placeholder head
				// is shown, while the tag still records the real URL.
				if (user.getStealthCard() == 1) {
					NineShowApplication.loadImage(context, viewHolder.avatar,"");
					viewHolder.avatar.setImageResource(R.drawable.mystery_head_icon);
				} else {
					NineShowApplication.loadImage(context, viewHolder.avatar,
							user.getHeadimage120());
				}
				viewHolder.avatar.setTag( user.getHeadimage120());
			}
		}
		// emojiId -1 marks a text message; any other id is a GIF sticker shown in gifContent.
		if (message != null && message.getEmojiId() == -1) {
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.gifContent.setVisibility(View.GONE);
			if(message.getContent().indexOf("<img style=")!=-1){
				// Example: content containing "<img style=" and ending in "..._7.gif" yields "
				// [#colorbar7#] ", which the pattern \[#\w+#\] turns into an expression image.
				int indexAa = message.getContent().lastIndexOf("_");
				int index = message.getContent().indexOf(".gif");
				String str =" ["+"#colorbar"+message.getContent().substring(indexAa+1,index)+"#] ";
				SpannableStringBuilder sp=CommonUtils.buildExpressionText(context,str,"\\[#\\w+#\\]");
				viewHolder.content.setText(sp);
			}else{
				String emojiStr = message.getContent();
				SpannableStringBuilder sp = new  SpannableStringBuilder(emojiStr);
				viewHolder.content.setText(emojiParser.parseSmileys(sp));
			}
		} else {
			viewHolder.content.setVisibility(View.GONE);
			viewHolder.gifContent.setVisibility(View.VISIBLE);
			// The GIF is set only when the tag for the content id differs from the emoji id. After
			// setting it, the tag is updated to the emoji id.
			if (message != null && !((Object) message.getEmojiId()).equals(
					viewHolder.gifContent.getTag(R.id.tag_doutu_content))) {
				com.ixvavel.sixninexiu.common.util.ViewUtils2.setGifContent(viewHolder.gifContent,
						message.getContent());
				viewHolder.gifContent.setTag(R.id.tag_doutu_content, message.getEmojiId());
			}
		}

		return convertView;
	}



}
