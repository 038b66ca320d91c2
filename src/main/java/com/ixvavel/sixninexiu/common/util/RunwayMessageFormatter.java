/*
 * Turns a ChatMessage into coloured text with gift icons and passes it to a TextViewRunway for
 * display. show and buildMessage choose a builder by the message type string. Types 4 and 22 go to
 * appendWinSpans after the packed price is split, type 31 goes to appendWinGiftSpans, and every
 * other type goes to buildRunwaySpans. Each builder appends its text first. It then places
 * ForegroundColorSpan and BitmapImageSpan ranges by counting characters, so every span offset is
 * tied to the exact wording of the text before it. The view and Context given to a constructor are
 * reused for every later message.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.TextViewRunway;

import java.io.File;

/**
 * 
 * @Description: 格式化跑道消息
 * 
 * 
 */
public class RunwayMessageFormatter {
	/**
	 * Receives each finished message. It must be non-null at construction, because the constructor
	 * calls init on it.
	 */
	private TextViewRunway runwayView = null;
	public static int defaultNumber = 1;
	/**
	 * Supplies string and colour resources, the gift zip directory and bitmap loading to every
	 * builder.
	 */
	private Context context = null;

	/**
	 * Configures the view with config before the context is stored. A null runwayView makes
	 * construction throw.
	 */
	public RunwayMessageFormatter(
			TextViewRunway runwayView, Context context,
			RunwayConfig config) {
		this.runwayView = runwayView;
		runwayView.init(context, config);
		this.context = context;
	}

	/**
	 * Null messages are dropped here before any work is done; buildMessage repeats the check for
	 * direct callers.
	 */
	public void show(ChatMessage msg) {
		if (msg == null) {
			return;
		}
		buildMessage(msg);
	}

	public void buildMessage(ChatMessage chatMessage) {
		// The builder starts empty. Every builder places spans at absolute offsets counted from 0,
		// so they all rely on this.
		String newnoteStr = "";
		SpannableStringBuilder spannableStringbBuilder = new SpannableStringBuilder(
				newnoteStr);
		if (chatMessage == null) {
			return;
		}
		// Any exception while building is printed and the message is skipped without touching the
		// view. Examples are a null type reaching type.equals in buildRunwaySpans, or a span range
		// that runs past the end of the text.
		try {
			if ("4".equals(chatMessage.getType())) {// 十二生肖的消息特殊处理
				long price = chatMessage.getPrice();
				// The price packs two counts: the part above 100000 becomes coin and the thousands
				// below it become count. Example: price 305000 gives bei = 3 and money = 5. Any
				// remainder under 1000 is dropped.
				int bei = (int) (price / 100000L);
				int money = (int) ((price % 100000) / 1000);
				spannableStringbBuilder = appendWinSpans(
						spannableStringbBuilder, chatMessage.getNickname(), "十二生肖",
						bei, money);
			} else if ("22".equals(chatMessage.getType())) {// 爱神之箭
				// Same decoding as type 4; only the game label passed on differs, and it is also
				// four characters long.
				long price = chatMessage.getPrice();
				int bei = (int) (price / 100000L);
				int money = (int) ((price % 100000) / 1000);
				spannableStringbBuilder = appendWinSpans(
						spannableStringbBuilder, chatMessage.getNickname(), "爱神之箭",
						bei, money);
			} else if ("31".equals(chatMessage.getType())) {// 游戏中获得礼物
				spannableStringbBuilder = appendWinGiftSpans(
						spannableStringbBuilder, chatMessage.getNickname(),
						chatMessage.getGameName(), chatMessage.getGiftCount(),
						chatMessage.getGiftName(), chatMessage.getGid());
			} else {
				// A number of zero or less is shown as 1. The numeric fields are turned into
				// strings with + "" so that buildRunwaySpans can measure their lengths.
				int number = chatMessage.getNumber() > 0 ? chatMessage
						.getNumber() : 1;
				spannableStringbBuilder = buildRunwaySpans(
						spannableStringbBuilder, chatMessage.getType(),
						chatMessage.getSubType(), chatMessage.getNickname(),
						chatMessage.getDstusername(),
						chatMessage.getGiftName(), chatMessage.getGid() + "",
						chatMessage.getGiftCount() + "",
						chatMessage.getWin_beishu() + "",
						chatMessage.getWin_price() + "", number + "",
						chatMessage.getGameName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// A type with no matching branch leaves the builder empty, so nothing is shown and the
		// view keeps its current state.
		if (TextUtils.isEmpty(spannableStringbBuilder.toString())) {
			return;
		}

		display(spannableStringbBuilder, chatMessage);
	}

	/**
	 * Makes the view visible first, then hands it both the text and the source message.
	 */
	private void display(SpannableStringBuilder spannableStringbBuilder,
			ChatMessage msgObject) {
		runwayView.setVisibility(View.VISIBLE);
		runwayView.showMessage(spannableStringbBuilder, msgObject);
	}

	/**
	 * Formats the string resource for the type and appends it. It paints the whole text white,
	 * then recolours names and gift text at offsets built from argument lengths plus fixed counts
	 * of template characters between placeholders. Those constants must match the resource text:
	 * if a resource's wording changes, its branch offsets must change with it. Most branches end
	 * with a gift icon loaded from the unpacked gift file for giftId. A type with no branch
	 * returns the builder unchanged.
	 */
	private SpannableStringBuilder buildRunwaySpans(
			SpannableStringBuilder spannableStringbBuilder, String type,
			int subType, String nickName, String dstusername, String giftName,
			String giftId, String giftCount, String beishu, String price,
			String number, String gameName) {
		if (type.equals("1")) {
			String newnoteStr = context.getString(R.string.runway_sendgift,
					nickName, dstusername, giftCount, giftName);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			// The white span covers everything first; the name and gift colours are set on top of
			// it for their ranges.
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// The sender name always starts at offset 0 here, because the template begins with it
			// and the builder arrives empty.
			int athorSize = nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(athorSpan, 0, athorSize,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// Skips 4 template characters between sender and receiver. Example: nickName "Ann" and
			// dstusername "Bo" give a receiver range of 7 to 9.
			athorSize = athorSize + 4;
			int receiverSize = athorSize + dstusername.length();
			ForegroundColorSpan receiverSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(receiverSpan, athorSize,
					receiverSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// One template character separates the receiver from the count. The gift range covers
			// the count, one separator and the gift name. Continuing the example with giftCount
			// "5" and giftName "Rose", the range is 10 to 16.
			int giftCountStart = receiverSize + 1;
			int giftCountEnd = giftCountStart + giftCount.length() + 1
					+ giftName.length();
			ForegroundColorSpan giftSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_gift));
			spannableStringbBuilder.setSpan(giftSpan, giftCountStart,
					giftCountEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// The image path is the zip directory plus "/mgift", the gift ID, an underscore and
			// the version GiftResourceUtils reports for that ID.
			File zipdir = CommonUtils.getZipDir(context);
			String url = GiftResourceUtils.Companion.getInstance().getGiftVersion(
					giftId);
			File giftfile = new File(zipdir, "/mgift" + giftId + "_" + url);

			Bitmap giftiBitmap = ImageLoader.loadBitmap(context,
					"file://" + giftfile.getAbsolutePath());
			BitmapImageSpan imgSpan = new BitmapImageSpan(context, giftiBitmap,
					1);
			// The icon covers the two characters right after the gift name. The template must have
			// at least two characters there, or setSpan throws and buildMessage drops the message.
			spannableStringbBuilder.setSpan(imgSpan, giftCountEnd,
					giftCountEnd + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("2")) {
			String newnoteStr = context.getString(R.string.runway_egg,
					nickName, giftCount, giftName);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// Same layout as type 1, but without a receiver: only the sender and the gift are
			// coloured.
			int athorSize = nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(athorSpan, 0, athorSize,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// 7 template characters separate the nickname from the gift count in this message.
			athorSize = athorSize + 7;
			int receiverSize = athorSize + giftCount.length() + 1
					+ giftName.length();
			ForegroundColorSpan receiverSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_gift));
			spannableStringbBuilder.setSpan(receiverSpan, athorSize,
					receiverSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			File zipdir = CommonUtils.getZipDir(context);
			String url = GiftResourceUtils.Companion.getInstance().getGiftVersion(
					giftId);
			File giftfile = new File(zipdir, "/mgift" + giftId + "_" + url);

			Bitmap giftiBitmap = ImageLoader.loadBitmap(context,
					"file://" + giftfile.getAbsolutePath());
			BitmapImageSpan imgSpan = new BitmapImageSpan(context, giftiBitmap,
					1);
			// The icon sits on the two characters after the gift name, as in type 1.
			spannableStringbBuilder.setSpan(imgSpan, receiverSize,
					receiverSize + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("6")) {
			String newnoteStr = context.getString(R.string.runway_redpacket,
					nickName, dstusername, giftCount, giftName);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			int athorSize = nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(athorSpan, 0, athorSize,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// Only 3 template characters separate sender and receiver in this template.
			athorSize = athorSize + 3;
			int receiverSize = athorSize + dstusername.length();
			ForegroundColorSpan receiverSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(receiverSpan, athorSize,
					receiverSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// The gift range starts 8 characters past the end of the receiver name.
			int giftCountEnd = receiverSize + 8 + giftCount.length() + 1
					+ giftName.length();
			ForegroundColorSpan giftSpan = new ForegroundColorSpan(context.getResources().getColor(
					R.color.mb_live_chat_gift));
			spannableStringbBuilder.setSpan(giftSpan, receiverSize + 8,
					giftCountEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			File zipdir = CommonUtils.getZipDir(context);
			String url = GiftResourceUtils.Companion.getInstance().getGiftVersion(giftId);
			File giftfile = new File(zipdir, "/mgift" + giftId + "_"
					+ url);

			Bitmap giftiBitmap = ImageLoader.loadBitmap(context,
					"file://" + giftfile.getAbsolutePath());
			BitmapImageSpan imgSpan = new BitmapImageSpan(context, giftiBitmap,
					1);
			spannableStringbBuilder.setSpan(imgSpan, giftCountEnd,
					giftCountEnd + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("7")) {// 幸运转轮中奖
			String newnoteStr = context.getString(R.string.runway_luckywheel,
					nickName, giftCount, giftName);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			int athorSize = nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(athorSpan, 0, athorSize,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// 8 template characters lie between the nickname and the gift count.
			athorSize = athorSize + 8;
			int giftCountEnd = athorSize + giftCount.length() + 1
					+ giftName.length();
			ForegroundColorSpan giftSpan = new ForegroundColorSpan(context.getResources().getColor(
					R.color.mb_live_chat_gift));
			spannableStringbBuilder.setSpan(giftSpan, athorSize, giftCountEnd,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			File zipdir = CommonUtils.getZipDir(context);
			String url = GiftResourceUtils.Companion.getInstance().getGiftVersion(giftId);
			File giftfile = new File(zipdir, "/mgift" + giftId + "_"
					+ url);

			Bitmap giftiBitmap = ImageLoader.loadBitmap(context,
					"file://" + giftfile.getAbsolutePath());
			BitmapImageSpan imgSpan = new BitmapImageSpan(context, giftiBitmap,
					1);
			spannableStringbBuilder.setSpan(imgSpan, giftCountEnd,
					giftCountEnd + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("13")) {
			String red = "";
			// subType 1 to 3 picks the phrase passed as the last format argument. Any other value
			// passes an empty string.
			if (subType == 1) {
				red = "瞬间士气大增！";
			} else if (subType == 2) {
				red = "瞬间气势如虹！";
			} else if (subType == 3) {
				red = "瞬间霸气侧漏！";
			}

			// dstusername fills two format arguments in this template.
			String newnoteStr = context.getString(R.string.runway_activity,
					nickName, dstusername, giftCount, giftName, dstusername,
					red);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			int athorSize = nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(athorSpan, 0, athorSize,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			athorSize = athorSize + 4;
			int receiverSize = athorSize + dstusername.length();
			ForegroundColorSpan receiverSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(receiverSpan, athorSize,
					receiverSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// This branch sets no gift colour span. The icon sits 3 characters past the receiver
			// plus the length of the count.
			int giftCountEnd = receiverSize + 3 + giftCount.length();

			File zipdir = CommonUtils.getZipDir(context);
			String url = GiftResourceUtils.Companion.getInstance().getGiftVersion(giftId);
			File giftfile = new File(zipdir, "/mgift" + giftId + "_"
					+ url);

			Bitmap giftiBitmap = ImageLoader.loadBitmap(context,
					"file://" + giftfile.getAbsolutePath());

			BitmapImageSpan imgSpan = new BitmapImageSpan(context, giftiBitmap,
					1);
			spannableStringbBuilder.setSpan(imgSpan, giftCountEnd,
					giftCountEnd + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("17")) {// 中奖
			String newnoteStr = context.getString(R.string.runway_winning,
					nickName, giftName, beishu, number, price);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// Here the nickname starts at offset 3, after three template characters that come
			// before it.
			int athorSize = 3;
			athorSize = athorSize + nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(athorSpan,
					3, athorSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// The icon goes 4 characters after the end of the nickname.
			int giftCountEnd = athorSize + 4;

			File zipdir = CommonUtils.getZipDir(context);
			String url = GiftResourceUtils.Companion.getInstance().getGiftVersion(giftId);
			File giftfile = new File(zipdir, "/mgift" + giftId + "_"
					+ url);

			Bitmap giftiBitmap = ImageLoader.loadBitmap(context,
					"file://" + giftfile.getAbsolutePath());
			BitmapImageSpan imgSpan = new BitmapImageSpan(context, giftiBitmap,
					1);
			spannableStringbBuilder.setSpan(imgSpan, giftCountEnd,
					giftCountEnd + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("18") || type.equals("26")) {
			String newnoteStr = context.getString(R.string.runway_game,
					nickName, gameName, giftCount, giftName);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			int athorSize = nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(athorSpan, 0, athorSize,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// The gift range starts after the nickname, 6 template characters and the game name.
			athorSize = athorSize + 6 + gameName.length();
			int giftCountEnd = athorSize + giftCount.length() + 1
					+ giftName.length();
			ForegroundColorSpan giftSpan = new ForegroundColorSpan(context.getResources().getColor(
					R.color.mb_live_chat_gift));
			spannableStringbBuilder.setSpan(giftSpan, athorSize, giftCountEnd,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			File zipdir = CommonUtils.getZipDir(context);
			String url = GiftResourceUtils.Companion.getInstance().getGiftVersion(giftId);
			File giftfile = new File(zipdir, "/mgift" + giftId + "_"
					+ url);

			Bitmap giftiBitmap = ImageLoader.loadBitmap(context,
					"file://" + giftfile.getAbsolutePath());
			BitmapImageSpan imgSpan = new BitmapImageSpan(context, giftiBitmap,
					1);
			spannableStringbBuilder.setSpan(imgSpan, giftCountEnd,
					giftCountEnd + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("20")) {// 第三方游戏
			String newnoteStr = "";
			newnoteStr = context.getString(R.string.runway_thirdgame,
					nickName, gameName, price);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// This branch uses mb_live_chat_user_name rather than the _2 colour and adds no icon.
			int athorSize = 3;
			athorSize = athorSize + nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources()
					.getColor(R.color.mb_live_chat_user_name));
			spannableStringbBuilder.setSpan(athorSpan, 3, athorSize,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			int giftCountEnd = athorSize + 3 + gameName.length();
			ForegroundColorSpan giftSpan = new ForegroundColorSpan(context.getResources().getColor(
					R.color.mb_live_chat_user_name));
			// The game name is coloured starting 3 characters past the nickname.
			spannableStringbBuilder.setSpan(giftSpan, athorSize + 3,
					giftCountEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}else if (type.equals("23")) {
			String newnoteStr = "";
			newnoteStr = context.getString(R.string.runway_babydoll,
					nickName, giftName);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// As in type 20, the nickname starts at offset 3.
			int athorSize = 3;
			athorSize = athorSize + nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources()
					.getColor(R.color.mb_live_chat_user_name));
			spannableStringbBuilder.setSpan(athorSpan, 3, athorSize,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// The icon range starts 15 characters past the nickname, and its length is taken from
			// gameName, not from giftName.
			int giftCountEnd = athorSize + 15 + gameName.length();
			
			File zipdir = CommonUtils.getZipDir(context);
			String url = GiftResourceUtils.Companion.getInstance().getGiftVersion(giftId);
			File giftfile = new File(zipdir, "/mgift" + giftId + "_"
					+ url);

			Bitmap giftiBitmap = ImageLoader.loadBitmap(context,
					"file://" + giftfile.getAbsolutePath());
			BitmapImageSpan imgSpan = new BitmapImageSpan(context, giftiBitmap,
					1);
			spannableStringbBuilder.setSpan(imgSpan, athorSize+15,
					giftCountEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("9")) {
			String newnoteStr = context.getString(R.string.runway_buyguard,
					nickName, dstusername, giftCount, giftName);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// Only the two names are coloured in this branch; no gift range or icon is set.
			int athorSize = nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(athorSpan, 0, athorSize,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			athorSize = athorSize + 3;
			int receiverSize = athorSize + dstusername.length();
			ForegroundColorSpan receiverSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(receiverSpan, athorSize,
					receiverSize, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			giftCount.length();

		} else if (type.equals("29")) {
			String newnoteStr = context.getString(R.string.runway_shoot_darts,
					nickName, giftCount, giftName);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			int athorSize = nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(athorSpan, 0, athorSize,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// 9 template characters lie between the nickname and the gift count.
			athorSize = athorSize + 9;
			int giftCountEnd = athorSize + giftCount.length() + 1
					+ giftName.length();
			ForegroundColorSpan giftSpan = new ForegroundColorSpan(context.getResources().getColor(
					R.color.mb_live_chat_gift));
			spannableStringbBuilder.setSpan(giftSpan, athorSize, giftCountEnd,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			File zipdir = CommonUtils.getZipDir(context);
			String url = GiftResourceUtils.Companion.getInstance().getGiftVersion(giftId);
			File giftfile = new File(zipdir, "/mgift" + giftId + "_"
					+ url);

			Bitmap giftiBitmap = ImageLoader.loadBitmap(context,
					"file://" + giftfile.getAbsolutePath());
			BitmapImageSpan imgSpan = new BitmapImageSpan(context, giftiBitmap,
					1);
			spannableStringbBuilder.setSpan(imgSpan, giftCountEnd,
					giftCountEnd + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else if (type.equals("30")) {
			String newnoteStr = context.getString(R.string.runway_shoot_fishing,
					nickName);
			spannableStringbBuilder.append(newnoteStr);
			ForegroundColorSpan whiteSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.white));
			spannableStringbBuilder.setSpan(whiteSpan, 0, newnoteStr.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			int athorSize = nickName.length();
			ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(athorSpan, 0, athorSize,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			// A second highlight of 4 characters, starting 8 characters past the end of the
			// nickname.
			athorSize = nickName.length() + 8;
			athorSpan = new ForegroundColorSpan(context
					.getResources().getColor(R.color.mb_live_chat_user_name_2));
			spannableStringbBuilder.setSpan(athorSpan, athorSize,
					athorSize+4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		}

		return spannableStringbBuilder;
	}
	/**
	 * Same as the first constructor, but also forwards columnCount to the view's init.
	 */
	public RunwayMessageFormatter(
			TextViewRunway runwayView, Context context,
			RunwayConfig config, int columnCount) {
		this.runwayView = runwayView;
		runwayView.init(context, config, columnCount);
		this.context = context;
	}

	/**
	 * 
	 * @param spannableStringbBuilder	支持SpannableString的构造器
	 * 
	 * @param userName 用户名
	 * 
	 * 
	 * @param type 游戏名称
	 * 
	 * 
	 * @param coin  获得的兰博基尼个数
	 * 
	 * 
	 * @param count 获得的小色孩个数
	 * @return 追加了文字和图标的构造器
	 */
	public SpannableStringBuilder appendWinSpans(
			SpannableStringBuilder spannableStringbBuilder,
			String userName,
			String type,
			int coin,
			int count
			)
	{
		// Builds "name在type中获得" followed by an optional coin part and an optional count part. Each
		// part ends in two spaces that become icon positions. Example: "Ann" with coin 3 and count
		// 5 gives "Ann在十二生肖中获得3辆兰博基尼  5个小色孩  ". The coin icon covers 17 to 19 and the count icon
		// 24 to 26. With both values zero, only the name is coloured.
		StringBuffer stringBuffer = new StringBuffer();
		
		stringBuffer.append(userName+"在"+type+"中获得");
		
		if (coin>0) {
			stringBuffer.append(coin+"辆兰博基尼"+"  ");
		}
		if (count>0) {
			stringBuffer.append(count+"个小色孩"+"  ");
		}
		
		spannableStringbBuilder.append(stringBuffer);
		
		int  length = 0;
		int  startRange=length;
		int  endrang = userName.length();
		
		// These two IDs name icon files directly under the zip directory, without the version
		// suffix used by the other builders.
		int[] giftId =new int[2]; 

		giftId[0] = 100024;
		giftId[1] = 2000214;
		
		ForegroundColorSpan athorSpan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.mb_live_chat_user_name_2));
		
		spannableStringbBuilder.setSpan(athorSpan,startRange, endrang
				, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		// startRange now marks the end of the user name. The 8 added below counts "在", the
		// 4-character type and "中获得", so it holds only for 4-character types like the two passed
		// by buildMessage.
		startRange+=endrang;
		
		if (coin>0) {
			startRange+=8;
			// The coin digits plus the 5 characters of "辆兰博基尼" land startRange on the first
			// trailing space; the icon covers both spaces.
			endrang=(""+coin).length()+5;
			startRange+=endrang;
			endrang=startRange+2;
			File zipdir=CommonUtils.getZipDir(context);
			File giftfile=new File(zipdir, "/mgift"+giftId[0]);
			Bitmap would = ImageLoader.loadBitmap(context,
					"file://" + giftfile.getAbsolutePath());
			BitmapImageSpan imgSpan = new BitmapImageSpan(context,
					would, 1);
			spannableStringbBuilder.setSpan(imgSpan, startRange, endrang,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// The count part, if present, starts right after these two spaces.
			startRange=endrang;
		}
		
		if (count>0) {
			// With no coin part, the prefix length of 8 has not been added yet.
			if (coin<=0) {
				startRange+=8;
			}
			// The digits plus the 4 characters of "个小色孩" reach the two trailing spaces that the
			// icon covers.
			endrang=(""+count).length()+4;
			startRange+=endrang;
			File zipdir=CommonUtils.getZipDir(context);
			File giftfile=new File(zipdir, "/mgift"+giftId[1]);

			Bitmap giftiBitmap = ImageLoader.loadBitmap(context,
					"file://" + giftfile.getAbsolutePath());

			BitmapImageSpan imgSpan = new BitmapImageSpan(context, giftiBitmap,
					1);
			spannableStringbBuilder.setSpan(imgSpan, startRange, startRange+2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		
		return spannableStringbBuilder;
		
	}

	/**
	 * Appends "name在game中获得了N个gift." and colours the name, game, count and gift name, skipping the
	 * fixed characters between them. The icon covers the final ".". Example: "Ann", "Dice", 12 and
	 * "Rose" give name 0-3, game 4-8, count 12-14, gift 15-19 and icon 19-20. Unlike
	 * appendWinSpans, the icon file name carries the version suffix.
	 */
	public SpannableStringBuilder appendWinGiftSpans(
			SpannableStringBuilder spannableStringbBuilder,
			String userName, // 用户昵称
			String gameName,	 // 游戏名称
			int count,	// 中奖数量
			String giftName, 	// 礼物名称
			int giftId // 礼物ID
			)
	{
		StringBuffer stringBuffer = new  StringBuffer();
		stringBuffer.append(userName+"在"+gameName+"中获得了");
		stringBuffer.append(count+"个");
		stringBuffer.append(giftName);	//礼物名称
		stringBuffer.append(".");
		
		spannableStringbBuilder.append(stringBuffer);
		
		int startRange=0;
		int endrang=userName.length();
		ForegroundColorSpan idStyleSpan = new ForegroundColorSpan(
				context.getResources().getColor(
						R.color.mb_live_chat_user_name));
		spannableStringbBuilder.setSpan(idStyleSpan, startRange, endrang,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		// Skips the single character "在" before the game name.
		startRange=endrang+1;
		endrang+=(1+gameName.length());
		idStyleSpan = new ForegroundColorSpan(
				context.getResources().getColor(
						R.color.mb_live_chat_user_name));
		spannableStringbBuilder.setSpan(idStyleSpan, startRange, endrang,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		// Skips the four characters "中获得了" before the count.
		startRange=endrang+4;
		endrang+=4+String.valueOf(count).length();
		idStyleSpan = new ForegroundColorSpan(
				context.getResources().getColor(
						R.color.mb_live_chat_user_name));
		spannableStringbBuilder.setSpan(idStyleSpan, startRange, endrang,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		// Skips "个" before the gift name.
		startRange=endrang+1;
		endrang += 1 + giftName.length();
		idStyleSpan = new ForegroundColorSpan(
				context.getResources().getColor(
						R.color.mb_live_chat_user_name));
		spannableStringbBuilder.setSpan(idStyleSpan, startRange, endrang,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		File zipdir = CommonUtils.getZipDir(context);
		String url = GiftResourceUtils.Companion.getInstance().getGiftVersion(
				giftId + "");
		File giftfile = new File(zipdir, "/mgift" + giftId + "_"
				+ url);
		
		Bitmap giftiBitmap = ImageLoader.loadBitmap(context,
				"file://" + giftfile.getAbsolutePath());
		BitmapImageSpan imgSpan = new BitmapImageSpan(context, giftiBitmap,
				1);
		// endrang is now the index of the trailing ".", which is the one character the icon
		// replaces.
		spannableStringbBuilder.setSpan(imgSpan, endrang, endrang + 1,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		return spannableStringbBuilder;
	}
}
