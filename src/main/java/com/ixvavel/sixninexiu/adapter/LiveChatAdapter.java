/*
 * Feeds a live room's chat list. Each ChatMessage passes through prepareMessage, then either
 * enters the shown list through addMessage or waits in a buffer that flushPendingMessages appends
 * later. getView picks one of two row layouts and, by message id, formats a string resource into a
 * SpannableStringBuilder, placing color, image and click spans at offsets counted from name, time
 * and fixed template lengths. Placeholder tags like "[level]" are dropped by stripEmptyTags when
 * the sender lacks that attribute; applyInlineSpans turns the rest into icons and returns where
 * the nickname starts. Icons are shared through small LruCaches, and missing gift, car and level
 * images download on background threads.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Badge;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.bean.ZodiacGiftInfo;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.net.HttpClient;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftResourceUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.NSGifView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间聊天列表适配器
 */
public class LiveChatAdapter extends BaseAdapter {
    /**
     * Row type values returned by getItemViewType. ListView needs every returned type to lie
     * between 0 and getViewTypeCount() minus one, and it only hands a recycled convertView back to
     * getView for a row of the same type, which is what lets getView cast the view's tag to the
     * holder class that matches the type.
     */
    private static final int VIEW_TYPE_TEXT = 0;
    private static final int VIEW_TYPE_CAITIAO = 1;
    private static final List VIEW_TYPES = new ArrayList<Integer>(Arrays.asList(VIEW_TYPE_TEXT, VIEW_TYPE_CAITIAO));

    /**
     * Rows shown by the list; getCount, getItemViewType and getView read it by position. Each
     * change to it is followed by notifyDataSetChanged so the ListView's cached count stays in
     * step.
     */
    private List<ChatMessage> messages;
    /**
     * Scratch list that trimMessages fills with the rows it keeps before copying them back;
     * nothing else reads it.
     */
    private List<ChatMessage> tempMessages;

    /**
     * Literal placeholders looked for in the formatted row text. stripEmptyTags deletes the ones
     * the sender has no icon for, and applyInlineSpans lays an image span over each remaining one,
     * so a tag's character count is exactly the width of text its icon hides and feeds into the
     * nickname offset.
     */
    private String levelTag = "[level]";
    private String vipTag = "[vip]";
    private String guardTag = "[guard]";
    private String loveTag = "[love]";
    private String rankTag = "[rank]";
    /**
     * Not constant: replaceBadgeTag overwrites it with "[badge]" plus one "&" per badge beyond
     * seven, and stripEmptyTags and applyInlineSpans then search for that padded form. The field
     * keeps whatever the last message with a badge list set.
     */
    private String badgeTag = "[badge]";
    private String yunyingTag = "[yunying]";

    /**
     * Room host used for the current RoomInfo (room type, artist uid), for the Activity that
     * starts login and register screens for a result, and for the room id passed to the pay
     * screen.
     */
    private ChatHost liveRoomHost;
    /**
     * Smiley parser from SmileyParser.getInstance(); only the plain public chat branch runs its
     * addSmileySpans over the finished text.
     */
    private SmileyParser settings;

    private Activity activity;
    private PersonalActionManager userCardHelper;
    /**
     * Gift picture spans keyed by gift id string, plus fixed string keys for the built-in
     * drawables used by ids 11, 23, 1008 and 1010. Because one span object is reused per key, a
     * gift's image is read from disk only the first time it is drawn while the entry survives
     * eviction.
     */
    private LruCache<String, BitmapImageSpan> giftSpanCache;
    /**
     * Spans keyed by drawable resource id, shared by VIP, rank, guard and love-badge icons;
     * distinct drawables have distinct ids, so these kinds do not overwrite each other, but they
     * compete for the same ten slots.
     */
    private LruCache<Integer, BitmapImageSpan> iconSpanCache;
    /**
     * Level icon spans keyed by the uid, level and drawable id strings joined together, so a
     * custom high-level picture drawn for one user is not reused for another user at the same
     * level.
     */
    private LruCache<String, BitmapImageSpan> gradeSpanCache;
    /**
     * Car picture spans keyed by car id; filled only when the car picture is already in the zip
     * directory.
     */
    private LruCache<Integer, BitmapImageSpan> carSpanCache;

    /**
     * Fan-group name that was drawn into the cached love badge of the same drawable id.
     * setLoveBadgeSpan compares it with the current name and redraws when they differ, since two
     * groups can share one badge drawable but not one finished picture.
     */
    private LruCache<Integer, String> iconKeyCache;

    /**
     * Shared by the operator tag icon in applyInlineSpans and the dice and morra result icons
     * placed through setCachedIconSpan, keyed by drawable id.
     */
    private LruCache<Integer, BitmapImageSpan> operatorSpanCache;

    /**
     * Badge icons placed by setTabIconSpan, keyed by drawable id.
     */
    private LruCache<Integer, BitmapImageSpan> tabSpanCache;

    /**
     * Set by setRoomInfo. applyInlineSpans only treats trueLoveUid as a leader match when this is
     * non-null, and GameLinkSpan passes it to GameCenterHelper as it is.
     */
    private RoomInfo roomInfo;
    /**
     * Created on the first addPendingMessage call; messages wait here, unseen, until
     * flushPendingMessages moves them into the shown list.
     */
    private List<ChatMessage> pendingMessages;

    /**
     * Number of id-1100 messages seen by processEnterMessage, counting replaced ones; its value
     * decides which of them may become random chat lines.
     */
    private int enterCount = 0;
    /**
     * How many id-1100 messages were turned into random chat; replacement stops once five have
     * been done.
     */
    private int replacedCount = 0;
    /**
     * Taken from the constructor's isOverlaySuccess. When true, isEnterRoomMsg returns false for
     * every message, so enter messages are no longer collapsed into one row.
     */
    boolean hideEnterMsg = false;
    /**
     * Passed unchanged to CommonUtils.closeRoomAndEnter when a room link is tapped.
     */
    private int roomMode;
    /**
     * Governs enter-room rows only: when false their clickName stays empty, so tapping them opens
     * no user card and their link handling stays on.
     */
    private boolean clickNameEnabled;
    /**
     * Pools filled by setWelcomeAndContentLists; welcomeList supplies greeting text for enter
     * messages and contentList the chat lines that replace some of them.
     */
    private ArrayList<String> welcomeList = new ArrayList<>();
    private ArrayList<String> contentList = new ArrayList<>();
    /**
     * Shared generator for the random 0..3 level given to each id-1100 message; the pool picks and
     * the replacement test create a new Random on each call instead.
     */
    private Random random = new Random();
    /**
     * Uid, as a decimal string, of the sender currently treated as the top fan; empty means none.
     * getView sets and clears it from enter and gift rows, and it is parsed with Long.parseLong,
     * so it must hold digits whenever it is non-empty.
     */
    private String trueLoveUid = "";

    /**
     * Picks one greeting uniformly from welcomeList, or returns null when the list is empty. Each
     * call draws anew, so calling twice may give two different strings.
     */
    private String randomWelcome() {
        if (welcomeList != null && welcomeList.size() != 0) {
            int welcomendex = new Random().nextInt(welcomeList.size());
            return welcomeList.get(welcomendex);
        } else {
            return null;
        }
    }

    /**
     * Same as randomWelcome but over contentList; a null result tells processEnterMessage no
     * replacement text exists.
     */
    private String randomContent() {
        if (contentList != null && contentList.size() != 0) {
            int contentndex = new Random().nextInt(contentList.size());
            return contentList.get(contentndex);
        } else {
            return null;
        }
    }

    /**
     * Only id-1100 messages change; others come back untouched. One is turned into chat when
     * enterCount is exactly 5, or equals a fresh draw between 5 and 11, while fewer than five
     * replacements exist and contentList has items. So the sixth such message is replaced if
     * content exists, the seventh to twelfth each have a one-in-seven chance, and none after the
     * twelfth can be. Replaced ones get id -33 and emoji id -1 so getView renders them as public
     * chat; the rest keep id 1100 and get a welcome line.
     */
    private ChatMessage processEnterMessage(ChatMessage chatMessage) {
        if (null != chatMessage && chatMessage.getMsgId() == 1100) {
            // 部分进房消息替换为随机聊天内容
            if ((enterCount == 5 || new Random().nextInt(7) + 5 == enterCount) && replacedCount <= 4 && !TextUtils.isEmpty(randomContent())) {
                replacedCount++;
                chatMessage.setContent(randomContent());
                chatMessage.setMsgId(-33);
                chatMessage.setEmojiId(-1);
                enterCount++;
            } else {
                if (TextUtils.isEmpty(chatMessage.getWelcome())) {
                    if (TextUtils.isEmpty(randomWelcome())) {
                        chatMessage.setWelcome("进入房间");
                    } else {
                        chatMessage.setWelcome(randomWelcome());
                    }
                }
                enterCount++;
            }
            // Every id-1100 message, replaced or not, gets the same random level from 0 to 3 as
            // both source and wealth level; a wealth level of at most 3 is what lets
            // isEnterRoomMsg treat the unreplaced ones as collapsible enter rows.
            int nextInt = random.nextInt(4);
            chatMessage.setSrclevel(nextInt);
            chatMessage.setWealthlevel(nextInt);
        }
        return chatMessage;
    }

    /**
     * Runs processEnterMessage first, then for id 1001 chooses the welcome text: a non-empty enter
     * message from the server wins, an existing welcome is kept, and otherwise
     * CommonUtils.isAboveThreshold on the wealth picks the rich or the normal string resource.
     * Returns the same object it was given, changed in place; a null argument passes through
     * processEnterMessage and then fails on getMsgId.
     */
    private ChatMessage prepareMessage(ChatMessage chatMessage) {
        ChatMessage msg = processEnterMessage(chatMessage);
        if (msg.getMsgId() == 1001) {
            if (!TextUtils.isEmpty(msg.getEnterMsg())) {
                msg.setWelcome(msg.getEnterMsg());
            } else if (TextUtils.isEmpty(msg.getWelcome())) {
                if (CommonUtils.isAboveThreshold(msg.getWealth())) {
                    msg.setWelcome(NineShowApplication.appContext.getString(R.string.chat_enter_room_rich));
                } else {
                    msg.setWelcome(NineShowApplication.appContext.getString(R.string.chat_enter_room_nomal));
                }
            }
        }
        return msg;
    }

    /**
     * Trims before adding, so the list can hold 181 rows until the next add. If both the new
     * message and the current last row pass isEnterRoomMsg, the last row is swapped for the new
     * one: [chat, enterA] plus enterB becomes [chat, enterB], so a run of low-level entries shows
     * only the newest. Does nothing when messages is null.
     */
    private void addDisplayMessage(ChatMessage chatMessage) {
        if (null != messages) {
            trimMessages();
            // 连续的进房消息只保留最后一条
            if (messages.size() > 0 && isEnterRoomMsg(chatMessage)) {
                ChatMessage chatMessageLast = messages.get(messages.size() - 1);
                if (isEnterRoomMsg(chatMessageLast)) {
                    messages.remove(chatMessageLast);
                    messages.add(chatMessage);
                    LogUtil.error("rm  ---  ad ");
                } else {
                    messages.add(chatMessage);
                    LogUtil.error(" ad 1");
                }
            } else {
                messages.add(chatMessage);
                LogUtil.error(" ad 2");
            }
        }
    }

    /**
     * The direct path: the message is prepared, stored and the list redrawn at once. Like any
     * change to an adapter's data it has to run on the UI thread.
     */
    public void addMessage(ChatMessage chatMessage) {
        addDisplayMessage(prepareMessage(chatMessage));
        notifyDataSetChanged();
    }

    /**
     * Same preparation and enter-row collapsing as addMessage, applied to the pending buffer,
     * without trimming and without notifying, so nothing shows until flushPendingMessages. The
     * collapsing only looks at the buffer's last item, not at the shown list's last row.
     */
    public void addPendingMessage(ChatMessage chatMessage) {
        chatMessage = prepareMessage(chatMessage);
        if (null == pendingMessages) {
            pendingMessages = new ArrayList<ChatMessage>();
        }
        // 连续的进房消息只保留最后一条
        if (pendingMessages.size() > 0 && isEnterRoomMsg(chatMessage)) {
            ChatMessage chatMessageLast = pendingMessages.get(pendingMessages.size() - 1);
            if (isEnterRoomMsg(chatMessageLast)) {
                pendingMessages.remove(chatMessageLast);
                pendingMessages.add(chatMessage);
                LogUtil.error("rm  ---  ad ");
            } else {
                pendingMessages.add(chatMessage);
                LogUtil.error(" ad 1");
            }
        } else {
            pendingMessages.add(chatMessage);
            LogUtil.error(" ad 2");
        }
    }

    /**
     * 超过180条时只保留从第160条起的消息
     **/
    public void trimMessages() {

        // Called before each add, so the check sees the size before the new rows. With 181 rows,
        // indices 160 to 180 are copied back and 21 rows remain; the bigger the overflow, the more
        // rows survive, since every row from index 160 on is kept.
        if (this.messages.size() > 180) {
            this.tempMessages.clear();
            for (int i = 160; i < this.messages.size(); i++) {
                this.tempMessages.add(this.messages.get(i));
            }
            this.messages.clear();
            this.messages.addAll(tempMessages);
            notifyDataSetChanged();
        }
    }

    /**
     * Trims before appending, so the shown list can run past 180 by the size of the batch: 170
     * rows plus 30 pending gives 200 until the next add or flush, when trimming keeps indices 160
     * to 199, that is 40 rows. Enter messages are not collapsed across the join of the two lists.
     * Does nothing when no message is pending.
     */
    public void flushPendingMessages() {
        if (null != messages && null != pendingMessages && pendingMessages.size() > 0) {
            trimMessages();
            messages.addAll(pendingMessages);
            notifyDataSetChanged();
            pendingMessages.clear();
        }
    }

    /**
     * roomInfo must be non-null, as it is read at once; the top-fan uid taken from it replaces
     * whatever getView had derived from earlier rows.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        this.trueLoveUid = roomInfo.getTruelove_numberone();
    }

    /**
     * Stored as the tag of a text row's view and reused with it; the listener is created once per
     * holder and re-pointed at the current message by setData on every bind.
     */
    public class ChatViewHolder {
        public TextView textView;
        public UserClickListener clickListener = new UserClickListener();
    }

    /**
     * Holder for VIEW_TYPE_CAITIAO rows, which show a header line in textView and an animated
     * color bar in gifView.
     */
    public class CaitiaoViewHolder {
        public TextView textView;
        public NSGifView gifView;
        public ImageView imageView;
        public UserClickListener clickListener = new UserClickListener();
    }


    /**
     * All seven caches hold ten entries each, counted per entry since none overrides sizeOf. Both
     * message lists start empty; until setWelcomeAndContentLists supplies content,
     * processEnterMessage cannot replace any enter message.
     */
    public LiveChatAdapter(Activity activity, ChatHost chatHost, boolean isOverlaySuccess, int roomMode,
                           boolean clickNameEnabled) {
        this.hideEnterMsg = isOverlaySuccess;
        this.activity = activity;
        this.roomMode = roomMode;
        this.clickNameEnabled = clickNameEnabled;
        messages = new ArrayList<>();
        tempMessages = new ArrayList<>();
        settings = SmileyParser.getInstance();
        liveRoomHost = chatHost;
        userCardHelper = new PersonalActionManager();
        giftSpanCache = new LruCache<>(10);
        iconSpanCache = new LruCache<>(10);
        gradeSpanCache = new LruCache<>(10);
        carSpanCache = new LruCache<>(10);
        iconKeyCache = new LruCache<>(10);
        operatorSpanCache = new LruCache<>(10);
        tabSpanCache = new LruCache<>(10);
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the ChatMessage; code that needs the
        // message cannot get it through getItem.
        return position;
    }

    /**
     * Positions past the list end fall back to the text type so getView can hide them.
     * VIEW_TYPE_CAITIAO is returned only for public chat (ids 3 and -33) whose content holds "<img
     * style=" while the host's room type is 8; such content in any other room type stays a text
     * row, which getView draws with createColorBarSpan instead.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= this.messages.size()) {
            return VIEW_TYPE_TEXT;
        }

        ChatMessage chatMessage = this.messages.get(position);

        if (chatMessage.getMsgId() != 3 && chatMessage.getMsgId() != -33) {
            return VIEW_TYPE_TEXT;
        }

        if (!TextUtils.isEmpty(chatMessage.getContent())) {
            if (chatMessage.getContent().indexOf("<img style=") != -1) {
                if (liveRoomHost.getRoomInfo().getRoomType() == 8) {
                    return VIEW_TYPE_CAITIAO;
                }
            } else if (chatMessage.getEmojiId() == -1) {
                return VIEW_TYPE_TEXT;
            } else {
                return VIEW_TYPE_TEXT;
            }
        }

        return VIEW_TYPE_TEXT;
    }

    @Override
    public int getViewTypeCount() {
        // The count comes from VIEW_TYPES, which has two entries, and VIEW_TYPE_CAITIAO is 1.
        // The returned type values and this count must be kept in step when a type is added.
        return VIEW_TYPES.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the line shown for a dice or morra emotion: types 1 and 2 put fixed result words
     * after the display nickname, while type 0 and unknown types use the message content. getView
     * calls it only when the content is empty, and applyEmotionSpans later places the result icon
     * at a fixed distance after the name.
     */
    public String getEmotionGifText(ChatMessage chatMessage) {
        int type = chatMessage.getEmotionType();
        switch (type) {
            case 0:
                return activity.getString(R.string.mb_live_chat_user_gif_result, getDisplayNickname(chatMessage.getNickname()), chatMessage.getContent());
            case 1://dice
                return activity.getString(R.string.mb_live_chat_user_gif_result, getDisplayNickname(chatMessage.getNickname()), "骰子结果");
            case 2://morra
                return activity.getString(R.string.mb_live_chat_user_gif_result, getDisplayNickname(chatMessage.getNickname()), "猜拳结果");
            default:
                return activity.getString(R.string.mb_live_chat_user_gif_result, getDisplayNickname(chatMessage.getNickname()), chatMessage.getContent());
        }
    }

    /**
     * Maps a morra result of 0, 1 or 2 to its drawable; any other value yields -1, which
     * applyEmotionSpans still passes on to setCachedIconSpan.
     */
    public int getMorraIconRes(ChatMessage chatMessage) {
        switch (chatMessage.getEmotionResult()) {
            case 0:
                return R.drawable.phiz_morra_cloth_icon;
            case 1:
                return R.drawable.phiz_morra_scissor_icon;
            case 2:
                return R.drawable.phiz_morra_stone_icon;
        }
        return -1;
    }

    /**
     * Maps a dice result from 0 to 5 onto the faces one to six; anything else gives -1.
     */
    private int getDiceIconRes(ChatMessage chatMessage) {
        switch (chatMessage.getEmotionResult()) {
            case 0:
                return R.drawable.phiz_dice_1_icon;
            case 1:
                return R.drawable.phiz_dice_2_icon;
            case 2:
                return R.drawable.phiz_dice_3_icon;
            case 3:
                return R.drawable.phiz_dice_4_icon;
            case 4:
                return R.drawable.phiz_dice_5_icon;
            case 5:
                return R.drawable.phiz_dice_6_icon;
        }
        return -1;
    }


    /**
     * Pulls the text between the last "_" and the first ".gif" of the content and wraps it as an
     * expression token that buildExpressionText matches with the pattern \[#\w+#\]. For content
     * ending "bar_12.gif" the token is " [#colorbar12#] ". The content must contain ".gif" after
     * that underscore, or substring throws; getView checks for ".gif" before calling.
     */
    public SpannableStringBuilder createColorBarSpan(ChatMessage chatMessage) {
        int preLast = chatMessage.getContent().lastIndexOf("_"); // 彩条编号开始位置
        int preGif = chatMessage.getContent().indexOf(".gif");  // 彩条编号结束位置
        String colorbarStr = " [#colorbar" + chatMessage.getContent().substring(preLast + 1, preGif) + "#] ";
        SpannableStringBuilder sss = CommonUtils.buildExpressionText(activity, colorbarStr, "\\[#\\w+#\\]");
        return sss;
    }


    /**
     * Resolves a holder for the row's type, then fills it by message kind. Every text-row branch
     * sets text and color afresh because recycled views carry the previous row's state, and at the
     * end the holder's click listener is re-bound to the current message.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type picks both the layout to inflate and the holder class to cast the tag to; the
        // two switches below must cover every value getItemViewType can return.
        int viewType = getItemViewType(position);
        String clickName = "";

        ChatViewHolder chatHolder = null;
        CaitiaoViewHolder caitiaoHolder = null;

        // Inflating with a null parent drops the layout parameters of the row's root element, so
        // the ListView supplies its default ones.
        if (null == convertView) {
            switch (viewType) {
                case VIEW_TYPE_CAITIAO: {
                    caitiaoHolder = new CaitiaoViewHolder();
                    convertView = View.inflate(activity, R.layout.mb_item_liveroom_chat_caitiao, null);
                    caitiaoHolder.textView = (TextView) convertView.findViewById(R.id.tv_content);
                    caitiaoHolder.gifView = (NSGifView) convertView.findViewById(R.id.iv_liveroom_doutu_face);
                    convertView.setTag(caitiaoHolder);
                    break;
                }
                case VIEW_TYPE_TEXT: {
                    chatHolder = new ChatViewHolder();
                    convertView = View.inflate(activity, R.layout.mb_item_liveroom_chat, null);
                    chatHolder.textView = (TextView) convertView.findViewById(R.id.tv_content);
                    convertView.setTag(chatHolder);
                    break;
                }
            }
        } else {
            switch (viewType) {
                case VIEW_TYPE_CAITIAO: {
                    caitiaoHolder = (CaitiaoViewHolder) convertView.getTag();
                    break;
                }
                case VIEW_TYPE_TEXT: {
                    chatHolder = (ChatViewHolder) convertView.getTag();
                    break;
                }
            }
        }

        // Reached when the ListView asks for a position the list no longer has, for example right
        // after trimming shrank it; the text row is hidden rather than bound, and the next bind of
        // that view makes it visible again.
        if (null != this.messages && this.messages.size() <= position) {
            if (viewType == VIEW_TYPE_TEXT && chatHolder != null && chatHolder.textView != null) {
                LogUtil.errorBf("chat IndexOutOfBoundsException");
                chatHolder.textView.setVisibility(View.GONE);
            }
            return convertView;
        }

        String content;
        ChatMessage chatMessage = this.messages.get(position);

        if (VIEW_TYPE_CAITIAO == viewType) {
            if (liveRoomHost.getRoomInfo().getRoomType() == 8) {

                // Header line: the display nickname and, for a private message, the target name,
                // formatted with empty message text; the color bar itself goes to the gif view
                // below.
                String combineContent = null;
                boolean isPrivateMessage = false;
                if (chatMessage.getDstuid() > 0) {
                    combineContent = activity.getString(R.string.mb_live_chat_user_say2b, getDisplayNickname(chatMessage.getNickname())
                            , chatMessage.getDstusername(), "");
                    isPrivateMessage = true;
                } else {
                    combineContent = activity.getString(R.string.mb_live_chat_user_say, getDisplayNickname(chatMessage.getNickname()), "");
                }

                // replaceBadgeTag must run before stripEmptyTags and the span helpers, because it
                // sets the padded badgeTag they search for.
                combineContent = replaceBadgeTag(chatMessage, combineContent);

                combineContent = stripEmptyTags(combineContent, chatMessage);


                SpannableStringBuilder content2b = new SpannableStringBuilder(combineContent);

                applyNicknameAndDstSpans(combineContent, chatMessage, content2b, isPrivateMessage);

                caitiaoHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_msg));
                caitiaoHolder.textView.setText(content2b);

                // The gif view remembers the drawable id it last loaded under R.id.tag_caitiao, so
                // a recycled row reloads the animation only when the color bar changes.
                Object gifTag = caitiaoHolder.gifView.getTag(R.id.tag_caitiao);
                String lastPre = "//color_bar/";
                int preLast = chatMessage.getContent().lastIndexOf(lastPre); // 彩条名开始位置
                int preLength = lastPre.length();
                int last = chatMessage.getContent().lastIndexOf("."); // 彩条名结束位置
                // The drawable name is "live_" plus the text between the last "//color_bar/" and
                // the last "." of the content; content ending "//color_bar/abc.gif" resolves to
                // "live_abc", loaded through a res URI that carries its resource id.
                int drawableId = ViewUtils2.getDrawableIdByName("live_" + chatMessage.getContent().substring(preLast + preLength, last));
                Uri uri = Uri.parse("res://com.ixvavel.sixninexiu.appunion/" + drawableId);
                if (gifTag == null || !gifTag.equals(drawableId)) {
                    ViewUtils2.loadGif(caitiaoHolder.gifView, uri);
                    caitiaoHolder.gifView.setTag(R.id.tag_caitiao, drawableId);
                }
            }


        } else {
            // Text rows restore visibility, link handling and the default color on every bind,
            // since a recycled view may have been hidden by the out-of-range path or recolored by
            // another message kind.
            chatHolder.textView.setVisibility(View.VISIBLE);
            chatHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
            chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_msg));
            switch (chatMessage.getMsgId()) {
                // Enter-room rows. Besides drawing, this branch updates trueLoveUid: a rank-1 fan
                // with love state 0 or 1 becomes the top fan, and the same uid arriving with state
                // 2 clears it. Because this happens while binding, the value depends on which rows
                // have been drawn, not only on the order messages arrived.
                case 1001:
                case 1100: {
                    chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_user_enter));
                    if (chatMessage.getLoveFansPointsRank() == 1 && (chatMessage.getLoveRep() == 1 || chatMessage.getLoveRep() == 0)) {
                        trueLoveUid = chatMessage.getUid() + "";
                    }
                    if (!TextUtils.isEmpty(trueLoveUid) && Long.parseLong(trueLoveUid) == chatMessage.getUid() && chatMessage.getLoveRep() == 2) {
                        trueLoveUid = "";
                    }
                    String loveTitle = "";
                    String combineContent = null;
                    boolean isCar = false;
                    // Car ids below 2000000 use the plain template; others use the car template,
                    // which adds the car name for applyEnterRoomSpans to cover with the car
                    // picture.
                    if (chatMessage.getCarId() < 2000000) {
                        // Title rule, the same in both branches: love state 0 or 1 with fan rank 1
                        // gives the top-fan title, else love level 10 or more gives the true-love
                        // title, else nothing; any other love state gives nothing.
                        if (chatMessage.getLoveRep() == 1 || chatMessage.getLoveRep() == 0) {
                            if (chatMessage.getLoveFansPointsRank() == 1) { // 头号粉丝
                                loveTitle = "主播的头号粉丝 ";
                            } else {
                                if (chatMessage.getLoveLevel() >= 10) {
                                    // 主播的真爱粉
                                    loveTitle = "主播的真爱粉 ";
                                } else {
                                    loveTitle = ""; // 无效果
                                }
                            }
                        } else {
                            loveTitle = ""; // 无效果
                        }
                        // The identity prefix is glued to the nickname in one argument, which is
                        // why applyEnterRoomSpans colors identity length plus nickname length from
                        // the name's start.
                        combineContent = activity.getString(R.string.mb_play_live_enter_room_nomal, chatMessage.getIntoRoomIdentity() + chatMessage.getNickname(), getAccountTag(chatMessage), loveTitle, chatMessage.getWelcome());
                    } else {
                        isCar = true;
                        // 车辆进场
                        if (chatMessage.getLoveRep() == 1 || chatMessage.getLoveRep() == 0) {
                            if (chatMessage.getLoveFansPointsRank() == 1) { // 头号粉丝
                                loveTitle = "主播的头号粉丝 ";
                            } else {
                                if (chatMessage.getLoveLevel() >= 10) {
                                    // 主播的真爱粉
                                    loveTitle = "主播的真爱粉 ";
                                } else {
                                    loveTitle = ""; // 无效果
                                }
                            }
                        } else {
                            loveTitle = ""; // 无效果
                        }
                        // loveTitle's length is added to the car picture's start offset later, so
                        // the title passed here and the one passed to applyEnterRoomSpans must be
                        // the same string.
                        combineContent = activity.getString(R.string.mb_play_live_enter_room_car, chatMessage.getIntoRoomIdentity() + chatMessage.getNickname(), getAccountTag(chatMessage), loveTitle, chatMessage.getCarName(), chatMessage.getWelcome());
                    }
                    combineContent = replaceBadgeTag(chatMessage, combineContent);

                    // 去除空的组件
                    combineContent = stripEmptyTags(combineContent, chatMessage);


                    // Spans are laid on a builder copied from the final string, so every offset
                    // the helpers compute refers to the text after tags were padded and stripped.
                    SpannableStringBuilder content2 = new SpannableStringBuilder(combineContent);
                    // 组件的span
                    applyEnterRoomSpans(combineContent, chatMessage, content2, isCar, loveTitle);

                    chatHolder.textView.setText(content2);

                    // With clickNameEnabled off the name stays empty, so tapping the row opens no
                    // user card and the link movement method stays on.
                    if (clickNameEnabled) {
                        clickName = getDisplayNickname(chatMessage.getNickname());//点击事件的name
                    }
                    break;
                }

                // Public chat, also reached by enter messages that processEnterMessage turned into
                // chat. Guard colors win over the VIP-seat color; a guard id outside the two known
                // pairs keeps the default color.
                case -33: // 无表情
                case 3: {
                    LogUtils.logObjects(new Object[]{"MESSAGE_PUBLIC_CHAT   " + chatMessage});

                    if (isGuardMessage(chatMessage)) {
                        // 属于守护
                        if (isLowerGuard(chatMessage.getGuardId())) {
                            chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_liveroom_chat_guard_normal));
                        } else if (isHigherGuard(chatMessage.getGuardId())) {
                            chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_liveroom_chat_guard_higher));
                        }
                    } else {
                        if (chatMessage.getIsVipSeat() == 1) {
                            chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_liveroom_chat_vip_higher));
                        }
                    }

                    // Image content in rooms other than type 8 is drawn inline here as a color-bar
                    // expression; in type-8 rooms getItemViewType sends it to the gif layout
                    // instead.
                    if (chatMessage.getContent() != null && chatMessage.getContent().indexOf("<img style=") != -1 && liveRoomHost.getRoomInfo().getRoomType() != 8) {
                        // 彩条
                        content = null;
                        boolean isPrivateMessage2 = false;
                        if (chatMessage.getDstuid() > 0) {
                            content = activity.getString(R.string.mb_live_chat_user_say2b, getDisplayNickname(chatMessage.getNickname()), chatMessage.getDstusername(), "");
                            isPrivateMessage2 = true;
                        } else {
                            content = activity.getString(R.string.mb_live_chat_user_say, getDisplayNickname(chatMessage.getNickname()), "");
                        }

                        content = replaceBadgeTag(chatMessage, content);

                        content = stripEmptyTags(content, chatMessage);


                        SpannableStringBuilder content2b = new SpannableStringBuilder(content);

                        applyNicknameAndDstSpans(content, chatMessage, content2b, isPrivateMessage2);


                        // Only content containing ".gif" becomes the color-bar expression, which
                        // also guards createColorBarSpan's substring.
                        if (chatMessage.getContent().indexOf(".gif") != -1) {
                            content2b.append(createColorBarSpan(chatMessage));
                        } else {
                            content2b.append(content);
                        }
                        chatHolder.textView.setText(content2b);
                    } else if (chatMessage.getEmotionId() != -1) {
                        content = "";
                        if (TextUtils.isEmpty(chatMessage.getContent())) {
                            content = getEmotionGifText(chatMessage);
                            content = replaceBadgeTag(chatMessage, content);
                        }
                        content = stripEmptyTags(content, chatMessage);

                        // 表情
                        SpannableStringBuilder content2 = new SpannableStringBuilder(content);
                        applyEmotionSpans(content, chatMessage, content2);

                        chatHolder.textView.setText(content2);
                    } else {
                        // Plain chat: for a private message the template also names the target,
                        // and isPrivateMessage makes applyNicknameAndDstSpans color that second
                        // name.
                        boolean isPrivateMessage = false;
                        if (chatMessage.getDstuid() > 0) {
                            content = activity.getString(R.string.mb_live_chat_user_say2b, getDisplayNickname(chatMessage.getNickname()), chatMessage.getDstusername(), chatMessage.getContent());
                            isPrivateMessage = true;
                        } else {
                            content = activity.getString(R.string.mb_live_chat_user_say, getDisplayNickname(chatMessage.getNickname()), chatMessage.getContent());
                        }
                        content = replaceBadgeTag(chatMessage, content);

                        content = stripEmptyTags(content, chatMessage);


                        SpannableStringBuilder content2 = new SpannableStringBuilder(content);

                        applyNicknameAndDstSpans(content, chatMessage, content2, isPrivateMessage);

                        // Smiley spans are added last, on top of the name and icon spans already
                        // in the builder.
                        chatHolder.textView.setText(settings.addSmileySpans(content2));
                    }

                    // Public chat always gets a click name, whatever clickNameEnabled says, so
                    // tapping these rows opens a user card or the two-name dialog.
                    clickName = getDisplayNickname(chatMessage.getNickname());//点击事件的name
                    break;
                }

                // Gift-like rows: ids 8, 11, 23, 61, 1008 and 1010 share the template and name
                // coloring; only the icon differs, and id 61 matches none of the icon branches
                // below, so it shows text only. A rank-1 fan here also sets trueLoveUid, while
                // this branch has no rule that clears it.
                case 8:
                case 11:
                case 23:
                case 61:
                case 1008:
                case 1010: {
                    if (chatMessage.getLoveFansPointsRank() == 1 && (chatMessage.getLoveRep() == 1 || chatMessage.getLoveRep() == 0)) {
                        trueLoveUid = chatMessage.getUid() + "";
                    }
                    chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_description_gift));
                    String combine = activity.getString(R.string.mb_live_chat_send_gift, getDisplayNickname(chatMessage.getNickname()),
                            chatMessage.getDstusername(),
                            chatMessage.getGiftName(),
                            chatMessage.getGiftCount() + "");
                    combine = stripEmptyTags(combine, chatMessage);

                    SpannableStringBuilder ssb = new SpannableStringBuilder(combine);
                    int spanIndex = applyInlineSpans(combine, chatMessage, ssb);

                    // applyInlineSpans returns where the display nickname begins. With the name at
                    // 5 and "Ann" as name, endNickIndex is 8, the white span covers 9 to 11 and
                    // the target name starts at 12; these fixed gaps have to match the template
                    // text between the two names.
                    int endNickIndex = spanIndex + getDisplayNickname(chatMessage.getNickname()).length();
                    ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.white)), endNickIndex + 1, endNickIndex + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), spanIndex, endNickIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan dstColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name));
                    ssb.setSpan(dstColorSpan, endNickIndex + 4, endNickIndex + 4 + chatMessage.getDstusername().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    clickName = getDisplayNickname(chatMessage.getNickname());//点击事件的name

                    // The icon takes one character at target end plus gift-name length plus one;
                    // with target "Bob" starting at 12 and gift "Rose", that is 12 + 3 + 4 + 1 =
                    // 20.
                    int indexStart = endNickIndex + 4 + chatMessage.getDstusername().length() + chatMessage.getGiftName().length() + 1;
                    int indexEnd = indexStart + 1;
                    if (chatMessage.getMsgId() == 8) {
                        File destDir = CommonUtils.getZipDir(activity); // 设置路径

                        String version = GiftResourceUtils.Companion.getInstance().getGiftVersion(chatMessage.getGid() + "");
                        File desFile = new File(destDir, "/mgift" + chatMessage.getGid() + "_" + version);
                        // A zero-byte file is treated like a missing one: downloadGiftImage is
                        // started and the row shows no icon until it is drawn again after the file
                        // arrives.
                        if (desFile.exists() && getFileSize(desFile) > 0) {
                            if (giftSpanCache.get(chatMessage.getGid() + "") == null) {
                                Bitmap bitmap = ImageLoader.loadBitmap(activity, "file://" + desFile.getAbsolutePath());

                                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap, 1);

                                ssb.setSpan(imageSpan, indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                giftSpanCache.put(chatMessage.getGid() + "", imageSpan);
                            } else {
                                ssb.setSpan(giftSpanCache.get(chatMessage.getGid() + ""), indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                        } else {
                            downloadGiftImage(chatMessage.getGid() + "");
                        }
                    } else if (chatMessage.getMsgId() == 11) {
                        // Built-in drawables are cached under fixed string keys in the same gift
                        // cache as real gift ids.
                        if (giftSpanCache.get("2131233271") == null) {
                            BitmapImageSpan imageSpan = new BitmapImageSpan(activity, R.drawable.ns_live_chat_sendheart, 1);
                            ssb.setSpan(imageSpan, indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            giftSpanCache.put("2131233271", imageSpan);
                        } else {
                            ssb.setSpan(giftSpanCache.get("2131233271"), indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else if (chatMessage.getMsgId() == 23) {
                        if (giftSpanCache.get("2131233272") == null) {
                            BitmapImageSpan imageSpan = new BitmapImageSpan(activity, R.drawable.ns_live_chat_sendsofa, 1);
                            ssb.setSpan(imageSpan, indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            giftSpanCache.put("2131233272", imageSpan);
                        } else {
                            ssb.setSpan(giftSpanCache.get("2131233272"), indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else if (chatMessage.getMsgId() == 1008) {
                        if (giftSpanCache.get("2131233461") == null) {
                            BitmapImageSpan imageSpan = new BitmapImageSpan(activity, R.drawable.pic_gift_flower_chat, 1);
                            ssb.setSpan(imageSpan, indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            giftSpanCache.put("2131233461", imageSpan);
                        } else {
                            ssb.setSpan(giftSpanCache.get("2131233461"), indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else if (chatMessage.getMsgId() == 1010) {
                        if (giftSpanCache.get("2131233461") == null) {
                            BitmapImageSpan imageSpan = new BitmapImageSpan(activity, R.drawable.pic_gift_flower_chat, 1);
                            ssb.setSpan(imageSpan, indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            giftSpanCache.put("2131233461", imageSpan);
                        } else {
                            ssb.setSpan(giftSpanCache.get("2131233461"), indexStart, indexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    chatHolder.textView.setText(ssb);


                    break;
                }

                // System text is shown as it is, with no spans.
                case 1000: {
                    chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                    String systemContent = chatMessage.getContent();
                    SpannableStringBuilder ssb = new SpannableStringBuilder(systemContent);
                    chatHolder.textView.setText(ssb);
                    break;
                }

                // Time, name, game and prize layout: nameStart is the time length plus four, and
                // the time characters are hidden under the ns_live_chat_xixun icon. With time
                // "12:30", name "Ann", game "Run" and prize "Rose.X2", the name spans 9 to 12, the
                // game 14 to 18 and the prize 20 to 27.
                case 335: {//和Ta一起牵手成功
                    int prefixEnd = chatMessage.getGoodTime().length() + 1 + 2;
                    String giftName = chatMessage.getGiftName() + ".X" + chatMessage.getGiftCount();
                    content = activity.getString(R.string.live_chat_hold_hands, chatMessage.getGoodTime(), chatMessage.getNickname(), chatMessage.getGameName(), giftName);

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    LogUtil.debugWithTag("chat=", "" + content);
                    spannableStringBuilder.setSpan(new BitmapImageSpan(activity, R.drawable.ns_live_chat_xixun), 0, chatMessage.getGoodTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int nameStart = prefixEnd + 1;
                    int nameEnd = chatMessage.getNickname().length() + nameStart;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int gameStart = nameEnd + 2;
                    int gameEnd = chatMessage.getGameName().length() + gameStart + 1;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gamename)), gameStart, gameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int prizeStart = gameEnd - 1 + chatMessage.getGameName().length();
                    int prizeEnd = giftName.length() + prizeStart;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_prizename)), prizeStart, prizeEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // setGiftSpan searches the full text for the first occurrence of the gift name
                    // and puts the picture on the character right after it.
                    setGiftSpan(spannableStringBuilder, "" + chatMessage.getGid(), chatMessage.getGiftName(), content);

                    chatHolder.textView.setText(spannableStringBuilder);

                    break;
                }

                // The prize list joins "name.Xcount" entries with ", ": two gifts A×1 and B×3 give
                // "A.X1, B.X3". The game span is a fixed five characters wide and the prize starts
                // four after it, so those widths must match the template's literal words.
                case 78: {
                    int prefixEnd = chatMessage.getGoodTime().length() + 1 + 2;
                    StringBuffer prizeBuffer = new StringBuffer();
                    List<GiftInfo> giftInfos = chatMessage.getEggRewardList();
                    if (giftInfos != null && giftInfos.size() > 0) {
                        for (int i = 0; i < giftInfos.size(); i++) {
                            if (i == giftInfos.size() - 1) {
                                prizeBuffer.append(giftInfos.get(i).getName() + ".X" + giftInfos.get(i).getNum());
                            } else {
                                prizeBuffer.append(giftInfos.get(i).getName() + ".X" + giftInfos.get(i).getNum() + ", ");
                            }
                        }
                    }

                    // With an award the lucky template adds three more spans: seven characters
                    // after one gap, five more in the congratulation color, then the award name
                    // plus the count's digits plus three. With award "Gem" and count 10 starting
                    // at 40, the award span is 40 to 48.
                    if (chatMessage.getAwardCount() > 0) {
                        content = activity.getString(R.string.live_chat_big_sailing_luck, chatMessage.getGoodTime(), chatMessage.getNickname(), prizeBuffer.toString(), chatMessage.getAwardCount() + "", chatMessage.getAwardGiftName());
                    } else {
                        content = activity.getString(R.string.live_chat_big_sailing, chatMessage.getGoodTime(), chatMessage.getNickname(), prizeBuffer.toString());
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    LogUtil.debugWithTag("chat=", "" + content);
                    spannableStringBuilder.setSpan(new BitmapImageSpan(activity, R.drawable.ns_live_chat_xixun), 0, chatMessage.getGoodTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int nameStart = prefixEnd + 1;
                    int nameEnd = chatMessage.getNickname().length() + nameStart;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int gameStart = nameEnd + 2;
                    int gameEnd = gameStart + 5;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gamename)), gameStart, gameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int prizeStart = gameEnd + 4;
                    int prizeEnd = prizeBuffer.toString().length() + prizeStart;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_prizename)), prizeStart, prizeEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (chatMessage.getAwardCount() > 0) {
                        int luckyStart = prizeEnd + 1;
                        int luckyEnd = luckyStart + 7;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gamename)), luckyStart, luckyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        int extraEnd = luckyEnd + 5;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_congratulations)), luckyEnd, extraEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        int awardStart = extraEnd + 1;
                        int awardEnd = chatMessage.getAwardGiftName().length() + awardStart + String.valueOf(chatMessage.getAwardCount()).length() + 3;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_prizename)), awardStart, awardEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Gift pictures go after each prize name; an empty reward list places none,
                    // and a null one ends in the helper's catch.
                    setEggRewardSpans(spannableStringBuilder, giftInfos, content);

                    chatHolder.textView.setText(spannableStringBuilder);

                    break;
                }
                // Same layout as the reward rows above but with the dart template: the prize
                // starts five characters after the game span instead of four, and there is no
                // award part.
                case 74: {//射飞镖
                    int prefixEnd = chatMessage.getGoodTime().length() + 1 + 2;
                    StringBuffer prizeBuffer = new StringBuffer();
                    List<GiftInfo> giftInfos = chatMessage.getEggRewardList();
                    if (giftInfos != null && giftInfos.size() > 0) {
                        for (int i = 0; i < giftInfos.size(); i++) {
                            if (i == giftInfos.size() - 1) {
                                prizeBuffer.append(giftInfos.get(i).getName() + ".X" + giftInfos.get(i).getNum());
                            } else {
                                prizeBuffer.append(giftInfos.get(i).getName() + ".X" + giftInfos.get(i).getNum() + ", ");
                            }
                        }
                    }

                    content = activity.getString(R.string.live_chat_shoot_darts, chatMessage.getGoodTime(), chatMessage.getNickname(), prizeBuffer.toString());

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    LogUtil.debugWithTag("chat=", "" + content);
                    spannableStringBuilder.setSpan(new BitmapImageSpan(activity, R.drawable.ns_live_chat_xixun), 0, chatMessage.getGoodTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int nameStart = prefixEnd + 1;
                    int nameEnd = chatMessage.getNickname().length() + nameStart;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int gameStart = nameEnd + 2;
                    int gameEnd = gameStart + 5;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gamename)), gameStart, gameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int prizeStart = gameEnd + 5;
                    int prizeEnd = prizeBuffer.toString().length() + prizeStart;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_prizename)), prizeStart, prizeEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    setEggRewardSpans(spannableStringBuilder, giftInfos, content);

                    chatHolder.textView.setText(spannableStringBuilder);

                    break;
                }
                // Differs from the other reward rows only in fixed widths: the game span starts
                // one character after the name and is three wide.
                case 26: {
                    int prefixEnd = chatMessage.getGoodTime().length() + 1 + 2;
                    StringBuffer prizeBuffer = new StringBuffer();
                    List<GiftInfo> giftInfos = chatMessage.getEggRewardList();
                    if (giftInfos != null && giftInfos.size() > 0) {
                        for (int i = 0; i < giftInfos.size(); i++) {
                            if (i == giftInfos.size() - 1) {
                                prizeBuffer.append(giftInfos.get(i).getName() + ".X" + giftInfos.get(i).getNum());
                            } else {
                                prizeBuffer.append(giftInfos.get(i).getName() + ".X" + giftInfos.get(i).getNum() + ", ");
                            }
                        }
                    }

                    if (chatMessage.getAwardCount() > 0) {
                        content = activity.getString(R.string.live_chat_glod_egg_luck, chatMessage.getGoodTime(), chatMessage.getNickname(), prizeBuffer.toString(), chatMessage.getAwardCount() + "", chatMessage.getAwardGiftName());
                    } else {
                        content = activity.getString(R.string.live_chat_glod_egg, chatMessage.getGoodTime(), chatMessage.getNickname(), prizeBuffer.toString());
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    LogUtil.debugWithTag("chat=", "" + content);
                    spannableStringBuilder.setSpan(new BitmapImageSpan(activity, R.drawable.ns_live_chat_xixun), 0, chatMessage.getGoodTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int nameStart = prefixEnd + 1;
                    int nameEnd = chatMessage.getNickname().length() + nameStart;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int gameStart = nameEnd + 1;
                    int gameEnd = gameStart + 3;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gamename)), gameStart, gameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int prizeStart = gameEnd + 4;
                    int prizeEnd = prizeBuffer.toString().length() + prizeStart;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_prizename)), prizeStart, prizeEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (chatMessage.getAwardCount() > 0) {
                        int luckyStart = prizeEnd + 1;
                        int luckyEnd = luckyStart + 7;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gamename)), luckyStart, luckyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        int extraEnd = luckyEnd + 5;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_congratulations)), luckyEnd, extraEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        int awardStart = extraEnd + 1;
                        int awardEnd = chatMessage.getAwardGiftName().length() + awardStart + String.valueOf(chatMessage.getAwardCount()).length() + 3;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_prizename)), awardStart, awardEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    setEggRewardSpans(spannableStringBuilder, giftInfos, content);
                    chatHolder.textView.setText(spannableStringBuilder);
                    break;
                }
                // The gift count and name are printed together: the prize span starts seven
                // characters after a four-wide game span and covers the name, the count's digits
                // and three more characters. With name "Ball" and count 5 starting at 30, it ends
                // at 38.
                case 90: {//幸运足球
                    int prefixEnd = chatMessage.getGoodTime().length() + 1 + 2;
                    String giftName = chatMessage.getGiftName();

                    if (chatMessage.getAwardCount() > 0) {
                        content = activity.getString(R.string.live_chat_luck_football_luck, chatMessage.getGoodTime(), chatMessage.getNickname(), chatMessage.getGiftCount() + "", chatMessage.getGiftName(), chatMessage.getAwardCount() + "", chatMessage.getAwardGiftName());
                    } else {
                        content = activity.getString(R.string.live_chat_luck_football, chatMessage.getGoodTime(), chatMessage.getNickname(), chatMessage.getGiftCount() + "", chatMessage.getGiftName());
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    LogUtil.debugWithTag("chat=", "" + content);
                    spannableStringBuilder.setSpan(new BitmapImageSpan(activity, R.drawable.ns_live_chat_xixun), 0, chatMessage.getGoodTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int nameStart = prefixEnd + 1;
                    int nameEnd = chatMessage.getNickname().length() + nameStart;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int gameStart = nameEnd + 3;
                    int gameEnd = gameStart + 4;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gamename)), gameStart, gameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int prizeStart = gameEnd + 7;
                    int prizeEnd = chatMessage.getGiftName().length() + prizeStart + String.valueOf(chatMessage.getGiftCount()).length() + 3;
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_prizename)), prizeStart, prizeEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (chatMessage.getAwardCount() > 0) {
                        int luckyStart = prizeEnd + 1;
                        int luckyEnd = luckyStart + 7;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gamename)), luckyStart, luckyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        int extraEnd = luckyEnd + 5;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_congratulations)), luckyEnd, extraEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        int awardStart = extraEnd + 1;
                        int awardEnd = chatMessage.getAwardGiftName().length() + awardStart + String.valueOf(chatMessage.getAwardCount()).length() + 3;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_prizename)), awardStart, awardEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Any exception while placing the gift picture is caught, so the colored text
                    // is still shown. Only file existence is checked here, not its size as for id
                    // 8.
                    try {
                        String emoGid = chatMessage.getGid() + "";
                        int gidIndexEnd = content.indexOf(giftName) + giftName.length();
                        File emoDestDir = CommonUtils.getZipDir(activity); // 设置路径

                        String degift_version = GiftResourceUtils.Companion.getInstance().getGiftVersion(chatMessage.getGid() + "");
                        File desFile = new File(emoDestDir, "/mgift" + emoGid + "_" + degift_version);
                        if (desFile.exists()) {
                            if (giftSpanCache.get(emoGid) == null) {
                                Bitmap bitmap = ImageLoader.loadBitmap(activity, "file://" + desFile.getAbsolutePath());

                                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap, 0);
                                spannableStringBuilder.setSpan(imageSpan, gidIndexEnd, gidIndexEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                giftSpanCache.put(emoGid, imageSpan);
                            } else {
                                spannableStringBuilder.setSpan(giftSpanCache.get(emoGid), gidIndexEnd, gidIndexEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                        } else {
                            downloadGiftImage(emoGid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    chatHolder.textView.setText(spannableStringBuilder);
                    break;
                }
                case 9: {
                    // The name offsets rely on four template characters after the time. When the
                    // nickname is null, the template prints "null", and nameEnd counts those
                    // characters.
                    int nameStart = chatMessage.getGoodTime().length() + 4;
                    int nameEnd;
                    if (null != chatMessage.getNickname()) {
                        nameEnd = chatMessage.getNickname().length() + nameStart;
                    } else {
                        nameEnd = nameStart + String.valueOf(chatMessage.getNickname()).length();
                    }
                    // With time "12:30" and name "Ann", nameStart is 9, nameEnd 12 and dstStart
                    // 16; a target "Bob" ends at 19, and the target color below is drawn one
                    // character earlier, from 15 to 18.
                    int dstStart = nameEnd + 4;
                    int dstEnd = chatMessage.getDstusername().length() + dstStart;

                    content = activity.getString(R.string.live_chat_win_prize_text, chatMessage.getGoodTime(),
                            chatMessage.getNickname(), chatMessage.getDstusername(), chatMessage.getGiftName(),
                            "" + chatMessage.getWin_beishu(), "" + chatMessage.getWin_num(), "" + chatMessage.getWin_price());

                    SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                    LogUtil.debugWithTag("chat=", "" + content);
                    BitmapImageSpan xixunSpan = new BitmapImageSpan(activity, R.drawable.ns_live_chat_xixun);
                    ssb.setSpan(xixunSpan, 0, chatMessage.getGoodTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), dstStart - 1, dstEnd - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan wincolorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_prizename));
                    // The win price sits two characters before the end of the text; for a price of
                    // 500 in a 40-character line the span covers 35 to 38.
                    int startC = content.length() - 2 - ("" + chatMessage.getWin_price()).length();
                    ssb.setSpan(wincolorSpan, startC, content.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    File destDir = CommonUtils.getZipDir(activity); // 设置路径

                    String version = GiftResourceUtils.Companion.getInstance().getGiftVersion(chatMessage.getGid() + "");
                    File desFile = new File(destDir, "/mgift" + chatMessage.getGid() + "_" + version);
                    // The picture covers as many characters as the gift name has, starting one
                    // after the target name; no download is started here when the file is absent.
                    if (desFile.exists()) {
                        if (giftSpanCache.get(chatMessage.getGid() + "") == null) {
                            Bitmap bitmap = ImageLoader.loadBitmap(activity, "file://" + desFile.getAbsolutePath());

                            BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap, 1);
                            ssb.setSpan(imageSpan, dstEnd + 1, dstEnd + chatMessage.getGiftName().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            giftSpanCache.put(chatMessage.getGid() + "", imageSpan);
                        } else {
                            ssb.setSpan(giftSpanCache.get(chatMessage.getGid() + ""), dstEnd + 1, dstEnd + chatMessage.getGiftName().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }

                    chatHolder.textView.setText(ssb);

                    break;
                }

                // Level-up rows. With stealth state 1 the name shown is the viewer's own nickname
                // when the viewer sent it and "神秘人" for everyone else.
                case 27: {//等级升级
                    int prefixEnd = chatMessage.getGoodTime().length() + 1 + 2;
                    String nickName = chatMessage.getNickname();
                    if (chatMessage.getStealthState() == 1) {
                        if (NineShowApplication.currentUser != null && TextUtils.equals("" + NineShowApplication.currentUser.getUid(), "" + chatMessage.getUid())) {
                            nickName = NineShowApplication.currentUser.getNickname();
                        } else {
                            nickName = "神秘人";
                        }
                    }
                    // Identity "1" recomputes the level from credit and uses host level icons
                    // (type 0); anyone else gets a wealth level and user icons (type 1). The
                    // computed level is stored back on the message.
                    int currentUserType;
                    if (TextUtils.equals(chatMessage.getIdentity(), "1")) {
                        chatMessage.setSrclevel(CommonUtils.getUserLevel(chatMessage.getCredit() + ""));
                        currentUserType = 0;
                    } else {
                        chatMessage.setSrclevel(CommonUtils.getWealthLevel(Long.valueOf(chatMessage.getWealth())));
                        currentUserType = 1;
                    }
                    content = activity.getString(R.string.live_chat_grade_upgrade, chatMessage.getGoodTime(), nickName, ".");

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                    try {
                        LogUtil.debugWithTag("chat=", "" + content);
                        spannableStringBuilder.setSpan(new BitmapImageSpan(activity, R.drawable.ns_live_chat_xixun), 0, chatMessage.getGoodTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        int nameStart = prefixEnd + 1;
                        int nameEnd = nickName.length() + nameStart;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The template's third argument is ".", and the level icon replaces the
                        // first "." found in the text.
                        int indexStart = content.indexOf(".");
                        setUserLevelSpan(spannableStringBuilder, currentUserType, chatMessage.getSrclevel(), indexStart, indexStart + 1, chatMessage.getUid() + "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    chatHolder.textView.setText(spannableStringBuilder);
                    break;
                }

                // Voice link rows need a non-null getVoiceLianMaiInfo. Types 0 and 21, and type 1
                // with result 6 or 7, each pick a string; anything else yields empty text and
                // hides the row until a later bind.
                case 212: {//语音连麦
                    int lianMaiType = chatMessage.getVoiceLianMaiInfo().type;
                    if (lianMaiType == 0) {
                        content = activity.getString(R.string.mb_voice_audience_send_apply, chatMessage.getVoiceLianMaiInfo().srcNickname);
                    } else if (lianMaiType == 1) {
                        if (chatMessage.getVoiceLianMaiInfo().actRes == 6) {
                            content = activity.getString(R.string.mb_voice_audience_connected, chatMessage.getVoiceLianMaiInfo().srcNickname);
                        } else if (chatMessage.getVoiceLianMaiInfo().actRes == 7) {
                            content = activity.getString(R.string.mb_voice_audience_connected_eror, chatMessage.getVoiceLianMaiInfo().srcNickname);
                        } else {
                            content = "";
                        }
                    } else if (lianMaiType == 21) {
                        content = activity.getString(R.string.mb_voice_audience_disconnected, chatMessage.getVoiceLianMaiInfo().srcNickname);
                    } else {
                        content = "";
                    }
                    if (!TextUtils.isEmpty(content)) {
                        String combineContent = stripEmptyTags(content, chatMessage);
                        if (chatMessage.getWealthlevel() == -1) {
                            combineContent = combineContent.replace(levelTag, "");
                        }
                        SpannableStringBuilder content2 = new SpannableStringBuilder(combineContent);
                        applyNicknameSpan(combineContent, chatMessage, content2);
                        chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_user_enter));
                        chatHolder.textView.setText(content2);
                    } else {
                        LogUtil.errorBf("chat content null ------");
                        chatHolder.textView.setText("");
                        chatHolder.textView.setVisibility(View.GONE);
                    }
                    break;
                }

                // Notices: id -9 is labeled with the room-notice prefix and -8 with the
                // system-message prefix. The type "248" check needs a non-null type; an image then
                // hides the character at index 5. A non-empty room id other than "0" links the
                // whole line to that room, otherwise a non-empty activity URL links it to that
                // page.
                case -9:
                case -8: {

                    chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));

                    String topNoticeTag = "";
                    if (chatMessage.getMsgId() == -9) {
                        chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                        topNoticeTag = "房间公告：";
                    } else {
                        topNoticeTag = "系统消息：";
                    }

                    String combineClear = activity.getString(R.string.mb_live_chat_item_text_public, topNoticeTag, chatMessage.getContent());
                    SpannableStringBuilder content2 = new SpannableStringBuilder(combineClear);
                    if (chatMessage.getType().equals("248")) {
                        content2.setSpan(new BitmapImageSpan(activity, R.drawable.mb_chat_share_caidan), 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if (!TextUtils.isEmpty(chatMessage.getRid()) && !"0".equals(chatMessage.getRid())) {
                        //room Link

                        content2.setSpan(new RoomLinkSpan(chatMessage.getRid(), chatMessage.getIsplay(), chatMessage.getRoomType()),
                                0,
                                combineClear.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (!TextUtils.isEmpty(chatMessage.getActivityUrl())) {
                        //activity Link
                        content2.setSpan(new ActivityLinkSpan(chatMessage.getActivityUrl()),
                                0,
                                combineClear.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    chatHolder.textView.setText(content2);
                    break;


                }
                // Id 34 covers system lines and several packet types. An empty type takes the
                // first path, where the time's length sets how many leading characters get the
                // description color, and a game id other than "0" adds a game link over the whole
                // line in addition to any room or activity link.
                case 34: {//系统消息与红包
                    chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));

                    if (TextUtils.isEmpty(chatMessage.getType())) {
                        String combineClear = activity.getString(R.string.mb_live_chat_item_text_public, "系统消息：", chatMessage.getContent());
                        SpannableStringBuilder content2 = new SpannableStringBuilder(combineClear);
                        int endPos = chatMessage.getTime().length();
                        content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)),
                                0,
                                endPos,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (!TextUtils.isEmpty(chatMessage.getRid()) && !TextUtils.equals(chatMessage.getRid(), "0")) {
                            //room Link

                            content2.setSpan(new RoomLinkSpan(chatMessage.getRid(), chatMessage.getIsplay(), chatMessage.getRoomType()),
                                    0,
                                    combineClear.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (!TextUtils.isEmpty(chatMessage.getActivityUrl())) {
                            //activity Link
                            content2.setSpan(new ActivityLinkSpan(chatMessage.getActivityUrl()),
                                    0,
                                    combineClear.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        //游戏链接
                        if (!TextUtils.isEmpty(chatMessage.getGame_id()) && !TextUtils.equals(chatMessage.getGame_id(), "0")) {
                            content2.setSpan(new GameLinkSpan(chatMessage.getGame_id()),
                                    0,
                                    combineClear.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        chatHolder.textView.setText(content2);
                        break;
                    }

                    String typeStr = chatMessage.getType();
                    // Offsets in the packet branches assume a level icon at index 5 and the
                    // sender's name from index 6. The first icon is the mystery one for a secret
                    // sender, a host icon with the target's level when sender and target names
                    // match, and the sender's wealth icon otherwise.
                    if ("1".equals(typeStr)) {//全麦红包
                        content = activity.getString(R.string.mblive_chat_bonuses_text4, chatMessage.getNickname(), chatMessage.getDstusername(), "" + chatMessage.getGiftCount(), chatMessage.getDstusername());
                        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                        if (isSecretSender(chatMessage)) {
                            setUserLevelSpan(ssb, -1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                        } else if (chatMessage.getNickname().equals(chatMessage.getDstusername())) {
                            setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), 5, 6, "" + chatMessage.getUid());
                        } else {
                            setUserLevelSpan(ssb, 1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                        }
                        // The target's level icon sits one after the sender's name: with "Ann" it
                        // is at 10. With target "Bob" and count 100, the packet icon goes to 11 +
                        // 3 + 5 + 3 + 1 = 23 and the second target level icon to 29.
                        int levelStart = 6 + chatMessage.getNickname().length() + 1;
                        int levelEnd = levelStart + 1;
                        setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), levelStart, levelEnd, "" + chatMessage.getUid());
                        int iconStart = levelEnd + chatMessage.getDstusername().length() + 5 + ("" + chatMessage.getGiftCount()).length() + 1;
                        int iconEnd = iconStart + 1;
                        ssb.setSpan(new BitmapImageSpan(activity, R.drawable.ns_small_bonuses, 1), iconStart, iconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        int dstLevelStart = iconEnd + 5;
                        setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), dstLevelStart, dstLevelStart + 1, "" + chatMessage.getUid());
                        chatHolder.textView.setText(ssb);
                    } else if ("2".equals(typeStr)) {//普通红包
                        // Three layouts by seconds: exactly 3, any other positive value, and zero
                        // or less; each uses a different template and its own fixed gaps.
                        if (chatMessage.getSeconds() == 3L) {
                            content = activity.getString(R.string.mblive_chat_bonuses_text1, chatMessage.getNickname(), chatMessage.getDstusername(), "" + chatMessage.getSeconds(), "" + chatMessage.getGiftCount(), "大红包");
                            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                            if (isSecretSender(chatMessage)) {
                                setUserLevelSpan(ssb, -1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            } else if (chatMessage.getNickname().equals(chatMessage.getDstusername())) {
                                setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), 5, 6, "" + chatMessage.getUid());
                            } else {
                                setUserLevelSpan(ssb, 1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            }
                            int levelStart = 6 + chatMessage.getNickname().length() + 1;
                            int levelEnd = levelStart + 1;
                            setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), levelStart, levelEnd, "" + chatMessage.getUid());
                            int iconStart = levelEnd + chatMessage.getDstusername().length() + 5 + ("" + chatMessage.getSeconds()).length() + 6 + ("" + chatMessage.getGiftCount()).length() + 1;
                            int iconEnd = iconStart + 1;
                            ssb.setSpan(new BitmapImageSpan(activity, R.drawable.ns_big_bonuses, 1), iconStart, iconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int timeLength = chatMessage.getTime().length();
                            // With seconds equal to 3 the text from the end of the time to fifteen
                            // characters past the icon also links to the sender's room; the other
                            // packet types use sixteen.
                            ssb.setSpan(new RoomLinkSpan(chatMessage.getRid(), chatMessage.getIsplay(), chatMessage.getRoomType()), timeLength, iconEnd + 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            chatHolder.textView.setText(ssb);
                        } else if (chatMessage.getSeconds() > 0L) {
                            content = activity.getString(R.string.mblive_chat_bonuses_text2, chatMessage.getNickname(), "" + chatMessage.getSeconds(), "" + chatMessage.getGiftCount(), "大红包");
                            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                            if (isSecretSender(chatMessage)) {
                                setUserLevelSpan(ssb, -1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            } else if (chatMessage.getNickname().equals(chatMessage.getDstusername())) {
                                setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), 5, 6, "" + chatMessage.getUid());
                            } else {
                                setUserLevelSpan(ssb, 1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            }
                            // With name "Ann" and count 100 this layout's icon index is 6 + 3 + 2
                            // + 3 + 6 + 3 + 1 = 24.
                            int iconStart = 6 + chatMessage.getNickname().length() + 2 + ("" + chatMessage.getGiftCount()).length() + 6 + ("" + chatMessage.getGiftCount()).length() + 1;
                            ssb.setSpan(new BitmapImageSpan(activity, R.drawable.ns_big_bonuses, 1), iconStart, iconStart + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            chatHolder.textView.setText(ssb);
                        } else {
                            content = activity.getString(R.string.mblive_chat_bonuses_text3, chatMessage.getNickname(), chatMessage.getDstusername(), "" + chatMessage.getGiftCount(), "大红包", chatMessage.getNickname());
                            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                            if (isSecretSender(chatMessage)) {
                                setUserLevelSpan(ssb, -1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            } else if (chatMessage.getNickname().equals(chatMessage.getDstusername())) {
                                setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), 5, 6, "" + chatMessage.getUid());
                            } else {
                                setUserLevelSpan(ssb, 1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            }
                            int levelStart = 6 + chatMessage.getNickname().length() + 1;
                            int levelEnd = levelStart + 1;
                            setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), levelStart, levelEnd, "" + chatMessage.getUid());
                            // Zero or negative seconds: the icon comes eleven characters plus the
                            // count's digits after the target name, and the final level icon six
                            // after it (seven for the other packet types).
                            int iconStart = levelEnd + chatMessage.getDstusername().length() + 11 + ("" + chatMessage.getGiftCount()).length() + 1;
                            int iconEnd = iconStart + 1;
                            ssb.setSpan(new BitmapImageSpan(activity, R.drawable.ns_big_bonuses, 1), iconStart, iconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int dstLevelStart = iconEnd + 6;
                            setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), dstLevelStart, dstLevelStart + 1, "" + chatMessage.getUid());
                            chatHolder.textView.setText(ssb);
                        }
                    } else if ("3".equals(typeStr)) {//财神红包
                        if (chatMessage.getSeconds() == 3L) {
                            content = activity.getString(R.string.mblive_chat_bonuses_text1, chatMessage.getNickname(), chatMessage.getDstusername(), "" + chatMessage.getSeconds(), "" + chatMessage.getGiftCount(), "财神红包");
                            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                            if (isSecretSender(chatMessage)) {
                                setUserLevelSpan(ssb, -1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            } else if (chatMessage.getNickname().equals(chatMessage.getDstusername())) {
                                setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), 5, 6, "" + chatMessage.getUid());
                            } else {
                                setUserLevelSpan(ssb, 1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            }
                            int levelStart = 6 + chatMessage.getNickname().length() + 1;
                            int levelEnd = levelStart + 1;
                            setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), levelStart, levelEnd, "" + chatMessage.getUid());
                            int iconStart = levelEnd + chatMessage.getDstusername().length() + 5 + ("" + chatMessage.getSeconds()).length() + 6 + ("" + chatMessage.getGiftCount()).length() + 1;
                            int iconEnd = iconStart + 1;
                            ssb.setSpan(new BitmapImageSpan(activity, R.drawable.ns_mammon_bonuses, 1), iconStart, iconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int timeLength = chatMessage.getTime().length();
                            ssb.setSpan(new RoomLinkSpan(chatMessage.getRid(), chatMessage.getIsplay(), chatMessage.getRoomType()), timeLength, iconEnd + 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            chatHolder.textView.setText(ssb);
                        } else if (chatMessage.getSeconds() > 0L) {
                            content = activity.getString(R.string.mblive_chat_bonuses_text2, chatMessage.getNickname(), "" + chatMessage.getSeconds(), "" + chatMessage.getGiftCount(), "财神红包");
                            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                            if (isSecretSender(chatMessage)) {
                                setUserLevelSpan(ssb, -1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            } else if (chatMessage.getNickname().equals(chatMessage.getDstusername())) {
                                setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), 5, 6, "" + chatMessage.getUid());
                            } else {
                                setUserLevelSpan(ssb, 1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            }
                            int iconStart = 6 + chatMessage.getNickname().length() + 2 + ("" + chatMessage.getGiftCount()).length() + 6 + ("" + chatMessage.getGiftCount()).length() + 1;
                            ssb.setSpan(new BitmapImageSpan(activity, R.drawable.ns_mammon_bonuses, 1), iconStart, iconStart + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            chatHolder.textView.setText(ssb);
                        } else {
                            content = activity.getString(R.string.mblive_chat_bonuses_text3, chatMessage.getNickname(), chatMessage.getDstusername(), "" + chatMessage.getGiftCount(), "财神红包", chatMessage.getNickname());
                            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                            if (isSecretSender(chatMessage)) {
                                setUserLevelSpan(ssb, -1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            } else if (chatMessage.getNickname().equals(chatMessage.getDstusername())) {
                                setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), 5, 6, "" + chatMessage.getUid());
                            } else {
                                setUserLevelSpan(ssb, 1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            }
                            int levelStart = 6 + chatMessage.getNickname().length() + 1;
                            int levelEnd = levelStart + 1;
                            setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), levelStart, levelEnd, "" + chatMessage.getUid());
                            int iconStart = levelEnd + chatMessage.getDstusername().length() + 11 + ("" + chatMessage.getGiftCount()).length() + 1;
                            int iconEnd = iconStart + 1;
                            ssb.setSpan(new BitmapImageSpan(activity, R.drawable.ns_mammon_bonuses, 1), iconStart, iconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int dstLevelStart = iconEnd + 7;
                            setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), dstLevelStart, dstLevelStart + 1, "" + chatMessage.getUid());
                            chatHolder.textView.setText(ssb);
                        }
                    } else if ("5".equals(typeStr)) {//家族红包
                        if (chatMessage.getSeconds() == 3L) {
                            content = activity.getString(R.string.mblive_chat_bonuses_text1, chatMessage.getNickname(), chatMessage.getDstusername(), "" + chatMessage.getSeconds(), "" + chatMessage.getGiftCount(), "家族红包");
                            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                            if (isSecretSender(chatMessage)) {
                                setUserLevelSpan(ssb, -1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            } else if (chatMessage.getNickname().equals(chatMessage.getDstusername())) {
                                setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), 5, 6, "" + chatMessage.getUid());
                            } else {
                                setUserLevelSpan(ssb, 1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            }
                            int levelStart = 6 + chatMessage.getNickname().length() + 1;
                            int levelEnd = levelStart + 1;
                            setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), levelStart, levelEnd, "" + chatMessage.getUid());
                            int iconStart = levelEnd + chatMessage.getDstusername().length() + 5 + ("" + chatMessage.getSeconds()).length() + 6 + ("" + chatMessage.getGiftCount()).length() + 1;
                            int iconEnd = iconStart + 1;
                            ssb.setSpan(new BitmapImageSpan(activity, R.drawable.ns_mammon_bonuses, 1), iconStart, iconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int timeLength = chatMessage.getTime().length();
                            ssb.setSpan(new RoomLinkSpan(chatMessage.getRid(), chatMessage.getIsplay(), chatMessage.getRoomType()), timeLength, iconEnd + 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            chatHolder.textView.setText(ssb);
                        } else if (chatMessage.getSeconds() > 0L) {
                            content = activity.getString(R.string.mblive_chat_bonuses_text2, chatMessage.getNickname(), "" + chatMessage.getSeconds(), "" + chatMessage.getGiftCount(), "家族红包");
                            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                            if (isSecretSender(chatMessage)) {
                                setUserLevelSpan(ssb, -1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            } else if (chatMessage.getNickname().equals(chatMessage.getDstusername())) {
                                setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), 5, 6, "" + chatMessage.getUid());
                            } else {
                                setUserLevelSpan(ssb, 1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            }
                            int iconStart = 6 + chatMessage.getNickname().length() + 2 + ("" + chatMessage.getGiftCount()).length() + 6 + ("" + chatMessage.getGiftCount()).length() + 1;
                            ssb.setSpan(new BitmapImageSpan(activity, R.drawable.ns_mammon_bonuses, 1), iconStart, iconStart + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            chatHolder.textView.setText(ssb);
                        } else {
                            content = activity.getString(R.string.mblive_chat_bonuses_text3, chatMessage.getNickname(), chatMessage.getDstusername(), "" + chatMessage.getGiftCount(), "家族红包", chatMessage.getNickname());
                            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                            if (isSecretSender(chatMessage)) {
                                setUserLevelSpan(ssb, -1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            } else if (chatMessage.getNickname().equals(chatMessage.getDstusername())) {
                                setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), 5, 6, "" + chatMessage.getUid());
                            } else {
                                setUserLevelSpan(ssb, 1, chatMessage.getWealthlevel(), 5, 6, "" + chatMessage.getUid());
                            }
                            int levelStart = 6 + chatMessage.getNickname().length() + 1;
                            int levelEnd = levelStart + 1;
                            setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), levelStart, levelEnd, "" + chatMessage.getUid());
                            int iconStart = levelEnd + chatMessage.getDstusername().length() + 11 + ("" + chatMessage.getGiftCount()).length() + 1;
                            int iconEnd = iconStart + 1;
                            ssb.setSpan(new BitmapImageSpan(activity, R.drawable.ns_mammon_bonuses, 1), iconStart, iconEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            int dstLevelStart = iconEnd + 7;
                            setUserLevelSpan(ssb, 0, chatMessage.getDstlevel(), dstLevelStart, dstLevelStart + 1, "" + chatMessage.getUid());
                            chatHolder.textView.setText(ssb);
                        }
                    } else if ("4".equals(typeStr)) {
                        // Type 4 uses the timed template with a fixed label and links the whole
                        // line to the room.
                        String combineClear = activity.getString(R.string.live_chat_item_text_public, chatMessage.getTime(), "【系统消息】", chatMessage.getContent());
                        SpannableStringBuilder content2 = new SpannableStringBuilder(combineClear);
                        content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)), 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        content2.setSpan(new RoomLinkSpan(chatMessage.getRid(), chatMessage.getIsplay(), chatMessage.getRoomType()),
                                0,
                                combineClear.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (!TextUtils.isEmpty(chatMessage.getRid()) && !"0".equals(chatMessage.getRid())) {
                            content2.setSpan(new RoomLinkSpan(chatMessage.getRid(), chatMessage.getIsplay(), chatMessage.getRoomType()),
                                    0,
                                    combineClear.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (!TextUtils.isEmpty(chatMessage.getActivityUrl())) {
                            content2.setSpan(new ActivityLinkSpan(chatMessage.getActivityUrl()),
                                    0,
                                    combineClear.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        chatHolder.textView.setText(content2);
                    } else {
                        String combineClear = activity.getString(R.string.mb_live_chat_item_text_public, "系统消息：", chatMessage.getContent());
                        SpannableStringBuilder content2 = new SpannableStringBuilder(combineClear);
                        int endPos = chatMessage.getTime().length();
                        content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)),
                                0,
                                endPos,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Here any room id other than "0", even an empty one, gets the room link;
                        // only "0" falls back to the activity URL.
                        if (!"0".equals(chatMessage.getRid())) {
                            content2.setSpan(new RoomLinkSpan(chatMessage.getRid(), chatMessage.getIsplay(), chatMessage.getRoomType()),
                                    0,
                                    combineClear.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (!TextUtils.isEmpty(chatMessage.getActivityUrl())) {
                            content2.setSpan(new ActivityLinkSpan(chatMessage.getActivityUrl()),
                                    0,
                                    combineClear.length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        chatHolder.textView.setText(content2);
                    }
                    break;
                }

                // Fixed login and register prompts: the spans sit at fixed indices 56–58, 59–61
                // and, for id -1, 109–111, so the content must be at least 61 characters (111 for
                // id -1) or setSpan throws. Span type 0 opens registration, 1 login, 2 login or
                // payment.
                case -3:
                case -1: {
                    chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));

                    SpannableStringBuilder content2 = new SpannableStringBuilder(chatMessage.getContent());
                    content2.setSpan(new LoginLinkSpan(0), 56, 58, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    content2.setSpan(new LoginLinkSpan(1), 59, 61, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    if (-1 == chatMessage.getMsgId()) {
                        content2.setSpan(new LoginLinkSpan(2), 109, 111, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    chatHolder.textView.setText(content2);
                    break;
                }

                // Same fixed-index scheme with one login-or-pay link at 77–79, so the content must
                // be at least 79 characters.
                case -4:
                case -2: {
                    chatHolder.textView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));

                    SpannableStringBuilder content2 = new SpannableStringBuilder(chatMessage.getContent());
                    content2.setSpan(new LoginLinkSpan(2), 77, 79, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    chatHolder.textView.setText(content2);
                    break;
                }
                // Text is the time, a space, the content, then each gift message followed by a
                // space. length starts at the end of the content, and each icon takes the space
                // after its message: with a 10-character start and messages "A×1" and "B×2", icons
                // go to 13 and 17.
                case -7: {
                    String combineClear = chatMessage.getTime() + " " + chatMessage.getContent();
                    int length = combineClear.length();
                    for (ZodiacGiftInfo giftInfo : chatMessage.getGifts()) {
                        combineClear = combineClear + giftInfo.getMessage() + " ";
                    }
                    SpannableStringBuilder content2 = new SpannableStringBuilder(combineClear);
                    content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_time)), 0, chatMessage.getTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    for (ZodiacGiftInfo giftInfo : chatMessage.getGifts()) {
                        int iconStart = length + giftInfo.getMessage().length();
                        // The icon is the gift's downloaded image, the file that ids -5 and -6 use.
                        File giftFile = new File(CommonUtils.getZipDir(activity), "/mgift" + giftInfo.getGid() + "_" + GiftResourceUtils.Companion.getInstance().getGiftVersion(giftInfo.getGid()));
                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, Uri.fromFile(giftFile), 1);
                        length = iconStart + 1;
                        content2.setSpan(imageSpan, iconStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    chatHolder.textView.setText(content2);
                    break;
                }
                // Zodiac reward rows. The offsets assume the time (hidden by the icon), one
                // character, a two-character congratulation, one character, the name, one
                // character, a four-character game label and four more characters before the first
                // gift message.
                case -6:
                case -5: {

                    int congStart = chatMessage.getGoodTime().length() + 1;
                    int congEnd = congStart + 2;
                    content = activity.getString(R.string.live_chat_zodiac, chatMessage.getGoodTime(), chatMessage.getNickname()) + " ";
                    for (ZodiacGiftInfo giftInfo : chatMessage.getGifts()) {
                        content = content + giftInfo.getMessage() + " ";
                    }
                    SpannableStringBuilder content2 = new SpannableStringBuilder(content);
                    LogUtil.debugWithTag("chat=", "" + content);
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, R.drawable.ns_live_chat_xixun);
                    content2.setSpan(imageSpan, 0, chatMessage.getGoodTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_congratulations)), congStart, congEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    int nameStart = congEnd + 1;
                    int nameEnd = chatMessage.getNickname().length() + nameStart;
                    content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    int gameStart = nameEnd + 1;
                    int gameEnd = gameStart + 4;
                    content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_gamename)), gameStart, gameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Each gift message is colored and its picture takes the space that follows
                    // it; start3 then jumps past that space to the next message. A missing file
                    // starts a download and leaves that space as text.
                    int start3 = gameEnd + 4;
                    for (ZodiacGiftInfo giftInfo : chatMessage.getGifts()) {
                        int end = giftInfo.getMessage().length() + start3;
                        content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_prizename)), start3, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        File destDir = CommonUtils.getZipDir(activity); // 设置路径
                        String gid = giftInfo.getGid();
                        String degift_version = GiftResourceUtils.Companion.getInstance().getGiftVersion(gid);
                        File desFile = new File(destDir, "/mgift" + gid + "_" + degift_version);
                        if (desFile.exists()) {
                            if (giftSpanCache.get(gid) == null) {
                                Bitmap bitmap = ImageLoader.loadBitmap(activity, "file://" + desFile.getAbsolutePath());

                                BitmapImageSpan imageSpan3 = new BitmapImageSpan(activity, bitmap, 0);

                                content2.setSpan(imageSpan3, end, end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                giftSpanCache.put(gid, imageSpan3);
                            } else {
                                content2.setSpan(giftSpanCache.get(gid), end, end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            downloadGiftImage(gid);
                        }
                        start3 = end + 1;
                    }
                    chatHolder.textView.setText(content2);
                    break;
                }

                // Manager, ban and kick notices: the whole line takes one color and no click name,
                // so the link movement method stays on.
                case 14: {
                    String combineClear = activity.getString(R.string.mb_live_chat_item_set_manager, chatMessage.getDstusername());
                    SpannableStringBuilder content2 = new SpannableStringBuilder(combineClear);
                    content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_description_entroom)), 0, combineClear.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    chatHolder.textView.setText(content2);
                    break;
                }
                case 15: {
                    String combineClear = activity.getString(R.string.mb_live_chat_item_cancel_manager, chatMessage.getDstusername());
                    SpannableStringBuilder content2 = new SpannableStringBuilder(combineClear);
                    content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_description_entroom)), 0, combineClear.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    chatHolder.textView.setText(content2);
                    break;
                }
                case 16: {
                    String combineClear = activity.getString(R.string.mb_live_chat_item_banspeak, chatMessage.getDstusername());
                    SpannableStringBuilder content2 = new SpannableStringBuilder(combineClear);
                    content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_description_entroom)), 0, combineClear.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    chatHolder.textView.setText(content2);
                    break;
                }
                case 17: {
                    String combineClear = activity.getString(R.string.mb_live_chat_item_recoverspeak, chatMessage.getDstusername());
                    SpannableStringBuilder content2 = new SpannableStringBuilder(combineClear);
                    content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_description_entroom)), 0, combineClear.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    chatHolder.textView.setText(content2);
                    break;
                }
                case 18: {
                    String combineClear = activity.getString(R.string.mb_live_chat_item_kick, chatMessage.getNickname(), chatMessage.getDstusername());
                    SpannableStringBuilder content2 = new SpannableStringBuilder(combineClear);
                    content2.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_description_entroom)), 0, combineClear.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    chatHolder.textView.setText(content2);
                    break;
                }

                // Unknown ids clear the text but keep the row visible, so it takes up an empty
                // line.
                default: {
                    chatHolder.textView.setText("");
                    break;
                }
            }

            // LinkMovementMethod handles taps on clickable spans; clearing it on rows with a click
            // name lets a tap reach the row's OnClickListener instead. Rows without a name keep it
            // so their room, game, login and activity links work.
            if (!TextUtils.isEmpty(clickName)) {
                chatHolder.textView.setMovementMethod(null);
            }

            // The listener is rebound on every pass because the holder and its listener are reused
            // for other messages.
            chatHolder.clickListener.setData(clickName, chatMessage);
            chatHolder.textView.setOnClickListener(chatHolder.clickListener);
        }

        return convertView;
    }


    /**
     * One per holder; setData changes its target each bind. A tap first requires a signed-in user
     * and the phone-state permission, even on rows with no name, and only then acts on the name.
     */
    public class UserClickListener implements View.OnClickListener {

        private String targetName;

        private ChatMessage chatMessage;

        public UserClickListener() {
        }

        @Override
        public void onClick(View v) {
            String nickName = targetName;
            if (null == NineShowApplication.currentUser) {
                CommonUtils.initLoginHelper(activity, NineShowApplication.appContext.getResources().getString(R.string.live_login_audience));
                return;
            }

            // A missing permission sends the user to LoginEntryActivity instead of opening
            // anything.
            if (!PermissionManager.create().isPhoneStateOrRead(activity)) {
                activity.startActivity(new Intent(activity, LoginEntryActivity.class));
                return;
            }

            // CommonUtils.isShortInterval drops repeated taps; an empty name does nothing.
            if (!TextUtils.isEmpty(targetName) && !CommonUtils.isShortInterval()) {
                String dstUid = chatMessage.getDstuid() + "";
                // A message with a target uid other than 0 opens the two-name dialog. If the
                // viewer wrote it, the target is listed first as owner, otherwise the sender.
                if (!TextUtils.isEmpty(dstUid) && !"0".equals(dstUid)) {
                    UserBase owner = null;
                    UserBase player = null;
                    if (chatMessage.getUid() == NineShowApplication.currentUser.getUid()) {
                        owner = new UserBase(chatMessage.getDstuid(), chatMessage.getDstusername());
                        player = new UserBase(chatMessage.getUid(), chatMessage.getNickname());
                    } else {
                        owner = new UserBase(chatMessage.getUid(), chatMessage.getNickname());
                        player = new UserBase(chatMessage.getDstuid(), chatMessage.getDstusername());
                    }
                    showTalkDialog(activity, owner, player);
                    return;
                }
                // Otherwise the sender's card opens under the name given to setData.
                String uid = String.valueOf(chatMessage.getUid());
                openUserCard(uid, nickName);
            }
        }

        public void setData(String targetName, ChatMessage chatMessage) {
            this.targetName = targetName;
            this.chatMessage = chatMessage;

        }
    }


    public void setTrueLoveUid(String trueLoveUid) {
        this.trueLoveUid = trueLoveUid;
    }

    /**
     * Chooses the personal dialog by two facts: whether the viewer is the room's artist and
     * whether the tapped uid is the artist's. The fifth UserBean argument is 4 for the artist and
     * 5 for anyone else; the last is 1 when the viewer is the artist, else 2 for a viewer with
     * manager level above 0 and 3 otherwise. NineShowApplication.currentUser must be non-null;
     * UserClickListener checks this first.
     */
    public void openUserCard(String uid, String targetName) {
        if (userCardHelper == null) {
            userCardHelper = new PersonalActionManager();
        }

        if (NineShowApplication.currentUser.getUid() == liveRoomHost.getRoomInfo().getArtistuid()) {
            if (!TextUtils.isEmpty(uid) && uid.equals(liveRoomHost.getRoomInfo().getArtistuid() + "")) {
                PersonalActionManager.getInstance().showPersonalDialog(activity, liveRoomHost, new UserBean(null, null, liveRoomHost.getRoomInfo(), 1, 4, 1));
            } else {
                PersonalActionManager.getInstance().showPersonalDialog(activity, liveRoomHost,
                        new UserBean(null, new UserBase(CommonUtils.parseLongSafe(uid), targetName), liveRoomHost.getRoomInfo(), 1, 5, 1));
            }
        } else {
            if (!TextUtils.isEmpty(uid) && uid.equals(liveRoomHost.getRoomInfo().getArtistuid() + "")) {
                PersonalActionManager.getInstance().showPersonalDialog(activity, liveRoomHost, new UserBean(null, null, liveRoomHost.getRoomInfo(), 1,
                        4, NineShowApplication.currentUser.getManagerLevel() > 0 ? 2 : 3));
            } else {
                PersonalActionManager.getInstance().showPersonalDialog(activity, liveRoomHost,
                        new UserBean(null, new UserBase(CommonUtils.parseLongSafe(uid), targetName), liveRoomHost.getRoomInfo(), 1, 5,
                                NineShowApplication.currentUser.getManagerLevel() > 0 ? 2 : 3));
            }
        }


    }

    /**
     * Does nothing unless the context, both users and the signed-in user exist. The second label
     * reads "我" when the player is the viewer; choice 1 opens the owner's card, 2 the player's,
     * other choices do nothing.
     */
    private void showTalkDialog(Context context, final UserBase owner, final UserBase player) {
        if (context != null && owner != null && player != null && NineShowApplication.currentUser != null) {
            CurrencyBottomDialog.create(context)
                    .setText(owner.getNickname(), player.getUid() == NineShowApplication.currentUser.getUid() ? "我" : player.getNickname())
                    .setOnClickCallback(new BaseDialog.OnClickCallback() {
                        @Override
                        public void onClickType(int type) {
                            if (type == 1) {
                                openUserCard("" + owner.getUid(), owner.getNickname());
                            } else if (type == 2) {
                                openUserCard("" + player.getUid(), player.getNickname());
                            }
                        }
                    });
        }
    }

    /**
     * Lays icons over the tag placeholders at the start of the text and returns where the nickname
     * begins, one past the last handled tag. For a secret sender one mystery icon covers every
     * tag's width: with "[level]" and "[vip]" present that is 0 to 13, and 14 is returned.
     * Otherwise each tag gets its own icon in a fixed order: level, rank, guard, VIP, love,
     * operator, badges.
     */
    public int applyInlineSpans(String content, ChatMessage chatMessage, SpannableStringBuilder ssb) {
        LogUtil.error("reallove ->" + content + "--------" + trueLoveUid);
        int length = 0;
        if (isSecretSender(chatMessage)) {
            int levelStart = 0;
            if (content.contains(levelTag)) {
                levelStart += levelTag.length();
            }

            if (content.contains(rankTag)) {
                levelStart += rankTag.length() + 1;
            }

            if (content.contains(guardTag)) {
                levelStart += guardTag.length() + 1;
            }

            if (content.contains(vipTag)) {
                levelStart += vipTag.length() + 1;
            }


            if (content.contains(loveTag)) {
                levelStart += loveTag.length() + 1;
            }

            if (content.contains(badgeTag)) {
                levelStart += badgeTag.length() + 1;
            }

            setUserLevelSpan(ssb, -1, chatMessage.getSrclevel(), 0, levelStart, chatMessage.getUid() + "");
            length = levelStart;
        } else {
            int levelStart = 0;

            // For the normal path, "[level][vip] Ann: hi" gets the level icon on 0–7 and the VIP
            // icon on 7–12, and 13 is returned, the index of "Ann". The return value follows the
            // last tag handled in the order above, so templates must place tags in that order.
            if (content.contains(levelTag)) {
                levelStart = levelTag.length();
                int currentUserType;
                // The room's artist gets host level icons; everyone else gets user icons.
                if (this.liveRoomHost.getRoomInfo() != null && chatMessage.getUid() == this.liveRoomHost.getRoomInfo().getArtistuid()) {
                    currentUserType = 0;
                } else {
                    currentUserType = 1;
                }
                // A level of -1 is computed from srcwealth on first use and stored on the message.
                // When srcwealth is also -1 the method returns 1 at once, placing no other icons;
                // stripEmptyTags has removed "[level]" in that case.
                if (chatMessage.getSrclevel() == -1) {
                    if (chatMessage.getSrcwealth().doubleValue() == -1.0) {
                        return 1;
                    }
                    if (currentUserType == 0) {
                        chatMessage.setSrclevel(CommonUtils.getUserLevel(chatMessage.getSrcwealth() + ""));
                    } else {
                        chatMessage.setSrclevel(CommonUtils.getWealthLevel(Long.valueOf((long) chatMessage.getSrcwealth().doubleValue())));
                    }
                }
                setUserLevelSpan(ssb, currentUserType, chatMessage.getSrclevel(), 0, levelStart, chatMessage.getUid() + "");
            }

            if (content.contains(rankTag)) {
                int rankIndex = content.indexOf(rankTag);
                int rankEnd = rankIndex + rankTag.length();
                setGradeIconSpan(ssb, chatMessage.getDan(), chatMessage.getGrade(), chatMessage.getStar(), rankIndex, rankEnd);
                levelStart = rankEnd;
            }

            if (content.contains(guardTag)) {
                int index = content.indexOf(guardTag);
                int end = index + guardTag.length();
                setLevelIconSpan(ssb, chatMessage.getGuardId(), chatMessage.getGuardLevel(), index, end);
                levelStart = end;
            }

            if (content.contains(vipTag)) {
                int index = content.indexOf(vipTag);
                int end = index + vipTag.length();
                setVipIconSpan(ssb, chatMessage.getVipId(), index, end);
                levelStart = end;
            }

            // Leader state is worked out once per message: -1 means not yet known, then 1 or 0 is
            // stored so later binds reuse it even if trueLoveUid changes. A rank-1 fan not in love
            // state 2, or the uid held in trueLoveUid while roomInfo is set, counts as leader.
            if (content.contains(loveTag)) {
                int index = content.indexOf(loveTag);
                int end = index + loveTag.length();
                LogUtil.error("json  ->" + trueLoveUid + "------" + chatMessage.getUid());
                boolean leaderShow = false;
                if (chatMessage.getLoveLeaderState() == -1) {
                    if ((chatMessage.getLoveFansPointsRank() == 1 && chatMessage.getLoveRep() != 2) ||
                            (roomInfo != null && !TextUtils.isEmpty(trueLoveUid) && Long.parseLong(trueLoveUid) == chatMessage.getUid())) {
                        leaderShow = true;
                    }
                    chatMessage.setLoveLeaderState(leaderShow ? 1 : 0);
                } else {
                    leaderShow = chatMessage.getLoveLeaderState() == 1 ? true : false;
                }
                setLoveBadgeSpan(ssb, chatMessage.getLoveLevel(), index, end, chatMessage.getSrcLoveTitle(), chatMessage.getSrcLoveBadge(), leaderShow);
                levelStart = end;
            }

            // The operator icon shares operatorSpanCache with the dice and morra icons, keyed by
            // drawable id.
            if (content.contains(yunyingTag)) {
                int index = content.indexOf(yunyingTag);
                int end = index + yunyingTag.length();
                if (operatorSpanCache.get(R.drawable.chat_operator_icon) == null) {

                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.chat_operator_icon);
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap);
                    ssb.setSpan(imageSpan, index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    operatorSpanCache.put(R.drawable.chat_operator_icon, imageSpan);
                    levelStart = end;
                } else {
                    ssb.setSpan(operatorSpanCache.get(R.drawable.chat_operator_icon), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    levelStart = end;
                }
            }

            // Each badge covers one character of the padded tag, and the last one also covers the
            // rest of the tag. With three badges and "[badge]" at 20, they take 20–21, 21–22 and
            // 22–27. Badges with no drawable are skipped and their characters stay as text.
            if (content.contains(badgeTag) && null != chatMessage.getBadge()) {
                int index = content.indexOf(badgeTag);
                // count cannot exceed the tag's length; as replaceBadgeTag pads the tag to one
                // character per badge beyond seven, it is normally the badge count.
                int count = chatMessage.getBadge().size() > badgeTag.length() ? badgeTag.length() : chatMessage.getBadge().size();
                for (int i = 0; i < count; i++) {
                    int drawableId = CommonUtils.getBadgeResId(((Badge) chatMessage.getBadge().get(i)).getId());
                    if (drawableId != -1) {
                        int tabIndex = index + i;
                        int end = tabIndex + 1;
                        if (i == chatMessage.getBadge().size() - 1) {
                            end = tabIndex + (badgeTag.length() - i);
                        }
                        setTabIconSpan(ssb, drawableId, tabIndex, end);
                        levelStart = end;
                    }
                }
            }

            length = levelStart;
        }


        // The extra one skips the single separator character between the tags and the nickname.
        return length + 1;
    }


    /**
     * 在亲密度徽章图上绘制粉丝团名称
     */
    public Bitmap createBadgeBitmap(Context c, int resId, String string) {
        // Draws the fan-group name onto a mutable copy of the badge drawable, in white at 8 times
        // the screen density in pixels. Positions use units of width/82 and height/23: for a
        // 164×46 bitmap both units are 2, the baseline is 23 − 4 = 19 plus half the text height
        // plus one, and a two-character name starts at x = 74 + 18 + 1 = 93. Returns null if
        // anything throws, such as for a null name.
        try {
            Resources resources = c.getResources();
            float scale = resources.getDisplayMetrics().density;
            Bitmap bitmap =
                    BitmapFactory.decodeResource(resources, resId);

            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }

            // Canvas can only draw on a mutable bitmap, and decodeResource returns an immutable
            // one by default, so the copy is drawn on instead.
            bitmap = bitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(bitmap); //创建画布
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            int TEXT_SIZE = 8;
            int realTXTSize = (int) (TEXT_SIZE * scale);
            textPaint.setTextSize(realTXTSize);
            Rect realTxtRect = new Rect();
            textPaint.getTextBounds(string, 0, string.length(), realTxtRect);


            double oneh = bitmap.getHeight() / 23.0;
            double onew = bitmap.getWidth() / 82.0;

            double startTopPoint = (bitmap.getHeight() / 2 - 2 * oneh);
            // Numbers, letters and two-character names share one x offset, a single character sits
            // four height units further right, and longer names start at 37 width units.
            if (CommonUtils.isNumericString(string)) {
                double startLeftPoint = onew * 37 + oneh * 9;
                canvas.drawText(string, (float) startLeftPoint + 1,
                        (float) (startTopPoint + realTxtRect.height() / 2 + 1), textPaint);
            } else if (CommonUtils.isLetters(string)) {
                double startLeftPoint = onew * 37 + oneh * 9;
                canvas.drawText(string, (float) startLeftPoint + 1,
                        (float) (startTopPoint + realTxtRect.height() / 2 + 1), textPaint);
            } else {
                if (string.length() == 1) {
                    double startLeftPoint = onew * 37 + oneh * 13;
                    canvas.drawText(string, (float) startLeftPoint + 1,
                            (float) (startTopPoint + realTxtRect.height() / 2 + 1), textPaint);
                } else if (string.length() == 2) {
                    double startLeftPoint = onew * 37 + oneh * 9;
                    canvas.drawText(string, (float) startLeftPoint + 1,
                            (float) (startTopPoint + realTxtRect.height() / 2 + 1), textPaint);
                } else {
                    double startLeftPoint = onew * 37;
                    canvas.drawText(string, (float) startLeftPoint + 1,
                            (float) (startTopPoint + realTxtRect.height() / 2 + 1), textPaint);
                }
            }


            return bitmap;
        } catch (Exception o) {
            o.printStackTrace();
        }

        return null;
    }

    /**
     * A drawable id of 0 from getVipAudienceIcon means no icon. Index and null errors are caught
     * so a bad offset leaves the row without the icon instead of failing getView.
     */
    public void setVipIconSpan(SpannableStringBuilder stringBuilder, long id, int startIndex, int endIndex) {
        try {
            int drawableId = CommonUtils.getVipAudienceIcon(id);
            if (drawableId != 0) {
                if (iconSpanCache.get(drawableId) == null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap);
                    stringBuilder.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    iconSpanCache.put(drawableId, imageSpan);
                } else {
                    stringBuilder.setSpan(iconSpanCache.get(drawableId), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the VIP icon there is no zero check; stripEmptyTags has already removed the rank tag
     * when getRankIconResId returns -1.
     */
    public void setGradeIconSpan(SpannableStringBuilder stringBuilder, int dan, int grade, int star, int startIndex, int endIndex) {
        try {
            int drawableId = CommonUtils.getRankIconResId(dan, grade, star);
            if (iconSpanCache.get(drawableId) == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap);
                stringBuilder.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                iconSpanCache.put(drawableId, imageSpan);
            } else {
                stringBuilder.setSpan(iconSpanCache.get(drawableId), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-leader badges carry the fan-group name drawn by createBadgeBitmap, so a cached span is
     * reused only when iconKeyCache holds the same name for that drawable; otherwise a new bitmap
     * replaces both entries. Leader badges are decoded unchanged. When no bitmap comes back,
     * nothing is placed and nothing cached.
     */
    public void setLoveBadgeSpan(SpannableStringBuilder stringBuilder, int loveLevel, int startIndex, int endIndex,
                                 String loveName, int loveBadge, boolean isLoveLeader) {
        try {
            LogUtil.errorWithTag("reallove", "isLoveLeader=" + isLoveLeader);
            int drawableId = CommonUtils.getLoveLevelIcon(loveLevel, loveBadge, isLoveLeader);
            LogUtil.errorWithTag("reallove", "drawableId=" + drawableId);
            if (iconSpanCache.get(drawableId) == null) {
                Bitmap bitmap = null;
                if (!isLoveLeader) {
                    bitmap = createBadgeBitmap(activity, drawableId, loveName);
                } else {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
                }
                if (null != bitmap) {
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap);
                    stringBuilder.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    iconSpanCache.put(drawableId, imageSpan);
                    iconKeyCache.put(drawableId, loveName);
                }
            } else {

                if (iconKeyCache.get(drawableId).equals(loveName)) {
                    stringBuilder.setSpan(iconSpanCache.get(drawableId), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    Bitmap bitmap = null;
                    if (!isLoveLeader) {
                        bitmap = createBadgeBitmap(activity, drawableId, loveName);
                    } else {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
                    }
                    if (null != bitmap) {
                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap);
                        stringBuilder.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        iconSpanCache.put(drawableId, imageSpan);
                        iconKeyCache.put(drawableId, loveName);
                    }
                }

            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Type -1 gives the mystery icon, 0 a host level icon and 1 a user level icon; other types
     * leave drawable id 0. User levels above 31 may use a per-user picture from
     * CommonUtils.findUserLevel.
     */
    public void setUserLevelSpan(SpannableStringBuilder stringBuilder, int type, int level, int startIndex, int endIndex, final String uid) {
        try {
            int drawableId = 0;
            if (type == -1) {
                drawableId = R.drawable.mystery_level_icon;
            } else {
                if (type == 0) {
                    //anchor
                    drawableId = CommonUtils.getHostLevelIcon(level);
                } else if (type == 1) {
                    //user
                    drawableId = CommonUtils.getUserLevelIcon(level);

                }
            }
            final String levelKey = uid + level + drawableId;
            UserCustomLevel mUserCustomLevel = null;
            String levelUrl = "";
            if (level > 31 && type == 1) {
                mUserCustomLevel = CommonUtils.findUserLevel(uid);
                if (null != mUserCustomLevel) {
                    String srcLevelUrl = mUserCustomLevel.getLevelUrl();
                    // The stored URL's segment between the last "/" and the first "_" is swapped
                    // for the level: "a/b/40_x.png" with level 45 becomes "a/b/45_x.png". replace
                    // acts on every match of that segment in the URL.
                    levelUrl = srcLevelUrl.replace(srcLevelUrl.substring(srcLevelUrl.lastIndexOf("/") + 1, srcLevelUrl.indexOf("_")), String.valueOf(level));
                    File destDir = CommonUtils.getZipDir(activity);
                    File desFile = new File(destDir, "/high_grade_" + uid);
                    // The cached span is dropped unless the saved "high_grade_" file exists and
                    // the level matches the stored URL, so a level change redraws the icon.
                    if (!(desFile.exists() && TextUtils.equals(levelUrl, mUserCustomLevel.getLevelUrl()))) {
                        gradeSpanCache.remove(levelKey);
                    }
                }
            }
            // On a miss the bundled icon is decoded first and serves as the fallback passed to
            // NineShowApplication.loadBitmap; the result is cached under the combined key.
            if (gradeSpanCache.get(levelKey) == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
                if (mUserCustomLevel != null) {
                    if (!TextUtils.isEmpty(levelUrl)) {

                        bitmap = NineShowApplication.loadBitmap(activity, levelUrl, bitmap);

                    } else {
                        File destDir = CommonUtils.getZipDir(activity);
                        File desFile = new File(destDir, "/high_grade_" + uid);
                        if (desFile.exists()) {

                            bitmap = ImageLoader.loadBitmap(activity, "file://" + desFile.getAbsolutePath());
                        } else {

                            bitmap = NineShowApplication.loadBitmap(activity, mUserCustomLevel.getLevelUrl(), bitmap);
                            downloadImage(levelUrl, "high_grade_" + uid);
                        }

                    }
                }

                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap);
                stringBuilder.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                gradeSpanCache.put(levelKey, imageSpan);
            } else {
                stringBuilder.setSpan(gradeSpanCache.get(levelKey), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties only the car, icon and gift caches; level, operator, badge and fan-name caches keep
     * their entries.
     */
    public void clearCaches() {
        carSpanCache.evictAll();
        iconSpanCache.evictAll();
        giftSpanCache.evictAll();
    }

    /**
     * Each call starts its own thread with no check for a download already running; errors are
     * only printed, and nothing here redraws the list when it finishes.
     */
    private void downloadImage(final String url, final String fileName) {
        if (activity == null) {
            return;
        }
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CommonUtils.downloadFileIfMissing(CommonUtils.getZipDir(activity), url, fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        ).start();
    }

    /**
     * Guard icon by guard id and level, sharing iconSpanCache with VIP, rank and love icons.
     */
    public void setLevelIconSpan(SpannableStringBuilder stringBuilder, long id, int level, int startIndex, int endIndex) {
        try {
            int drawableId = CommonUtils.getGuardLevelIcon(id, level);
            if (iconSpanCache.get(drawableId) == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap);
                stringBuilder.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                iconSpanCache.put(drawableId, imageSpan);
            } else {
                stringBuilder.setSpan(iconSpanCache.get(drawableId), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cache-backed icon placement used for dice and morra results, through operatorSpanCache.
     */
    public void setCachedIconSpan(SpannableStringBuilder stringBuilder, int drawableId, int startIndex, int endIndex) {
        try {
            if (operatorSpanCache.get(drawableId) == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap);
                stringBuilder.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                operatorSpanCache.put(drawableId, imageSpan);
            } else {
                stringBuilder.setSpan(operatorSpanCache.get(drawableId), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Badge icon placement; tabSpanCache is separate, so badges compete only with each other for
     * its ten slots.
     */
    public void setTabIconSpan(SpannableStringBuilder stringBuilder, int drawableId, int startIndex, int endIndex) {
        LogUtil.errorWithTag("tabchar", "drawableId =" + drawableId);
        try {
            if (tabSpanCache.get(drawableId) == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap);
                stringBuilder.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tabSpanCache.put(drawableId, imageSpan);
            } else {
                stringBuilder.setSpan(tabSpanCache.get(drawableId), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Places tag icons through applyInlineSpans for voice link rows; unlike the other span helpers
     * it catches no exceptions itself.
     */
    public void applyNicknameSpan(String content, ChatMessage chatMessage, SpannableStringBuilder ssb) {
        int levelStart;
        levelStart = applyInlineSpans(content, chatMessage, ssb);
        int rankEnd = levelStart;
        int end = 0;
        if (null != chatMessage.getNickname()) {
            end = levelStart + chatMessage.getNickname().length();
        }
        ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), rankEnd, rankEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    /**
     * Colors the display nickname plus one following character from the index applyInlineSpans
     * returns; for a private message the target name starts two characters later and also gets one
     * extra character. With "Ann" at 13 and target "Bob": 13–17 and 19–23. Errors are caught so a
     * mismatched template only loses color.
     */
    public void applyNicknameAndDstSpans(String content, ChatMessage chatMessage, SpannableStringBuilder ssb, boolean isPrivateMessage2) {
        try {


            int levelStart = applyInlineSpans(content, chatMessage, ssb);

            int nickEnd = levelStart + getDisplayNickname(chatMessage.getNickname()).length() + 1;

            ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), levelStart, nickEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (isPrivateMessage2) {
                levelStart = nickEnd + 2;
                nickEnd = levelStart + chatMessage.getDstusername().length() + 1;

                ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), levelStart, nickEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void applyEnterRoomSpans(String content, ChatMessage chatMessage, SpannableStringBuilder ssb, boolean isCar, String loveTitle) {
        int levelStart = applyInlineSpans(content, chatMessage, ssb);

        int rankEnd = levelStart;
        int end = levelStart;
        if (null != chatMessage.getNickname()) {

            // The name span covers the identity prefix and nickname, which getView passed as one
            // argument; getIntoRoomIdentity must be non-null whenever the nickname is.
            end = (levelStart + chatMessage.getIntoRoomIdentity().length() + chatMessage.getNickname().length());
            try {
                ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), rankEnd, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(chatMessage.getIntoRoomIdentity())) {
            ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), rankEnd,
                    rankEnd + chatMessage.getIntoRoomIdentity().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The account tag starts one character after the name; its length comes from
        // getAccountTag, the same call getView used to build the text.
        if (getAccountTag(chatMessage).length() > 0) {
            ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_operation_manager_showinfo_red_font)),
                    end + 1, end + getAccountTag(chatMessage).length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (isCar) {
            File destDir = CommonUtils.getZipDir(activity);
            File desFile = new File(destDir, "/car" + chatMessage.getCarId());
            try {

                if (desFile.exists()) {


                    if (carSpanCache.get(chatMessage.getCarId()) == null) {
                        Bitmap bitmap = ImageLoader.loadBitmap(activity, "file://" + desFile.getAbsolutePath());

                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap, 1);
                        // The car picture runs from name end + tag length + 4 + title length + 1
                        // to name end + tag length + 5 + car name length. With the name ending at
                        // 20, no tag, no title and car "Car", that is 25 to 28.
                        ssb.setSpan(imageSpan, end + getAccountTag(chatMessage).length() + 4 + loveTitle.length() + 1, end + getAccountTag(chatMessage).length() + 5 + chatMessage.getCarName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        carSpanCache.put(chatMessage.getCarId(), imageSpan);
                    } else {
                        ssb.setSpan(carSpanCache.get(chatMessage.getCarId()), end + getAccountTag(chatMessage).length() + 4 + loveTitle.length() + 1, end + getAccountTag(chatMessage).length() + 5 + chatMessage.getCarName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // When the car picture is not on disk, the car name is colored instead and
                    // loadCarResource starts fetching it.
                    ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_nickname_red)),
                            end + getAccountTag(chatMessage).length() + 4 + loveTitle.length() + 1,
                            end + getAccountTag(chatMessage).length() + 5 + chatMessage.getCarName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    loadCarResource(chatMessage.getCarId() + "");
                }
            } catch (IndexOutOfBoundsException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Colors the name as applyNicknameAndDstSpans does, then for dice or morra places the result
     * icon five characters after the colored part, nine characters wide: with the colored part
     * ending at 17 the icon covers 22 to 31. Other emotion types get no icon.
     */
    public void applyEmotionSpans(String content, ChatMessage chatMessage, SpannableStringBuilder ssb) {
        try {
            int levelStart = applyInlineSpans(content, chatMessage, ssb);

            int rankEnd = levelStart + getDisplayNickname(chatMessage.getNickname()).length() + 1;
            ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), levelStart, rankEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (chatMessage.getEmotionType() == 1) {
                int drawableId = getDiceIconRes(chatMessage);
                rankEnd += 5;
                setCachedIconSpan(ssb, drawableId, rankEnd, rankEnd + 9);
            } else if (chatMessage.getEmotionType() == 2) {
                int drawableId = getMorraIconRes(chatMessage);
                rankEnd += 5;
                setCachedIconSpan(ssb, drawableId, rankEnd, rankEnd + 9);
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }

    }


    /**
     * A message is a collapsible enter row when its id is 1001 or 1100, its wealth level is at
     * most 3 and hideEnterMsg is false. Since processEnterMessage gives each id-1100 message a
     * level from 0 to 3, all unreplaced ones qualify; id-1001 messages depend on their own level.
     */
    public boolean isEnterRoomMsg(ChatMessage chatMessage) {

        LogUtil.errorWithTag("checkEnterRoomMsg", "msg id = " + chatMessage.getMsgId() + " getWealthlevel =  " + chatMessage.getWealthlevel());
        if ((chatMessage.getMsgId() == 1001 || chatMessage.getMsgId() == 1100) && chatMessage.getWealthlevel() <= 3 && !hideEnterMsg) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A secret sender never counts as a guard, so no guard color is applied to them.
     */
    public boolean isGuardMessage(ChatMessage chatMessage) {
        return !isSecretSender(chatMessage) && chatMessage.getGuardId() > 0;
    }

    /**
     * Matches only the literal name "神秘人"; stripEmptyTags drops the operator and badge tags for it
     * and applyInlineSpans draws one mystery icon over all tags.
     */
    public boolean isSecretSender(ChatMessage chatMessage) {
        if ("神秘人".equals(chatMessage.getNickname())) {
            return true;
        }
        return false;
    }

    /**
     * Bracketed account id when it has 1 to 7 characters, else empty; "8888" gives "[8888]".
     * applyEnterRoomSpans measures with this same method so its lengths agree with the text.
     */
    private String getAccountTag(ChatMessage chatMessage) {
        return !TextUtils.isEmpty(chatMessage.getAccountid()) && chatMessage.getAccountid().length() >= 1 && chatMessage.getAccountid().length() <= 7 ? "[" + chatMessage.getAccountid() + "]" : "";
    }

    /**
     * Goes through CommonUtils.getDisplayName with the viewer's nickname when someone is signed
     * in; span helpers measure names with this same call so their lengths match what the template
     * printed.
     */
    private String getDisplayNickname(String nickname) {
        UserBase user = NineShowApplication.currentUser;
        return user != null ? CommonUtils.getDisplayName(nickname, user.getNickname()) : nickname;
    }

    /**
     * Guard ids 90003 and 90004 get the higher guard chat color; stripEmptyTags keeps the guard
     * tag only for ids 90001 to 90004.
     */
    public boolean isHigherGuard(int guardId) {
        if (guardId == 90003 || guardId == 90004) {
            return true;
        }

        return false;
    }

    /**
     * Guard ids 90001 and 90002 get the normal guard chat color.
     */
    public boolean isLowerGuard(int guardID) {
        if (guardID == 90001 || guardID == 90002) {
            return true;
        }

        return false;
    }

    /**
     * Click target of the fixed-index login rows. Type 0 opens registration and type 1 login, both
     * for a result with request codes 0 and 1 through the host's Activity; type 2 opens login when
     * nobody is signed in and the pay screen otherwise.
     */
    class LoginLinkSpan extends ClickableSpan {

        private int actionType = 0;

        public LoginLinkSpan(int type) {
            super();
            actionType = type;
        }

        @Override
        public void onClick(View view) {
            // Rapid repeat taps are ignored via CommonUtils.isShortInterval.
            if (CommonUtils.isShortInterval()) {
                return;
            }

            switch (actionType) {
                case 0: {
                    Intent intent = new Intent(activity, RegisterActivity.class);
                    intent.putExtra("isfromliveroom", true);
                    liveRoomHost.getContext().startActivityForResult(intent, 0);
                    break;
                }
                case 1: {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isfromliveroom", true);
                    liveRoomHost.getContext().startActivityForResult(intent, 1);
                    break;
                }
                case 2: {
                    if (NineShowApplication.currentUser == null) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("isfromliveroom", true);
                        liveRoomHost.getContext().startActivityForResult(intent, 1);
                    } else {
                        // The room id is parsed with Integer.parseInt, so it must be a decimal
                        // number or this throws.
                        Intent intent = new Intent(activity, ZhiFuActivity.class);
                        intent.putExtra("rid", Integer.parseInt(liveRoomHost.getRoomId()));
                        liveRoomHost.getContext().startActivity(intent);
                    }

                    break;
                }
            }
        }

        /**
         * Draws the link text in the selectable text color without underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.public_selece_textcolor));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Opens another room; taps are ignored when nobody is signed in. Room id "99001" forces room
     * type 2 before entering.
     */
    class RoomLinkSpan extends ClickableSpan {

        private String rid;
        private String isPlay;
        private int roomType;

        public RoomLinkSpan(String rid, String isPlay, int roomType) {
            super();
            this.rid = rid;
            this.isPlay = isPlay;
            this.roomType = roomType;
        }

        @Override
        public void onClick(View view) {
            if (NineShowApplication.currentUser == null) {
                return;
            }
            if ("99001".equals("" + rid)) {
                roomType = 2;
            }
            // Passes the adapter's roomMode along with the span's room type and id to
            // CommonUtils.closeRoomAndEnter.
            CommonUtils.closeRoomAndEnter(activity, roomMode, roomType, rid, 1, "");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Opens an activity page. A URL containing a fixed redirect address closes the live room, when
     * the activity is MBLiveRoomActivity, and goes to JumpHelper.openUrl; any other URL opens
     * AdvertiseActivity with the URL as its "url" extra.
     */
    class ActivityLinkSpan extends ClickableSpan {

        private String url;

        public ActivityLinkSpan(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            LogUtil.error("ActivityLink onClick " + url);
            if (url.contains("https://g.liveshow.example/redirect.html")) {
                if (activity instanceof MBLiveRoomActivity) {
                    ((MBLiveRoomActivity) activity).finish();
                }
                JumpHelper.openUrl(activity, url);
                return;
            }

            Intent intent = new Intent(activity, AdvertiseActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Opens a game: skips rapid repeats, then calls GameCenterHelper.onClick for each entry in the
     * room's version list whose game id matches, passing the adapter's roomInfo, which is null if
     * setRoomInfo was never called.
     */
    class GameLinkSpan extends ClickableSpan {

        private String gameID;

        public GameLinkSpan(String gameID) {
            super();
            this.gameID = gameID;
        }

        @Override
        public void onClick(View view) {
            if (CommonUtils.isRapidClick()) {
                return;
            }

            for (Version version : GameCenterHelper.getRoomVersionListData()) {
                if (TextUtils.equals(version.getGameId(), gameID)) {
                    GameCenterHelper.onClick(activity, version, roomInfo, GameCenterHelper.GAME_TYPE_LIVE, true);
                }
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Confirm opens SubPageActivity showing ShopFragment at page 3; cancel does nothing.
     */
    public void showOpenFaceDialog() {
        CommonUtils.showSimpleConfirmDialog(activity, "亲，您还没有开通斗图的功能,立即开通?", AppConstants.typeThree, new CommonUtils.ConfirmCallback() {
            @Override
            public void confirm(String entry) {
                Intent mzhifu = new Intent(activity, SubPageActivity.class);
                mzhifu.putExtra("CLASSFRAMENT", ShopFragment.class);
                mzhifu.putExtra("toPage", 3);
                activity.startActivity(mzhifu);
            }

            @Override
            public void cancle() {

            }
        });
    }

    /**
     * For each reward gift, places its picture on the character right after the first occurrence
     * of its name in the text, from cache or disk, and starts a download when the file is absent.
     * Any exception ends the loop, so later gifts get no picture.
     */
    private void setEggRewardSpans(SpannableStringBuilder stringBuilder, List<GiftInfo> gifts, String content) {
        try {
            for (GiftInfo info : gifts) {
                final String gid = info.getGid() + "";
                String key = GiftResourceUtils.Companion.getInstance().getGiftVersion(gid);
                int prizeGIndex = content.indexOf(info.getName()) + info.getName().length();
                File destDir2 = CommonUtils.getZipDir(activity);
                File desFile2 = new File(destDir2, "/mgift" + gid + "_" + key);
                if (desFile2.exists()) {
                    if (giftSpanCache.get(gid) == null) {
                        Bitmap bitmap = ImageLoader.loadBitmap(activity, "file://" + desFile2.getAbsolutePath());
                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap, 0);
                        stringBuilder.setSpan(imageSpan, prizeGIndex, prizeGIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        giftSpanCache.put(gid, imageSpan);
                    } else {
                        stringBuilder.setSpan(giftSpanCache.get(gid), prizeGIndex, prizeGIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                } else {
                    downloadGiftImage(gid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-gift form of setEggRewardSpans, used by id 335.
     */
    private void setGiftSpan(SpannableStringBuilder stringBuilder, String giftId, String giftPicName, String content) {
        try {
            final String gid = giftId;
            String key = GiftResourceUtils.Companion.getInstance().getGiftVersion(gid);
            int prizeGIndex = content.indexOf(giftPicName) + giftPicName.length();
            File destDir2 = CommonUtils.getZipDir(activity);
            File desFile2 = new File(destDir2, "/mgift" + gid + "_" + key);
            if (desFile2.exists()) {
                if (giftSpanCache.get(gid) == null) {
                    Bitmap bitmap = ImageLoader.loadBitmap(activity, "file://" + desFile2.getAbsolutePath());
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bitmap, 0);
                    stringBuilder.setSpan(imageSpan, prizeGIndex, prizeGIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    giftSpanCache.put(gid, imageSpan);
                } else {
                    stringBuilder.setSpan(giftSpanCache.get(gid), prizeGIndex, prizeGIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                downloadGiftImage(gid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a badge list, builds "[badge]" plus one "&" per badge beyond seven, stores it in
     * badgeTag and swaps it into the text: nine badges give "[badge]&&", seven or fewer keep
     * "[badge]". With no badge list both the text and badgeTag are left as they were.
     */
    private String replaceBadgeTag(ChatMessage chatMessage, String content) {
        if (null != chatMessage && null != chatMessage.getBadge()) {

            String temp = "[badge]";
            try {
                if (chatMessage.getBadge().size() > 0) {
                    temp = "[badge]";
                    for (int i = 0; i < chatMessage.getBadge().size() - 7; i++) {
                        temp += "&";
                    }
                } else {
                    temp = "[badge]";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            badgeTag = temp;
            return content.replace("[badge]", temp);
        }

        return content;
    }

    /**
     * Removes placeholders the sender has no icon for. Every tag except "[level]" is removed
     * together with the space after it, so an occurrence without a following space stays. Level
     * goes only when both level and source wealth are -1; guard stays for ids 90001–90004, VIP for
     * 800001–800004; love goes when love level is 0 or, without a love badge, the sender is not
     * trueLoveUid.
     */
    public String stripEmptyTags(String combineContent, ChatMessage chatMessage) {
        if (chatMessage.getSrclevel() == -1) {
            if (chatMessage.getSrcwealth().doubleValue() == -1.0) {
                combineContent = combineContent.replace(levelTag, "");
            }

        }

        if (!(chatMessage.getGuardId() == 90001 || chatMessage.getGuardId() == 90002 || chatMessage.getGuardId() == 90003
                || chatMessage.getGuardId() == 90004)) {
            combineContent = combineContent.replace(guardTag + " ", "");
        }

        if (!(chatMessage.getVipId() == 800001 || chatMessage.getVipId() == 800002 || chatMessage.getVipId() == 800003
                || chatMessage.getVipId() == 800004)) {
            combineContent = combineContent.replace(vipTag + " ", "");
        }

        if (chatMessage.getLoveLevel() == 0) {
            combineContent = combineContent.replace(loveTag + " ", "");
        }

        // Rank needs a non-zero dan and grade and an icon from getRankIconResId.
        if (chatMessage.getDan() == 0 || chatMessage.getGrade() == 0 || CommonUtils.getRankIconResId(chatMessage.getDan(), chatMessage.getGrade(), chatMessage.getStar()) == -1) {
            combineContent = combineContent.replace(rankTag + " ", "");
        }

        if (chatMessage.getSrcLoveBadge() == 0 && !TextUtils.equals(trueLoveUid, String.valueOf(chatMessage.getUid()))) {
            combineContent = combineContent.replace(loveTag + " ", "");
        }

        // The operator tag stays only for source identity "3" and a non-secret sender; the badge
        // tag needs at least one badge and a non-secret sender.
        if (TextUtils.isEmpty(chatMessage.getSrcidentity()) || !chatMessage.getSrcidentity().equals("3") || isSecretSender(chatMessage)) {
            combineContent = combineContent.replace(yunyingTag + " ", "");
        }
        if (null == chatMessage.getBadge() || chatMessage.getBadge().size() < 1 || isSecretSender(chatMessage)) {
            combineContent = combineContent.replace(badgeTag + " ", "");
        }
        return combineContent;
    }

    /**
     * Looks up the car in the car list stored in AppPrefs: the JSON must have code 200 and
     * data.carlist, and each entry whose id matches has its src downloaded under the URL's last
     * path segment minus extension, so ".../car12.png" is saved as "car12". Parse and index errors
     * are only printed.
     */
    private void loadCarResource(final String carId) {
        try {
            String s = AppPrefs.getInstance().getLiveCarList();
            JSONObject object = new JSONObject(s);
            int type = object.optInt("code");
            if (type != 200) {
                return;
            }
            JSONObject dataObject = object.optJSONObject("data");
            JSONArray carArray = dataObject.optJSONArray("carlist");
            for (int i = 0; i < carArray.length(); i++) {
                JSONObject jsonObject = carArray.getJSONObject(i);
                if (TextUtils.equals(jsonObject.getString("id"), carId)) {
                    String url = jsonObject.getString("src");
                    String fileAndPostfix = url.substring(url.lastIndexOf("/") + 1, url.length());
                    String fileName = fileAndPostfix.substring(0, fileAndPostfix.lastIndexOf("."));
                    downloadImage(url, fileName);
                }
            }
        } catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a gift picture on a new thread, versioned by GiftResourceUtils, and saves it as
     * "mgift<gid>_<version>", the name getView and setGiftSpan look for. The version is read again
     * on that thread.
     */
    private void downloadGiftImage(final String gid) {
        if (activity == null) {
            return;
        }
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String key = GiftResourceUtils.Companion.getInstance().getGiftVersion(gid);
                            CommonUtils.downloadFileIfStale(CommonUtils.getZipDir(activity), "https://img.liveshow.example/resource/mobile/image/chat/mgift" + gid + ".png?v=" + key, "mgift" + gid + "_" + key, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        ).start();
    }

    /**
     * Posts the pid through HttpClient. A reply whose code is not 200 shows the server's message;
     * an unparseable reply shows a fixed failure toast, since parseResponse returns null on
     * malformed JSON; a network failure shows nothing.
     */
    private void syncCollectedEmotion(int pid) {
        HttpClient httpClient = HttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("pid", pid);
        httpClient.request("https://api.liveshow.example/v2/room_live/recordPhoto", params,
                new BaseJsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseResultInfo response) {
                        if (response != null) {
                            if (response.getCode() != 200) {
                                ToastUtils.show(NineShowApplication.appContext, response.getMessage());
                            }
                        } else {
                            ToastUtils.show(NineShowApplication.appContext, "同步收藏表情失败");
                        }
                    }

                    @Override
                    protected BaseResultInfo parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                        Gson gson = new GsonBuilder().create();
                        BaseResultInfo info;
                        try {
                            info = gson.fromJson(rawJsonData, BaseResultInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            info = null;
                        }
                        return info;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseResultInfo errorResponse) {
                    }
                });
    }

    /**
     * Uses FileInputStream.available() as the file's length. A missing file is created empty and 0
     * is returned, which the gift branch treats as not yet downloaded.
     */
    private int getFileSize(File fileS) {
        int size = 0;
        try {
            if (fileS.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(fileS);
                size = fis.available();
            } else {
                fileS.createNewFile();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Replaces both pools. welcomeArray must be non-null; a null contentArray leaves contentList
     * empty, which stops processEnterMessage from replacing any message.
     */
    public void setWelcomeAndContentLists(ArrayList<String> welcomeArray, ArrayList<String> contentArray) {
        welcomeList.clear();
        contentList.clear();
        welcomeList.addAll(welcomeArray);
        if (contentArray != null) {
            contentList.addAll(contentArray);
        }


    }

}
