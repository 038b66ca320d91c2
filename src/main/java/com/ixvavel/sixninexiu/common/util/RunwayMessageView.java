/*
 * Plays one announcement at a time in a sliding banner. Each ChatMessage is rendered into styled
 * text with coloured names and a gift icon, the TextView gets a click handler for that message,
 * and one prebuilt AnimatorSet slides the view in, holds it and slides it out. The animating flag,
 * set and cleared by the set's listener, decides whether a new message renders at once or waits in
 * pendingMessages. When a run ends the queue is drained until some message starts the next run.
 * One SpannableStringBuilder is reused for every message, and a click on the banner leads to a
 * game or to another room depending on the message.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;

public class RunwayMessageView {

	private TextView textView;
	private AnimatorSet animatorSet;
	private Context context = null;
	/**
	 * Shared by every render. The build methods append to it, so renderMessage clears it before
	 * building each message.
	 */
	private SpannableStringBuilder textBuilder = null;
	/**
	 * True from the start of a banner run until it ends or is cancelled; while true, new messages
	 * are queued instead of rendered.
	 */
	private boolean animating = false;
	/**
	 * First-in first-out queue of messages that arrived during a run: displayMessage adds at the
	 * tail and showNextPending takes from the head.
	 */
	private ArrayDeque<ChatMessage> pendingMessages = null;
	private ChatHost host;
	/**
	 * The current room id, handed to every click listener and passed on to closeRoomAndEnter.
	 */
	private int roomId;

	public RunwayMessageView(Context context, View text, ChatHost host,int roomId) {
		this.context = context;
		textBuilder = new SpannableStringBuilder();
		pendingMessages = new ArrayDeque<ChatMessage>();
		this.textView = (TextView) text;
		this.host = host;
		this.roomId = roomId;
		// The animator set is built once here against the given view, so every later run reuses
		// the same durations and distance.
		startScrollAnimation(text);
	}

	/**
	 * Renders at once only when no run is in progress; otherwise the message waits its turn, so a
	 * burst plays one after another instead of replacing text mid-slide. Null is not filtered
	 * here: a null message rendered directly only clears the builder.
	 */
	public void displayMessage(final ChatMessage aMessage) {
		if (!animating)
			renderMessage(textBuilder, aMessage);
		else
			pendingMessages.addLast(aMessage);
	}

	public void addMessage(final ChatMessage aMessage) {
		if (aMessage == null)
			return;
		if (pendingMessages == null)
			pendingMessages = new ArrayDeque<ChatMessage>();
		displayMessage(aMessage);
	}

	/**
	 * 显示下一个消息
	 */
	private void showNextPending() {
		if (pendingMessages != null) {
			ChatMessage message;
			// Messages that render nothing start no animation, so keep going until one plays.
			while (!animating && (message = pendingMessages.pollFirst()) != null)
				renderMessage(textBuilder, message);
		}
	}

	private void renderMessage(final SpannableStringBuilder builder, final ChatMessage aMessage) {
		builder.clear();
		if (aMessage == null)
			return;
		SpannableStringBuilder newBuilder = null;
		// Types 4 and 22 pack their result into the price. For price 302000, beishu is 302000 /
		// 100000 = 3 and xianse is 2000 / 1000 = 2; the last three digits are dropped.
		if ("4".equals(aMessage.getType())) {
			long price = aMessage.getPrice();
			int beishu = (int) (price / 100000);
			int xianse = (int) (price % 100000 / 1000);
			newBuilder = buildWinText(builder, aMessage.getNickname(), "十二生肖", beishu, xianse);
		}else if("22".equals(aMessage.getType())){
			long price = aMessage.getPrice();
			int beishu = (int) (price / 100000);
			int xianse = (int) (price % 100000 / 1000);
			newBuilder = buildWinText(builder, aMessage.getNickname(), "爱神之箭", beishu, xianse);
		} else {
			// A zero or negative number counts as 1. All numeric fields reach buildGiftText as
			// strings.
			int number = aMessage.getNumber() > 0 ? aMessage.getNumber() : 1;
			newBuilder = buildGiftText(builder, aMessage.getType(),aMessage.getSubType(), aMessage.getNickname(), aMessage.getDstusername(), aMessage.getGiftName(), aMessage.getGid() + "",
					aMessage.getGiftCount() + "", aMessage.getWin_beishu() + "", aMessage.getWin_price() + "", number + "", aMessage.getGameName());
		}

		// Unhandled types leave the builder empty, and the method returns before touching the
		// TextView, so the previous text and click handler stay in place.
		if (TextUtils.isEmpty(newBuilder.toString()))
			return;
		textView.setText(newBuilder);
		// A fresh listener per message binds the click to this message's rid, target name, room
		// type and game name.
		MessageClickListener listener = new MessageClickListener(roomId, aMessage.getRid(), aMessage.getDstusername(), aMessage.getRoomType(),
				aMessage.getGameName());
		textView.setOnClickListener(listener);
		playRunway();
	}

	private void startScrollAnimation(final View view) {
		animatorSet = new AnimatorSet();
		// The slide distance is the screen's short side: a1 enters from that offset on the right,
		// a3 holds at rest, and a2 leaves by the same distance to the left.
		int width = NineShowApplication.getScreenShortSide(context);
		ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "translationX", width, 0f);
		a1.setDuration(1200);

		ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "translationX", 0f, -width);
		a2.setDuration(1200);

		// 广播停留时间
		ObjectAnimator a3 = ObjectAnimator.ofFloat(view, "translationX", 0f, 0f);
		a3.setDuration(6000);

		// playSequentially runs enter, hold and exit in that order, not in creation order, for
		// 1200 + 6000 + 1200 = 8400 ms per message.
		animatorSet.playSequentially(a1, a3, a2);
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// The view becomes visible and the flag is set when the set starts, so messages
				// arriving from then on are queued.
				view.setVisibility(View.VISIBLE);
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The view is hidden and the flag cleared before draining, so the next queued
				// message can start a new run from here.
				view.setVisibility(View.GONE);
				animating = false;
				showNextPending();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// A cancel only clears the flag. Hiding the view and draining the queue are left
				// to onAnimationEnd, which the framework calls after a cancel.
				animating = false;
			}
		});
	}

	public void playRunway() {
		// Restarts the same set each time; the text and click listener must already be in place,
		// as renderMessage sets them before calling this.
		animatorSet.start();
		textView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills builder with a type-specific string resource, colours the whole text white and the
	 * names and gift parts in their own colours, and lays a gift icon over two characters. Offsets
	 * count fixed characters in each resource's wording. Argument names differ from what
	 * renderMessage passes: multiLiIcon carries win_beishu, cardType carries win_price, jackpot
	 * the message number and jackpotType the game name. An unlisted type leaves builder empty.
	 */
	private SpannableStringBuilder buildGiftText(SpannableStringBuilder builder, String type,int subType, String username1, String username2, String giftName, String iconId,
			String giftCount, String multiLiIcon, String cardType, String jackpot, String jackpotType) {


		// Type 1 expects four characters between the names and one before the count. With sender
		// Ann, receiver Bob, count 5 and gift Rose, the names cover [0,3) and [7,10), the gift
		// colour covers [11,17) and the icon takes [17,19).
		if (type.equals("1")) {
			String sendMessageText = context.getString(R.string.runway_sendgift, username1, username2, giftCount, giftName);
			builder.append(sendMessageText);
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.white));
			int start = 0;
			int end = sendMessageText.length();
			builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2));
			start = 0;
			end = username1.length();
			builder.setSpan(span2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span3 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2));
			start = end + 4;
			end = start + username2.length();
			builder.setSpan(span3, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span4 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift));
			start = end + 1;
			end = start + giftCount.length() + 1 + giftName.length();
			builder.setSpan(span4, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			// The gift icon is loaded from the unpacked resources directory as mgift plus the gift
			// id, an underscore and that gift's version; each branch repeats this lookup.
			File downFile = CommonUtils.getZipDir(context);
			String encode = GiftResourceUtils.Companion.getInstance().getGiftVersion(iconId);
			File file = new File(downFile, "/mgift" + iconId + "_" + encode);
			Bitmap icon = ImageLoader.loadBitmap(context, "file://" + file.getAbsolutePath());

			BitmapImageSpan imageSpan = new BitmapImageSpan(context, icon, DynamicDrawableSpan.ALIGN_BASELINE);
			start = end;
			end += 2;
			builder.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		} else if (type.equals("2")) {// 彩蛋
			String sendMessageText = context.getString(R.string.runway_egg, username1, giftCount, giftName);
			builder.append(sendMessageText);
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.white));
			int start = 0;
			int end = sendMessageText.length();
			builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2));
			start = 0;
			end = username1.length();
			builder.setSpan(span2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			// Type 2 colours only the sender. The icon starts nine characters plus the count
			// length after the name, so name Ann and count 5 give [13,15).
			start = end + 9 + giftCount.length();
			File downFile = CommonUtils.getZipDir(context);
			String encode = GiftResourceUtils.Companion.getInstance().getGiftVersion(iconId);
			File file = new File(downFile, "/mgift" + iconId + "_" + encode);
			Bitmap icon = ImageLoader.loadBitmap(context, "file://" + file.getAbsolutePath());

			BitmapImageSpan imageSpan = new BitmapImageSpan(context, icon, DynamicDrawableSpan.ALIGN_BASELINE);
			end = start + 2;
			builder.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		} else if (type.equals("6")) {
			String sendMessageText = context.getString(R.string.runway_redpacket, username1, username2, giftCount, giftName);
			builder.append(sendMessageText);
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.white));
			int start = 0;
			int end = sendMessageText.length();
			builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name));
			start = 0;
			end = username1.length();
			builder.setSpan(span2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span3 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name));
			// Type 6 expects three characters between the names and eight between the second name
			// and the count.
			start = end + 3;
			end = start + username2.length();
			builder.setSpan(span3, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span4 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift));
			start = end + 8;
			end = start + giftCount.length() + 1 + giftName.length();
			builder.setSpan(span4, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			File downFile = CommonUtils.getZipDir(context);
			String encode = GiftResourceUtils.Companion.getInstance().getGiftVersion(iconId);
			File file = new File(downFile, "/mgift" + iconId + "_" + encode);
			Bitmap icon = ImageLoader.loadBitmap(context, "file://" + file.getAbsolutePath());

			BitmapImageSpan imageSpan = new BitmapImageSpan(context, icon, DynamicDrawableSpan.ALIGN_BASELINE);
			start = end;
			end += 2;
			builder.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		} else if (type.equals("7")) {
			String sendMessageText = context.getString(R.string.runway_luckywheel, username1, giftCount, giftName);
			builder.append(sendMessageText);
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.white));
			int start = 0;
			int end = sendMessageText.length();
			builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name));
			start = 0;
			end = username1.length();
			builder.setSpan(span2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			// Type 7 places the icon ten characters plus the count length after the name, with no
			// gift-colour span.
			start = end + 10 + giftCount.length();
			File downFile = CommonUtils.getZipDir(context);
			String encode = GiftResourceUtils.Companion.getInstance().getGiftVersion(iconId);
			File file = new File(downFile, "/mgift" + iconId + "_" + encode);
			Bitmap icon = ImageLoader.loadBitmap(context, "file://" + file.getAbsolutePath());

			BitmapImageSpan imageSpan = new BitmapImageSpan(context, icon, DynamicDrawableSpan.ALIGN_BASELINE);
			end = start + 2;
			builder.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		} else if (type.equals("13")) {
			String gift_label = "";
			// subType 1 to 3 picks the closing phrase; any other value leaves it empty. The
			// resource receives username2 twice.
			if (subType == 1) {
				gift_label = "瞬间士气大增！";
			} else if (subType == 2) {
				gift_label = "瞬间气势如虹！";
			} else if (subType == 3) {
				gift_label = "瞬间霸气侧漏！";
			}
			String sendMessageText = context.getString(R.string.runway_activity, username1, username2, giftCount, giftName, username2, gift_label);
			builder.append(sendMessageText);
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.white));
			int start = 0;
			int end = sendMessageText.length();
			builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name));
			start = 0;
			end = username1.length();
			builder.setSpan(span2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span3 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name));
			start = end + 4;
			end = start + username2.length();
			builder.setSpan(span3, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			// The icon starts three characters plus the count length after the second name's span.
			start = end + 3 + giftCount.length();
			File downFile = CommonUtils.getZipDir(context);
			String encode = GiftResourceUtils.Companion.getInstance().getGiftVersion(iconId);
			File file = new File(downFile, "/mgift" + iconId + "_" + encode);
			Bitmap icon = ImageLoader.loadBitmap(context, "file://" + file.getAbsolutePath());

			BitmapImageSpan imageSpan = new BitmapImageSpan(context, icon, DynamicDrawableSpan.ALIGN_BASELINE);
			end = start + 2;
			builder.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}else if (type.equals("17")) { 
			String sendMessageText = context.getString(R.string.runway_winning, username1,giftName,multiLiIcon,jackpot,cardType);
			builder.append(sendMessageText);
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.white));
			int start = 0;
			int end = sendMessageText.length();
			builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name));
			// Here the nickname starts after a fixed three-character lead, and the icon starts
			// four characters after the nickname.
			start = 3;
			end = start +username1.length();
			builder.setSpan(span2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
 
			start = end + 4 ;
			File downFile = CommonUtils.getZipDir(context);
			String encode = GiftResourceUtils.Companion.getInstance().getGiftVersion(iconId+"");
			File file = new File(downFile, "/mgift" + iconId + "_" + encode);
			Bitmap icon = ImageLoader.loadBitmap(context, "file://" + file.getAbsolutePath());

			BitmapImageSpan imageSpan = new BitmapImageSpan(context, icon, DynamicDrawableSpan.ALIGN_BASELINE);
			end = start + 2;
			builder.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}  else if(type.equals("18") || type.equals("26")) { // 游戏中奖提醒
			// The game name fills the second slot of the resource.
			String sendMessageText = context.getString(R.string.runway_game, username1, jackpotType, giftCount, giftName);
			builder.append(sendMessageText);
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.white));
			int start = 0;
			int end = sendMessageText.length();
			builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
  
			ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name));
			start = 0;
			end = username1.length();
			builder.setSpan(span2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
  
			ForegroundColorSpan span4 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift));
			// The gift colour starts six characters plus the game name's length after the
			// nickname. Ann with a four-character game name gives 3 + 6 + 4 = 13.
			start = end +6 + jackpotType.length();
			end = start + giftCount.length() + 1 + giftName.length();
			builder.setSpan(span4, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			File downFile = CommonUtils.getZipDir(context);
			String encode = GiftResourceUtils.Companion.getInstance().getGiftVersion(iconId+"");
			File file = new File(downFile, "/mgift" + iconId + "_" + encode);
			Bitmap icon = ImageLoader.loadBitmap(context, "file://" + file.getAbsolutePath());

			BitmapImageSpan imageSpan = new BitmapImageSpan(context, icon, DynamicDrawableSpan.ALIGN_BASELINE);
			start = end;
			end += 2;
			builder.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
		} else if (type.equals("20")) { // 第三方游戏中奖通知
			// Type 20 has no icon. The nickname from offset 3 and the game name three characters
			// after it are coloured, and the win price fills the last slot.
			String sendMessageText = context.getString(R.string.runway_thirdgame, username1, jackpotType, cardType);
			builder.append(sendMessageText);
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.white));
			int start = 0;
			int end = sendMessageText.length();
			builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name));
			start = 3;
			end = start + username1.length();
			builder.setSpan(span2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
 

			ForegroundColorSpan span3 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name));
			start = end + 3;
			end = start + jackpotType.length();
			builder.setSpan(span3, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}else if(type.equals("23")) {
			String sendMessageText = context.getString(R.string.runway_babydoll,username1,giftName);
			builder.append(sendMessageText);
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.white));
			int start = 0;
			int end = sendMessageText.length();
			builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name));
			// As in types 17 and 20, the nickname follows a three-character lead.
			start = 3;
			end = start + username1.length();
			builder.setSpan(span2, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
 
			// The icon takes the gift name, which starts at a fixed offset after the nickname and
			// ends the text.
			start = end + 15;
			end = sendMessageText.length();
			File downFile = CommonUtils.getZipDir(context);
			String encode = GiftResourceUtils.Companion.getInstance().getGiftVersion(iconId+"");
			File file = new File(downFile, "/mgift" + iconId + "_" + encode);
			Bitmap icon = ImageLoader.loadBitmap(context, "file://" + file.getAbsolutePath());

			BitmapImageSpan imageSpan = new BitmapImageSpan(context, icon, DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
		}
		return builder;
	}

	/**
	 * 获取中奖通知
	 * 
	 * @param builder
	 * @param nickName
	 * @param typeName
	 * @param beishu
	 * @param xianse
	 * @return
	 */
	public SpannableStringBuilder buildWinText(final SpannableStringBuilder builder, String nickName, String typeName, int beishu, int xianse) {
		StringBuffer stringBuffer = new StringBuffer();
		// The prefix is the nickname plus eight characters for both callers, because each type
		// name passed is four characters long; the offsets below depend on that.
		stringBuffer.append(nickName + "在" + typeName + "中获得");
		if (beishu > 0) {
			// Each part ends in two spaces, which the icon spans below cover.
			stringBuffer.append(beishu + "辆兰博基尼  ");
		} 
		if(xianse > 0){
			stringBuffer.append(xianse + "个小色孩  ");
		}
		builder.append(stringBuffer);
		ForegroundColorSpan span1 = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name));
		int start = 0;
		int end = nickName.length();
		builder.setSpan(span1, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		if (beishu > 0) {
			// With nickname Ann and beishu 3, the count starts at 3 + 8 = 11, the text after it
			// ends at 11 + 1 + 5 = 17, and the icon covers the two trailing spaces at [17,19).
			start = end + 8;
			end = start + ("" + beishu).length() + 5;
			File downFile = CommonUtils.getZipDir(context);
			// These win icons are named without a version suffix, unlike the gift icons in
			// buildGiftText.
			File file = new File(downFile, "/mgift" + 100024);
			start = end;
			end += 2;
			Bitmap icon = ImageLoader.loadBitmap(context, "file://" + file.getAbsolutePath());

			BitmapImageSpan imageSpan = new BitmapImageSpan(context, icon, DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		if (xianse > 0) {
			// Measured from the end of the last span set, or of the fixed prefix when beishu is 0.
			if (beishu <= 0)
				end += ("在" + typeName + "中获得").length();
			// After a beishu part, end is 19 in that trace, so xianse 2 puts its icon at 19 + 1 +
			// 4 = 24. With beishu 0, end becomes 3 + 8 = 11 and the icon starts at 16.
			start = end + ("" + xianse).length() + 4;
			File downFile = CommonUtils.getZipDir(context);
			File file = new File(downFile, "/mgift" + 2000214);
			BitmapImageSpan imageSpan = new BitmapImageSpan(context, ImageLoader.loadBitmap(context, "file://" + file.getAbsolutePath()),
					DynamicDrawableSpan.ALIGN_BASELINE);
			builder.setSpan(imageSpan, start, start + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		return builder;
	}

	/**
	 * Holds one message's click target; renderMessage builds one per rendered message and sets it
	 * on the banner.
	 */
	private class MessageClickListener implements View.OnClickListener {
		private String rid;
		private String dstName;
		private int type;
		private String gameName;
		private int gameRoomId;

		public MessageClickListener(final int gameRoomId, String rid, String dstName, int type, String gameName) {
			super();
			this.rid = rid;
			this.dstName = dstName;
			this.type = type;
			this.gameName = gameName;
			this.gameRoomId = gameRoomId;
			// These two rids override the message's room type: 99001 forces type 2 and 99002
			// forces type 22, which onClick handles as game entries.
			if("99001".equals(rid)){
				this.type = 2;
			}else if("99002".equals(rid)){
				this.type = 22;
			}
		}

		@Override
		public void onClick(View v) {
			// Without a host nothing happens, not even the statistics event.
			if (host == null)
				return;
			UmengStatistics.onEvent("92901");
			// Game entries need a logged-in user. v.getContext() is cast to Activity, so the
			// banner must sit in an Activity context, and the host is finished only when the game
			// call returns true.
			if (type == 2) {
				if (NineShowApplication.currentUser == null) {
					CommonUtils.initLoginHelper((Activity) v.getContext(), context.getResources().getString(R.string.live_login_game));
					return;
				}
				if (CommonUtils.openZodiacOrLogin(v.getContext())) {
					host.finish();
				}
			}else if(type == 22){
				if (NineShowApplication.currentUser == null) {
					CommonUtils.initLoginHelper((Activity) v.getContext(), context.getResources().getString(R.string.live_login_game));
					return;
				}
				if (CommonUtils.enterCupidGame(v.getContext())) {
					host.finish();
				}
			} else {
				// 检测是否是捕鱼游戏
				if (TextUtils.equals(gameName, "捕鱼达人")) {
					if (NineShowApplication.currentUser == null) {
						CommonUtils.initLoginHelper((Activity) v.getContext(), context.getResources().getString(R.string.live_login_game));
						return;
					}
					// The first version whose game name matches is opened in the current room. No
					// match or no room info does nothing, and this branch never changes room.
					List<Version> allVersion = GameCenterHelper.getRoomVersionListData();
					Version who = null;
					for (int i = 0; i < allVersion.size(); i++) {
						Version version = allVersion.get(i);
						if (TextUtils.equals(version.getGame_name(), "捕鱼达人")) {
							who = version;
							break;
						}
					}
					if (who != null && host != null && host.getRoomInfo() != null) {
						GameCenterHelper.onClick((Activity) v.getContext(), who, host.getRoomInfo(), GameCenterHelper.GAME_TYPE_LIVE, true);
					}
					return;
				}

				// Any other message changes room only when it has a rid; an empty rid or "0" means
				// there is no target.
				if (TextUtils.isEmpty(rid) || "0".equals(rid)) {
					return;
				}
				CommonUtils.closeRoomAndEnter(v.getContext(), gameRoomId, type, rid, 1, "");
			}
		}
	}
}
