/*
 * Renders a live room's chat feed in a RecyclerView, turning each ChatMessage into styled text
 * whose layout and spans are picked by the message id. Incoming messages either replace the last
 * row, when two enter messages in a row would collapse into one, or go through the pending list,
 * which flushPendingMessages trims and appends in one batch. Binding builds a string from a
 * resource template with placeholder tags such as "[level]" and "[badge]". replaceTags removes the
 * tags the message does not use, and the tag-span helpers cover the remaining tags with cached
 * BitmapImageSpan icons. Clickable spans defined as inner classes open user profiles, rooms, web
 * pages, games and the login or payment screens. Adapter fields trueLoveUid, badgeTag and the
 * enter-message counters are shared state that binding and adding both read and write.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.Badge;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.block.MonitorTextView;
import com.ixvavel.sixninexiu.common.AppPrefs;
import com.ixvavel.sixninexiu.common.ConfigPrefs;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftResourceUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtils;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.constants.AppConstants;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.fragment.ShopFragment;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.thirdfunc.jump.JumpHelper;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.NSGifView;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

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
 * Holds the message list plus a set of small icon caches, so the same span object can be reused
 * across rows instead of decoding a bitmap on every bind.
 */
public class LiveRoomChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType; onCreateViewHolder inflates the plain chat layout
     * for TYPE_CHAT and the colour-bar layout for TYPE_DOUTU.
     */
    private final static int TYPE_CHAT = 0; // 文字消息
    private final static int TYPE_DOUTU = 2; // 彩条消息

    /**
     * Placeholder tokens that appear in the chat string templates. Each tag that survives
     * replaceTags is later covered by an image span, so the tag's character length sets the width
     * of text the icon replaces.
     */
    private String levelTag = "[level]";
    private String vipTag = "[vip]";
    private String guardTag = "[guard]";
    private String loveTag = "[love]";
    private String rankTag = "[rank]";
    /**
     * badgeTag is not fixed: setBadgeTag reassigns it for every message it formats, so
     * appendChatTagSpans must run after setBadgeTag for the same message to find the right tag.
     */
    private String badgeTag = "[badge]";
    private String operatorTag = "[yunying]";
    private String anchorTag = "[anchor]";
    private String managerTag = "[manage]";
    /**
     * Rows shown by the RecyclerView; getItemCount and every bind read this list directly.
     */
    private List<ChatMessage> messages;
    /**
     * Buffer filled by queueMessage and emptied by flushPendingMessages; it is created lazily on
     * the first queued message.
     */
    private List<ChatMessage> pendingMessages;
    /**
     * Scratch list used only by trimMessageList to hold the rows it keeps while the main list is
     * cleared.
     */
    private List<ChatMessage> tempMessages;
    private SmileyParser smileyParser;
    /**
     * Supplies the current RoomInfo, room id and host Activity for view typing, profile dialogs
     * and the login or payment links.
     */
    private ChatHost roomController;
    private Activity activity;
    /**
     * Passed through to CommonUtils.closeRoomAndEnter when a room link span is tapped.
     */
    private int liveType;
    /**
     * Set through setRoomInfo; read by gift, follow and link rendering, and null until setRoomInfo
     * is called.
     */
    private RoomInfo roomInfo;
    /**
     * Span caches keyed by gift id string or drawable resource id. The constructor gives each a
     * capacity of 10, and with LruCache's default sizeOf of 1 that means at most 10 entries each.
     */
    private LruCache<String, BitmapImageSpan> giftDrawableCache;
    private LruCache<Integer, BitmapImageSpan> loveIconCache;
    private LruCache<String, BitmapImageSpan> highGradeCache;
    private LruCache<Integer, BitmapImageSpan> carIconCache;
    /**
     * Stores, per love icon resource id, the title text that was drawn into the bitmap cached in
     * loveIconCache, so setLoveIcon can tell when a cached icon carries a different title.
     */
    private LruCache<Integer, String> loveIconKeys;
    private LruCache<Integer, BitmapImageSpan> operatorIconCache;
    private LruCache<Integer, BitmapImageSpan> tabIconCache;
    private LruCache<Integer, BitmapImageSpan> anchorIconCache;
    private LruCache<Integer, BitmapImageSpan> managerIconCache;

    private PersonalActionManager userProfileHelper;
    /**
     * When true, enter-message binding also calls cleanNickname on the nickname.
     */
    private boolean showEnterNotice;
    /**
     * Counters used by applyEnterTemplate; nothing in the adapter resets them, so they run over
     * the adapter's whole life.
     */
    private int enterMessageCount = 0;
    private int replacedMessageCount = 0;
    boolean isFromAudience = false;
    /**
     * Texts picked at random for enter messages; both lists start empty and are refilled by
     * setWelcomeTexts.
     */
    private ArrayList<String> welcomeTexts = new ArrayList();
    private ArrayList<String> specialTexts = new ArrayList();
    private Random random = new Random();
    /**
     * Callback fired by the "follow too" button in follow notices; without it, a tap does nothing.
     */
    private FollowClickListener followClickListener;
    private final static List VIEW_TYPES = new ArrayList(Arrays.asList(TYPE_CHAT, TYPE_DOUTU));
    /**
     * Uid string of the room's top fan. It is set by setTrueLoveUid, setRoomInfo and during
     * binding of gift and enter messages, and read by replaceTags and the love-tag logic; an empty
     * string means no top fan is known.
     */
    private String trueLoveUid = "";

    public LiveRoomChatAdapter(Activity activity, ChatHost roomController,
                               boolean isFromAudience, int liveType, boolean showEnterNotice) {
        this.isFromAudience = isFromAudience;
        this.activity = activity;
        this.liveType = liveType;
        this.showEnterNotice = showEnterNotice;
        this.messages = new ArrayList();
        this.tempMessages = new ArrayList();
        // SmileyParser.getInstance() returns a shared parser, which is used to turn emoticon codes
        // in plain chat text into images.
        this.smileyParser = SmileyParser.getInstance();
        this.roomController = roomController;
        this.userProfileHelper = new PersonalActionManager();
        // Every cache is created with a maximum of 10 entries; loveIconCache also stores star,
        // guard and noble icons, so these share those 10 slots.
        this.giftDrawableCache = new LruCache(10);
        this.loveIconCache = new LruCache(10);
        this.highGradeCache = new LruCache(10);
        this.carIconCache = new LruCache(10);
        this.loveIconKeys = new LruCache(10);
        this.operatorIconCache = new LruCache(10);
        this.tabIconCache = new LruCache(10);
        this.anchorIconCache = new LruCache(10);
        this.managerIconCache = new LruCache(10);
    }

    /**
     * Maps the emotion result 0..5 to the six dice face drawables; any other value gives -1.
     */
    private int getEmotionDiceIcon(ChatMessage msg) {
        int emotionRes = msg.getEmotionResult();
        switch (emotionRes) {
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
     * Maps the emotion result 0, 1 and 2 to the three hand drawables; other values give -1.
     */
    public int getEmotionMorraIcon(ChatMessage msg) {
        int emotionRes = msg.getEmotionResult();
        switch (emotionRes) {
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
     * 返回守护消息名字的字体颜色
     *
     * @param message
     * @return
     */
    private int getGuardNameColor(ChatMessage message) {
        // Guards are split into two tiers by guard id, and each tier has three colour bands by
        // guard level. For example, guard id 90003 with level 5 gets the higher 4-6 colour. A
        // guard message whose id is in neither tier, and every non-guard message without a VIP
        // seat, falls through to white.
        if (isGuardMessage(message)) {
            if (isLowerGuard(message.getGuardId())) {
                // Levels 1-3, 4-6 and 7-9 each have their own colour; any other level, such as 0
                // or 10, uses the tier's plain colour.
                if (message.getGuardLevel() >= 1 && message.getGuardLevel() <= 3) {
                    return ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_normal_1_3);
                } else if (message.getGuardLevel() >= 4 && message.getGuardLevel() <= 6) {
                    return ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_normal_4_6);
                } else if (message.getGuardLevel() >= 7 && message.getGuardLevel() <= 9) {
                    return ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_normal_7_9);
                } else {
                    return ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_normal);
                }
            } else if (isHigherGuard(message.getGuardId())) {
                if (message.getGuardLevel() >= 1 && message.getGuardLevel() <= 3) {
                    return ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_higher_1_3);
                } else if (message.getGuardLevel() >= 4 && message.getGuardLevel() <= 6) {
                    return ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_higher_4_6);
                } else if (message.getGuardLevel() >= 7 && message.getGuardLevel() <= 9) {
                    return ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_higher_7_9);
                } else {
                    return ContextCompat.getColor(activity, R.color.mb_liveroom_chat_guard_higher);
                }
            }
        } else if (message.getIsVipSeat() == 1) {
            return ContextCompat.getColor(activity, R.color.mb_liveroom_chat_vip_higher);
        }
        return ContextCompat.getColor(activity, R.color.white);
    }


    /**
     * 是否是低等级的守护
     *
     * @param guardId
     * @return
     */
    public boolean isLowerGuard(int guardId) {
        // Only ids 90001 and 90002 count as the lower tier; every other id, including 0, returns
        // false.
        if (guardId == 90001 || guardId == 90002 ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是高等级的守护
     *
     * @param guardId
     * @return
     */
    public boolean isHigherGuard(int guardId) {
        // Only ids 90003 and 90004 count as the higher tier.
        if (guardId == 90003 || guardId == 90004) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A stealth sender never counts as a guard, so mystery users get neither guard colours nor
     * guard treatment here.
     */
    public boolean isGuardMessage(ChatMessage message) {
        return !isStealth(message) && message.getGuardId() > 0;
    }

    /**
     * Wealth level 5 or below; addLiveMessage uses it to decide whether the previous enter row may
     * be overwritten.
     */
    private boolean isLowWealth(ChatMessage message) {
        return message.getWealthlevel() <= 5;
    }

    /**
     * Message ids 1001 and 1100 are the two ids handled as enter messages throughout the adapter.
     */
    private boolean isEnterType(ChatMessage message) {
        return message.getMsgId() == 1001 || message.getMsgId() == 1100;
    }

    /**
     * True when the stealth card flag is 1, when the nickname is exactly 神秘人, or when the content
     * starts with 神秘人. The content check is skipped when the content is null.
     */
    public boolean isStealth(ChatMessage chatMessage) {
        return chatMessage.getStealthCard() == 1 || "神秘人".equals(chatMessage.getNickname()) ||
                chatMessage.getContent() != null && chatMessage.getContent().startsWith("神秘人");
    }


    /**
     * 添加一条群聊消息
     *
     * @param msgInfo
     */
    public void addLiveMessage(ChatMessage msgInfo) {
        // If the new message and the last row are both enter messages and the last row's sender
        // has wealth level 5 or lower, the last row is overwritten in place. Because
        // applyEnterTemplate sets the wealth of id-1100 messages to 0..3, an 1100 row added here
        // stays replaceable by the next enter message unless it was turned into a -33 message.
        if (isEnterType(msgInfo) && messages.size() > 0 && isEnterType(messages.get(messages.size() - 1)) && isLowWealth(messages.get(messages.size() - 1))) {
            //最新的一条是进场消息,并且当前也是一条进场消息,而且前一条是5等或者小于5等
            //直接替换列表中的最后一条
            messages.remove(messages.size() - 1);
            // The incoming message gets its welcome text before it is stored, just as queued
            // messages do.
            messages.add(fillWelcomeText(msgInfo));
            // The list size is unchanged, so only the last row is redrawn instead of inserting a
            // new row.
            notifyItemChanged(messages.size() - 1);
        } else {
            //其他一样添加到队列之中
            queueMessage(msgInfo);
            // Anything else is buffered and flushed at once, which also runs the size trim.
            flushPendingMessages();
        }
    }


    /**
     * Overrides the top-fan uid until binding or setRoomInfo replaces it.
     */
    public void setTrueLoveUid(String loveUid) {
        trueLoveUid = loveUid;
    }

    /**
     * Fills the welcome text of enter messages. Id 1100 goes through applyEnterTemplate. Id 1001
     * takes its enterMsg if present; otherwise, only when welcome is empty, it picks a string by
     * wealth level, e.g. wealth 15 gets the chat_enter_room_new_rich text and wealth 25 the
     * rich_more text.
     */
    private ChatMessage fillWelcomeText(ChatMessage m) {
        // Runs first so that an 1100 message that gets turned into a -33 message skips the 1001
        // check below.
        m = applyEnterTemplate(m);
        if (m.getMsgId() == 1001) {
            // A server-supplied enter message always wins over the generated welcome text.
            if (!TextUtils.isEmpty(m.getEnterMsg())) {
                m.setWelcome(m.getEnterMsg());
            } else if (TextUtils.isEmpty(m.getWelcome())) {
                //自定义进场提示
                if (m.getWealthlevel() > 20) {
                    m.setWelcome(NineShowApplication.instance.getString(R.string.chat_enter_room_new_rich_more));
                } else if (m.getWealthlevel() > 10) {
                    m.setWelcome(NineShowApplication.instance.getString(R.string.chat_enter_room_new_rich));
                } else {
                    m.setWelcome(NineShowApplication.instance.getString(R.string.chat_enter_room_new_poor));
                }
            }
        }
        return m;
    }

    /**
     * Rewrites id-1100 messages only; the message passes through unchanged for any other id or for
     * null. Each 1100 message increments enterMessageCount once, on every branch.
     */
    private ChatMessage applyEnterTemplate(ChatMessage m) {
        if (m != null && m.getMsgId() == 1100) {
            // Draws a number from 5 to 11 on each call, so the random trigger can only fire while
            // the counter is between 5 and 11.
            int tempRandCount = new Random().nextInt(7) + 5;
            // With the counter never reset, the count==5 trigger fires once per adapter; the
            // random trigger matches at most a few times early on.
            if (enterMessageCount == 5 || tempRandCount == enterMessageCount) {//进场消息第五条或者第 tempRandCount 条替换为一条自己设定的特别消息,且替换消息不能超过4条
                // The check passes while replacedMessageCount is 0 through 4, so at most five
                // messages are replaced, and only when special texts were provided.
                if (replacedMessageCount <= 4 && !TextUtils.isEmpty(randomSpecialText())) {
                    replacedMessageCount++;
                    m.setContent(randomSpecialText());
                    // Id -33 makes the message render through the public chat branch, with the
                    // special text as its content, instead of as an enter row.
                    m.setMsgId(-33);
                    m.setEmojiId(-1);
                    enterMessageCount++;
                } else {
                    // A welcome text already set on the message is kept; otherwise a random one is
                    // chosen, or the fixed 进入房间 text when no welcome texts are loaded.
                    if (TextUtils.isEmpty(m.getWelcome())) {
                        if (TextUtils.isEmpty(randomWelcomeText())) {
                            m.setWelcome("进入房间");
                        } else {
                            m.setWelcome(randomWelcomeText());
                        }
                    }
                    enterMessageCount++;
                }
            } else {
                if (TextUtils.isEmpty(m.getWelcome())) {
                    if (TextUtils.isEmpty(randomWelcomeText())) {
                        m.setWelcome("进入房间");
                    } else {
                        m.setWelcome(randomWelcomeText());
                    }
                }
                enterMessageCount++;
            }
            // The level is random in 0..3 and written to both srclevel and wealthlevel, so the
            // level icon and isLowWealth both see the random value.
            int rand = random.nextInt(4);//随机设置进场消息的级别 0,1,2,3
            m.setSrclevel(rand);
            m.setWealthlevel(rand);
        }
        return m;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // getItemViewType only returns TYPE_CHAT or TYPE_DOUTU, so these two branches cover every
        // type it produces.
        if (viewType == TYPE_CHAT) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_liveroom_chat, viewGroup, false);
            return new ChatViewHolder(view);
        }
        if (viewType == TYPE_DOUTU) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mb_item_liveroom_chat_caitiao, viewGroup, false);
            return new DoutuViewHolder(view);
        }
        return null;
    }

    /**
     * Returns null when no texts are loaded; callers check with TextUtils.isEmpty before using the
     * result.
     */
    private String randomWelcomeText() {
        if (welcomeTexts == null || welcomeTexts.size() == 0) {
            return null;
        } else {
            Random rand = new Random();
            int value = rand.nextInt(welcomeTexts.size());
            return welcomeTexts.get(value);
        }
    }

    private String randomSpecialText() {
        if (specialTexts == null || specialTexts.size() == 0) {
            return null;
        } else {
            Random rand = new Random();
            int value = rand.nextInt(specialTexts.size());
            return specialTexts.get(value);
        }
    }


    /**
     * 添加消息队列
     *
     * @param m
     */
    public void queueMessage(ChatMessage m) {
        // Welcome text is filled on entry so the buffered message is ready to render.
        m = fillWelcomeText(m);
        if (pendingMessages == null) {
            pendingMessages = new ArrayList<>();
        }
        pendingMessages.add(m);
    }

    /**
     * 向聊天列表直接插入聊天数据
     */
    public void flushPendingMessages() {
        // Does nothing when there is nothing pending, so calling it repeatedly is harmless.
        if (messages != null && pendingMessages != null && pendingMessages.size() > 0) {
            //处理超出180条记录，会删除很多数据。
            trimMessageList();
            messages.addAll(pendingMessages);
            // A whole-list refresh is used because the trim may have removed rows from the front.
            notifyDataSetChanged();
            // Cleared only after addAll has copied the messages into the shown list.
            pendingMessages.clear();
        }
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * roomInfo must be non-null; it also resets trueLoveUid to the room's top fan.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        this.trueLoveUid = roomInfo.getTruelove_numberone();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end fall back to the plain chat type rather than reading the list.
        if (position >= messages.size()) {
            return TYPE_CHAT;
        }
        ChatMessage message = messages.get(position);
        if (message.getMsgId() == 3 || message.getMsgId() == -33) {
            // The colour-bar layout is used only for ids 3 or -33 whose content holds an "<img
            // style=" tag while the room type is 8; every other message uses TYPE_CHAT.
            if (!TextUtils.isEmpty(message.getContent()) && message.getContent().indexOf("<img style=") != -1 && roomController.getRoomInfo().getRoomType() == 8) {

                return TYPE_DOUTU;
            }
            if (message.getEmojiId() == -1) {
                return TYPE_CHAT;
            } else {
                return TYPE_CHAT;
            }
        } else {
            return TYPE_CHAT;
        }

    }

    /**
     * welcomeTexts must be non-null because it is passed to addAll; specialTexts may be null, in
     * which case the special list just stays empty.
     */
    public void setWelcomeTexts(ArrayList<String> welcomeTexts, ArrayList<String> specialTexts) {
        this.welcomeTexts.clear();
        this.specialTexts.clear();
        this.welcomeTexts.addAll(welcomeTexts);
        if (specialTexts != null) {
            this.specialTexts.addAll(specialTexts);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Binding branches on the message id. Each branch sets colours, text and spans on the
        // reused holder, which is why the shared views are reset first.
        int type = getItemViewType(i);
        // An out-of-range position is only logged and the content view hidden; the list read below
        // still uses the same index.
        if (messages != null && messages.size() <= i) {
            if (type == TYPE_CHAT) {
                LogUtil.errorBf("chat IndexOutOfBoundsException");
                ((ChatViewHolder) viewHolder).contentView.setVisibility(View.GONE);
            }
        }
        ChatMessage message = messages.get(i);
        String showMessage = null;
        boolean isToUser = false;
        // Colour-bar rows show the sender line as styled text and the bar itself as an image in
        // faceView.
        if (type == TYPE_DOUTU) {
            if (roomController.getRoomInfo().getRoomType() == 8) {
                // With a target user the "say to" template is used, and isToUser is passed on to
                // setNicknameSpan.
                if (message.getDstuid() > 0) {
                    isToUser = true;
                    showMessage = activity.getString(R.string.mb_live_chat_user_say2b, cleanNickname(message.getNickname()), message.getDstusername(), "");
                    showMessage = setBadgeTag(message, showMessage);
                } else {
                    showMessage = activity.getString(R.string.mb_live_chat_user_say, cleanNickname(message.getNickname()), "");
                    showMessage = setBadgeTag(message, showMessage);
                }
                ((DoutuViewHolder) viewHolder).contentView.setMovementMethod(LinkMovementMethod.getInstance());
                showMessage = replaceTags(showMessage, message);
                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                setNicknameSpan(showMessage, message, style, isToUser);
                ((DoutuViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_msg));
                ((DoutuViewHolder) viewHolder).contentView.setText(style);
                // faceView remembers the resource id it last showed, so a recycled row showing the
                // same bar does not reload the image.
                Object obj = ((DoutuViewHolder) viewHolder).faceView.getTag(R.id.tag_caitiao);
                // "//color_bar/" is 12 characters long, so the name runs from just after it to the
                // last dot. For example, content ending in "//color_bar/abc.gif" gives the
                // drawable name "live_abc".
                int start = message.getContent().lastIndexOf("//color_bar/") + 12;
                int end = message.getContent().lastIndexOf(".");
                String drawableName = "live_" + message.getContent().substring(start, end);
                int resId = ViewUtils2.getDrawableId(drawableName);
                Uri uri = Uri.parse("res://com.ixvavel.sixninexiu.appunion/" + resId);
                if (obj == null || !obj.equals(resId)) {
                    ViewUtils2.setImageUri(((DoutuViewHolder) viewHolder).faceView, uri);
                    ((DoutuViewHolder) viewHolder).faceView.setTag(R.id.tag_caitiao, resId);
                }
            }
            return;
        }
        // Recycled holders may still show the follow button or name line from an earlier message,
        // so both are hidden and the content view made visible before each bind.
        ViewUtils2.setGone(((ChatViewHolder) viewHolder).followTooView);
        ViewUtils2.setGone(((ChatViewHolder) viewHolder).spanView);
        ViewUtils2.setVisible(((ChatViewHolder) viewHolder).contentView);
        ((ChatViewHolder) viewHolder).contentView.setMovementMethod(LinkMovementMethod.getInstance());
        ((ChatViewHolder) viewHolder).spanView.setMovementMethod(LinkMovementMethod.getInstance());
        ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_msg));
        // Each case below builds its own text; ids not listed fall to the default, which blanks
        // the row.
        switch (message.getMsgId()) {
            case 3:
            case -33: {
                LogUtils.logObjects(new Object[]{"MESSAGE_PUBLIC_CHAT   " + message});
                // Stealth senders are renamed on the message object itself, so later binds of this
                // row also show 神秘人.
                if (message.getStealthCard() == 1) {
                    message.setNickname("神秘人");
                }
                ((ChatViewHolder) viewHolder).spanView.setVisibility(View.VISIBLE);
                ((ChatViewHolder) viewHolder).contentView.setVisibility(View.VISIBLE);
                // The content text takes the sender's guard or VIP colour, while the name line is
                // styled separately in spanView.
                int guaudColloer = getGuardNameColor(message);
                ((ChatViewHolder) viewHolder).contentView.setTextColor(guaudColloer);
                // Image-tag content outside room type 8 is shown as raw text under a name line
                // built from the lager_glory template.
                if (message.getContent() != null && message.getContent().indexOf("<img style=") != -1 && roomController.getRoomInfo().getRoomType() != 8) {
                    showMessage = activity.getString(R.string.mb_live_chat_lager_glory, cleanNickname(message.getNickname()));
                    showMessage = setBadgeTag(message, showMessage);
                    showMessage = replaceTags(showMessage, message);
                    SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                    setNicknameSpan(showMessage, message, style, false);
                    ((ChatViewHolder) viewHolder).spanView.setText(style);
                    ((ChatViewHolder) viewHolder).contentView.setText(message.getContent());
                } else if (message.getEmotionId() != -1) {
                    // Emotion messages build the name line only when the content is empty;
                    // otherwise the name line is an empty string.
                    showMessage = TextUtils.isEmpty(message.getContent()) ? setBadgeTag(message, "") : "";
                    showMessage = replaceTags(showMessage, message);
                    SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                    setMessageSpans(showMessage, message, style);
                    CharSequence ss = message.getContent();
                    // The dice label is added when emotionType is 1, and the hand-game label when
                    // emotionId is 2.
                    if (message.getEmotionType() == 1) {
                        ss = "骰子结果: " + ss;
                    } else if (message.getEmotionId() == 2) {
                        ss = "猜拳结果: " + ss;
                    }
                    ((ChatViewHolder) viewHolder).spanView.setText(style);
                    ((ChatViewHolder) viewHolder).contentView.setText(ss);
                } else {
                    // Plain chat: the name line goes in spanView and the text, with emoticons
                    // parsed, in contentView.
                    CharSequence ss = message.getContent();
                    showMessage = activity.getString(R.string.mb_live_chat_lager_glory, cleanNickname(message.getNickname()));
                    if (message.getDstuid() > 0) {
                        // A message with a target user shows "@name " before its text and marks
                        // isToUser.
                        ss = "@" + message.getDstusername() + " " + message.getContent();
                        isToUser = true;
                    }
                    showMessage = setBadgeTag(message, showMessage);
                    showMessage = replaceTags(showMessage, message);
                    SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                    setNicknameSpan(showMessage, message, style, isToUser);
                    ((ChatViewHolder) viewHolder).spanView.setText(style);
                    ((ChatViewHolder) viewHolder).contentView.setText(smileyParser.parseSmileys(ss.toString()));
                }
                cleanNickname(message.getNickname());
                break;
            }
            case -3:
            case -1: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                SpannableStringBuilder style = new SpannableStringBuilder(message.getContent());
                // 固定位置的注册、登录、充值链接
                style.setSpan(new LoginPromptSpan(0), 56, 58, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                style.setSpan(new LoginPromptSpan(1), 59, 61, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (-1 == message.getMsgId()) {
                    style.setSpan(new LoginPromptSpan(2), 109, 111, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case -4:
            case -2: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                SpannableStringBuilder style = new SpannableStringBuilder(message.getContent());
                // Only the recharge link is added here, at offsets 77-79, so the content must be
                // at least 79 characters long.
                style.setSpan(new LoginPromptSpan(2), 77, 79, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 1000: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Id 1000 shows its content unchanged in the system colour.
                showMessage = message.getContent();
                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 9: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // tipmsg ends in a space that the gift icon later covers. For example, 2 of gift
                // "X" gives "2个X ".
                String tipmsg = message.getGiftCount() + "个" + message.getGiftName() + " ";
                showMessage = activity.getString(R.string.live_chat_win_prize_text_2, message.getNickname(), tipmsg, "" + message.getWin_price());
                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                // Extends the price colour span two characters past the price digits.
                int tenTwo = 2;

                // Colours the gift count and name; the range is found by searching for tipmsg in
                // the finished string.
                style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), showMessage.indexOf(tipmsg), showMessage.indexOf(tipmsg) + tipmsg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //显示礼物图片
                final File zipDir = CommonUtils.getZipDir((Context) activity);
                String md5_1 = GiftResourceUtils.Companion.getInstance().getGiftVersion(message.getGid() + "");
                // Gift images are looked up as "mgift<gid>_<version>" in the zip directory, the
                // same name downloadGiftImage saves to.
                final File f = new File(zipDir, "/mgift" + message.getGid() + "_" + md5_1);
                if (f.exists()) {
                    // A cached span is reused for every later row showing the same gift id.
                    if (giftDrawableCache.get(message.getGid() + "") == null) {
                        Bitmap bmp = ImageLoader.loadBitmap(activity, "file://" + f.getAbsolutePath());
                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp, 1);
                        // The icon covers the last character of tipmsg, the trailing space. With
                        // "2个X " at index 10, the colour spans 10..14 and the icon 13..14.
                        style.setSpan(imageSpan, showMessage.indexOf(tipmsg) + tipmsg.length() - 1, showMessage.indexOf(tipmsg) + tipmsg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        giftDrawableCache.put(message.getGid() + "", imageSpan);
                    } else {
                        style.setSpan(giftDrawableCache.get(message.getGid() + ""), showMessage.indexOf(tipmsg) + tipmsg.length() - 1, showMessage.indexOf(tipmsg) + tipmsg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // For example, a price of 500 found at index 20 is coloured from 20 to 25,
                // covering the three digits plus two following characters.
                style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), showMessage.indexOf(message.getWin_price() + ""), showMessage.indexOf(message.getWin_price() + "") + ("" + message.getWin_price()).length() + tenTwo, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((ChatViewHolder) viewHolder).contentView.setText(style);

                break;
            }
            case 26:
            case 74:
            case 78: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Game reward notices for ids 26, 74 and 78, which differ only in the game name
                // and tip text.
                StringBuffer buffer = new StringBuffer();
                List<GiftInfo> giftList = message.getEggRewardList();
                if (giftList != null && giftList.size() > 0) {
                    // Every reward is written as "<num>个<name>" followed by two spaces;
                    // appendEggRewardIcons later searches for exactly this text.
                    for (int j = 0; j < giftList.size(); j++) {
                        if (j == giftList.size() - 1) {
                            buffer.append(giftList.get(j).getNum() + "个" + giftList.get(j).getName() + "  ");
                        } else {
                            buffer.append(giftList.get(j).getNum() + "个" + giftList.get(j).getName() + "  ");
                        }
                    }
                }
                String game = "砸金蛋";
                String tip = " 周二砸蛋日";
                // Id 26 keeps the defaults, 74 uses an empty tip, and any other id here, which can
                // only be 78, gets the third game name.
                if (message.getMsgId() == 26) {
                    game = "砸金蛋";
                    tip = " 周二砸蛋日";
                } else if (message.getMsgId() == 74) {
                    game = "蓄力飞镖";
                    tip = " ";
                } else {
                    game = "大航海";
                    tip = " 周三航海日";
                }
                SpannableStringBuilder style;
                // With a lucky award, the longer template also carries the tip and award unit;
                // otherwise the shorter one lists just the rewards.
                if (message.getAwardCount() > 0) {
                    String aUnit = message.getAwardCount() + "个" + message.getAwardGiftName();
                    showMessage = activity.getString(R.string.live_chat_game_award_lucky, message.getNickname(), game, buffer, tip, aUnit + " ");
                    style = new SpannableStringBuilder(showMessage);
                    int start2 = showMessage.indexOf(game);
                    int end2 = start2 + game.length();
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // appendEggRewardIcons changes the builder in place and returns it, so imageSb
                    // and style are the same object.
                    SpannableStringBuilder imageSb = appendEggRewardIcons(style, giftList, showMessage);
                    // Both offsets count back from the first "】". If aUnit is "2个X" (3 characters)
                    // and "】" sits at 20, the unit is coloured over 16..19 and the gift icon goes
                    // on character 19.
                    int start3 = showMessage.indexOf("】") - aUnit.length() - 1;
                    int end3 = start3 + aUnit.length();
                    imageSb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start3, end3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int start4 = showMessage.indexOf("】") - 1;
                    // appendGiftIcon does not read the cache; it decodes the gift file again and
                    // overwrites the cached span.
                    style = appendGiftIcon(imageSb, message.getGid() + "", start4);
                } else {
                    showMessage = activity.getString(R.string.live_chat_game_award, message.getNickname(), game, buffer);
                    style = new SpannableStringBuilder(showMessage);
                    int start2 = showMessage.indexOf(game);
                    int end2 = start2 + game.length();
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    style = appendEggRewardIcons(style, giftList, showMessage);
                }
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 90: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Football award notice; tipmsg ends in a space that the gift icon can cover.
                String tipmsg = message.getGiftCount() + "个" + message.getGiftName() + " ";
                SpannableStringBuilder style;
                // A positive award count picks the lucky template with the tip text and award
                // unit, as in the egg games.
                if (message.getAwardCount() > 0) {
                    String aUnit = message.getAwardCount() + "个" + message.getAwardGiftName();
                    showMessage = activity.getString(R.string.live_chat_game_award_lucky, message.getNickname(), "动感足球", tipmsg, "周四足球日", aUnit + " ");
                    style = new SpannableStringBuilder(showMessage);
                    int start2 = showMessage.indexOf("动感足球");
                    int end2 = start2 + "动感足球".length();
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    // The first occurrence of tipmsg is coloured, and the gift icon goes on the
                    // character right after it (end3).
                    int start3 = showMessage.indexOf(tipmsg);
                    int end3 = start3 + tipmsg.length();
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start3, end3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    //显示礼物图片
                    style = appendGiftSpan(style, message.getGid() + "", end3);
                    // The last occurrence is coloured too; when tipmsg appears only once, both
                    // spans cover the same range.
                    start3 = showMessage.lastIndexOf(tipmsg);
                    end3 = start3 + tipmsg.length();
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start3, end3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    // As in the egg games, the award gift icon replaces the character just before
                    // the first "】".
                    int start4 = showMessage.indexOf("】") - 1;
                    style = appendGiftIcon(style, message.getGid() + "", start4);
                } else {
                    // Without an award, the icon goes on tipmsg's own trailing space (end3 - 1)
                    // rather than on the character after it.
                    showMessage = activity.getString(R.string.live_chat_game_award, message.getNickname(), "动感足球", tipmsg);
                    style = new SpannableStringBuilder(showMessage);
                    int start2 = showMessage.indexOf("动感足球");
                    int end2 = start2 + "动感足球".length();
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    int start3 = showMessage.indexOf(tipmsg);
                    int end3 = start3 + tipmsg.length();
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start3, end3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    //显示礼物图片
                    style = appendGiftSpan(style, message.getGid() + "", end3 - 1);
                }
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 8:
            case 11:
            case 23:
            case 61:
            case 1008:
            case 1010: {
                // A sender ranked first with love rep 0 or 1 becomes the top fan for all later
                // binds.
                if (message.getLoveFansPointsRank() == 1 && (message.getLoveRep() == 1 || message.getLoveRep() == 0)) {
                    trueLoveUid = "" + message.getUid();
                }
                cleanNickname(message.getNickname());
                ((ChatViewHolder) viewHolder).spanView.setVisibility(View.VISIBLE);
                ((ChatViewHolder) viewHolder).contentView.setVisibility(View.VISIBLE);
                // The sender's name line, with its tag icons, goes in spanView; the gift text goes
                // in contentView.
                showMessage = activity.getString(R.string.mb_live_chat_lager_glory, cleanNickname(message.getNickname()));
                showMessage = setBadgeTag(message, showMessage);
                showMessage = replaceTags(showMessage, message);
                SpannableStringBuilder nameStyle = new SpannableStringBuilder(showMessage);
                setNicknameSpan(showMessage, message, nameStyle, false);
                ((ChatViewHolder) viewHolder).spanView.setText(nameStyle);
                String tipmsg = message.getGiftCount() + "个" + message.getGiftName() + "  ";
                SpannableStringBuilder style;
                // Uids are compared as strings; a gift to the anchor uses gift_1, and any other
                // target uses gift_2 with the target's name.
                if (roomInfo != null && TextUtils.equals(roomInfo.getArtistuid() + "", message.getDstuid() + "")) {
                    showMessage = activity.getString(R.string.mb_live_chat_gift_1, tipmsg);
                    style = new SpannableStringBuilder(showMessage);
                    int start2 = showMessage.indexOf(tipmsg);
                    int end2 = start2 + tipmsg.length();
                    ForegroundColorSpan mLoginPromptSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift));
                    style.setSpan(mLoginPromptSpan, start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    showMessage = activity.getString(R.string.mb_live_chat_gift_2, message.getDstusername(), tipmsg);
                    style = new SpannableStringBuilder(showMessage);
                    int start2 = showMessage.indexOf(tipmsg);
                    int end2 = start2 + tipmsg.length();
                    ForegroundColorSpan mLoginPromptSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift));
                    style.setSpan(mLoginPromptSpan, start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Every gift icon in this branch replaces the last character of the finished text.
                int start = showMessage.length() - 1;
                int end = showMessage.length();
                // Id 8 uses a downloaded gift image; the other ids use fixed drawables.
                if (message.getMsgId() == 8) {

                    //显示礼物图片
                    final File zipDir1 = CommonUtils.getZipDir((Context) activity);
                    String md5 = GiftResourceUtils.Companion.getInstance().getGiftVersion(message.getGid() + "");
                    File f1 = new File(zipDir1, "/mgift" + message.getGid() + "_" + md5);
                    // The file must exist and report a size above zero; getFileSize creates an
                    // empty file when none exists, so this check is what keeps empty files from
                    // being drawn.
                    if (f1.exists() && getFileSize(f1) > 0) {
                        if (giftDrawableCache.get(message.getGid() + "") == null) {

                            Bitmap bmp = ImageLoader.loadBitmap(activity, "file://" + f1.getAbsolutePath());
                            BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp, 1);
                            style.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            giftDrawableCache.put(message.getGid() + "", imageSpan);
                        } else {
                            style.setSpan(giftDrawableCache.get(message.getGid() + ""), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // The missing image is fetched in the background, and this bind shows no
                        // icon for it.
                        downloadGiftImage(message.getGid() + "");
                    }
                } else if (message.getMsgId() == 11) {
                    // Fixed drawables are cached under their resource id as a string, in the same
                    // cache as gift ids.
                    if (giftDrawableCache.get(R.drawable.ns_live_chat_sendheart + "") == null) {
                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, R.drawable.ns_live_chat_sendheart, 1);
                        style.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        giftDrawableCache.put(R.drawable.ns_live_chat_sendheart + "", imageSpan);
                    } else {
                        style.setSpan(giftDrawableCache.get(R.drawable.ns_live_chat_sendheart + ""), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    }

                } else if (message.getMsgId() == 23) {
                    if (giftDrawableCache.get(R.drawable.ns_live_chat_sendsofa + "") == null) {
                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, R.drawable.ns_live_chat_sendsofa, 1);
                        style.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        giftDrawableCache.put(R.drawable.ns_live_chat_sendsofa + "", imageSpan);
                    } else {
                        style.setSpan(giftDrawableCache.get(R.drawable.ns_live_chat_sendsofa + ""), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    }
                } else if (message.getMsgId() == 1008) {
                    if (giftDrawableCache.get(R.drawable.pic_gift_flower_chat + "") == null) {
                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, R.drawable.pic_gift_flower_chat, 1);
                        style.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        giftDrawableCache.put(R.drawable.pic_gift_flower_chat + "", imageSpan);
                    } else {
                        style.setSpan(giftDrawableCache.get(R.drawable.pic_gift_flower_chat + ""), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    }
                } else if (message.getMsgId() == 1010) {
                    // Ids 1008 and 1010 use the same drawable and so share one cache entry.
                    if (giftDrawableCache.get(R.drawable.pic_gift_flower_chat + "") == null) {
                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, R.drawable.pic_gift_flower_chat, 1);
                        style.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        giftDrawableCache.put(R.drawable.pic_gift_flower_chat + "", imageSpan);
                    } else {
                        style.setSpan(giftDrawableCache.get(R.drawable.pic_gift_flower_chat + ""), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    }
                }
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 34: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                SpannableStringBuilder style;
                // Id 34 covers follow notices, share notices, untyped notices and typed notices,
                // chosen by content text and then by type.
                if (message.getContent().contains("关注了")) {
                    if (message.getStealthCard() == 1) {
                        message.setNickname("神秘人");
                    }
                    cleanNickname(message.getNickname());
                    // Follow notice with clickable sender and anchor names.
                    showMessage = activity.getString(R.string.mb_live_chat_item_follow, message.getNickname(), message.getAnchorNickname());
                    showMessage = replaceTags(showMessage, message);
                    style = new SpannableStringBuilder(showMessage);
                    // appendTagSpans returns the index where the nickname starts, i.e. one past
                    // the last tag it handled.
                    int indexOf = appendTagSpans(showMessage, message, style);
                    style.setSpan(new UserNameSpan(message.getNickname(), message, ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)), indexOf, indexOf + message.getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (!TextUtils.isEmpty(message.getAnchorNickname())) {
                        indexOf = showMessage.indexOf(message.getAnchorNickname());
                        style.setSpan(new UserNameSpan(message.getAnchorNickname(), message, ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)), indexOf, indexOf + message.getAnchorNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    ((ChatViewHolder) viewHolder).contentView.setText(style);
                    // Seeing a follow by the current user, or being the anchor, marks the room as
                    // followed, which hides the follow-too button. roomInfo must already be set.
                    if ((NineShowApplication.currentUser != null && roomInfo.getArtistuid() == NineShowApplication.currentUser.getUid()) || (NineShowApplication.currentUser != null && message.getUid() == NineShowApplication.currentUser.getUid())) {
                        roomInfo.setIsfollow(true);
                    }
                    // The button shows only while the room is unfollowed. Its listener captures
                    // this holder, so a recycled row triggers the click for whatever it shows
                    // next.
                    if (!roomInfo.isfollow()) {
                        ((ChatViewHolder) viewHolder).followTooView.setVisibility(View.VISIBLE);
                        ((ChatViewHolder) viewHolder).followTooView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps in quick succession are ignored.
                                if (CommonUtils.isShortInterval()) {
                                    return;
                                }
                                if (null != followClickListener) {
                                    // The room is marked followed before the callback so the
                                    // button is not offered again on rebind.
                                    roomInfo.setIsfollow(true);
                                    followClickListener.onFollowClick(((ChatViewHolder) viewHolder).followTooView);
                                }
                            }
                        });
                    } else {
                        ((ChatViewHolder) viewHolder).followTooView.setVisibility(View.GONE);
                    }
                } else if (message.getContent().contains("分享了")) {
                    if (message.getStealthCard() == 1) {
                        message.setNickname("神秘人");
                    }
                    // Share notice; only the sender's name is clickable.
                    showMessage = activity.getString(R.string.mb_live_chat_item_share, message.getNickname());
                    showMessage = replaceTags(showMessage, message);
                    style = new SpannableStringBuilder(showMessage);
                    int indexOf = appendTagSpans(showMessage, message, style);
                    style.setSpan(new UserNameSpan(message.getNickname(), message, ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2)), indexOf, indexOf + message.getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((ChatViewHolder) viewHolder).contentView.setText(style);
                } else if (TextUtils.isEmpty(message.getType())) {
                    // Untyped notice: the leading characters, as many as the time string has, are
                    // coloured as a description.
                    showMessage = message.getContent();
                    style = new SpannableStringBuilder(showMessage);
                    int a = message.getTime().length();
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)), 0, 0 + a, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // A room id other than empty or "0" makes the whole text a room link;
                    // otherwise an activity url, if present, makes it a web link.
                    if (!TextUtils.isEmpty(message.getRid()) && !TextUtils.equals(message.getRid(), "0"))
                        style.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(), message.getRoomType()), 0, showMessage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    else if (!TextUtils.isEmpty(message.getActivityUrl())) {
                        style.setSpan(new ActivityLinkSpan(message.getActivityUrl()), 0, showMessage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    // A game id other than empty or "0" adds a game span over the whole text as
                    // well.
                    if (!TextUtils.isEmpty(message.getGame_id()) && !TextUtils.equals(message.getGame_id(), "0"))
                        style.setSpan(new GameVersionSpan(message.getGame_id()), 0, showMessage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    ((ChatViewHolder) viewHolder).contentView.setText(style);

                } else {
                    String msgType = message.getType();
                    // Type "1" shows a notify-coloured line with no link.
                    if (TextUtils.equals("1", msgType)) {
                        ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_chat_live_notify));
                        showMessage = activity.getString(R.string.live_chat_small_red, message.getNickname(), message.getGiftName());
                        style = new SpannableStringBuilder(showMessage);
                        ((ChatViewHolder) viewHolder).contentView.setText(style);

                    } else if (TextUtils.equals("2", msgType) || TextUtils.equals("3", msgType) || TextUtils.equals("5", msgType)) {
                        ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_chat_live_notify));
                        // Types "2", "3" and "5" link the whole text to the room in the message.
                        showMessage = activity.getString(R.string.live_chat_red, message.getNickname(), message.getDstusername(), message.getGiftName());
                        style = new SpannableStringBuilder(showMessage);
                        int a = showMessage.length();
                        style.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(), message.getRoomType()), 0, a, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((ChatViewHolder) viewHolder).contentView.setText(style);
                    } else if (TextUtils.equals("4", msgType)) {
                        // Type "4" formats time, a 【系统消息】 label and content; a room link span is
                        // set over the whole text whether or not the room id is usable.
                        showMessage = activity.getString(R.string.live_chat_item_text_public, message.getTime(), "【系统消息】", message.getContent());
                        style = new SpannableStringBuilder(showMessage);
                        style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)), 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        style.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(), message.getRoomType()), 0, showMessage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (!TextUtils.isEmpty(message.getRid()) && !"0".equals(message.getRid())) {
                            style.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(), message.getRoomType()), 0, showMessage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (!TextUtils.isEmpty(message.getActivityUrl())) {
                            style.setSpan(new ActivityLinkSpan(message.getActivityUrl()), 0, showMessage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        ((ChatViewHolder) viewHolder).contentView.setText(style);
                    } else {
                        // Any other type uses the 系统消息： label; here the room link is chosen
                        // whenever the room id is not "0", even when it is empty.
                        showMessage = activity.getString(R.string.mb_live_chat_item_text_public, "系统消息：", message.getContent());
                        style = new SpannableStringBuilder(showMessage);
                        int end1 = message.getTime().length();
                        style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_description)), 0, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (!"0".equals(message.getRid())) {
                            style.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(), message.getRoomType()), 0, showMessage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if (!TextUtils.isEmpty(message.getActivityUrl())) {
                            style.setSpan(new ActivityLinkSpan(message.getActivityUrl()), 0, showMessage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        ((ChatViewHolder) viewHolder).contentView.setText(style);
                    }
                }
                break;
            }
            case -9:
            case -8: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Id -9 adds the 房间公告： label in front of the content; id -8 shows the content
                // unchanged.
                if (message.getMsgId() == -9) {
                    showMessage = activity.getString(R.string.mb_live_chat_item_text_public, "房间公告：", message.getContent());
                } else {
                    showMessage = message.getContent();
                }

                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                // Type "248" puts an icon on character 5; getType must be non-null here.
                if (message.getType().equals("248")) {
                    style.setSpan(new BitmapImageSpan(activity, R.drawable.mb_chat_share_caidan), 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Room link first, activity url second, the same order as in the other notices.
                if (!TextUtils.isEmpty(message.getRid()) && !"0".equals(message.getRid())) {
                    style.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(), message.getRoomType()), 0, showMessage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (!TextUtils.isEmpty(message.getActivityUrl())) {
                    style.setSpan(new ActivityLinkSpan(message.getActivityUrl()), 0, showMessage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 16: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // The target's name is swapped for 你 when the current user is the one affected.
                showMessage = activity.getString(R.string.mb_live_chat_item_banspeak, message.getDstusername());
                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getUid() == message.getDstuid()) {
                    showMessage = activity.getString(R.string.mb_live_chat_item_banspeak, "你");
                }
                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 17: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));

                showMessage = activity.getString(R.string.mb_live_chat_item_recoverspeak, message.getDstusername());
                if (NineShowApplication.currentUser != null && NineShowApplication.currentUser.getUid() == message.getDstuid()) {
                    showMessage = activity.getString(R.string.mb_live_chat_item_recoverspeak, "你");
                }
                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 14: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Ids 14, 15 and 18 fill the target's name into their templates with no spans.
                showMessage = activity.getString(R.string.mb_live_chat_item_set_manager, message.getDstusername());
                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 15: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                showMessage = activity.getString(R.string.mb_live_chat_item_cancel_manager, message.getDstusername());
                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 18: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                showMessage = activity.getString(R.string.mb_live_chat_item_kick, message.getDstusername());
                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 27: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));

                message.getGoodTime().length();
                // A stealth sender is shown as 神秘人 to everyone but the sender, who sees their own
                // nickname.
                String nick = "神秘人";
                if (message.getStealthState() == 1) {
                    if (NineShowApplication.currentUser != null && TextUtils.equals("" + NineShowApplication.currentUser.getUid(), "" + message.getUid())) {
                        nick = NineShowApplication.currentUser.getNickname();
                    }
                } else {
                    nick = message.getNickname();
                }
                int levelType = 0;
                // Identity "1" derives the level from credit and uses host level icons (type 0);
                // everything else derives it from wealth and uses user level icons (type 1).
                if (TextUtils.equals(message.getIdentity(), "1")) {
                    //主播等级
                    message.setSrclevel(CommonUtils.getUserLevel("" + message.getCredit()));
                    levelType = 0;
                } else {
                    message.setSrclevel(CommonUtils.getWealthLevel(message.getWealth()));
                    levelType = 1;
                }
                // The template gets "." in the name's place after it, and that single character is
                // replaced by the level icon.
                showMessage = activity.getString(R.string.live_chat_grade_upgrade_new, nick, ".");
                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                try {
                    // 设置等级图标
                    int indexOf = showMessage.indexOf(".");
                    // setLevelIcon catches index and null errors itself; the outer catch covers
                    // anything else, so the text is still shown.
                    setLevelIcon(style, levelType, message.getSrclevel(), indexOf, indexOf + 1, message.getUid() + "");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 212: {
                // Voice link notices: type 0 is an application, type 1 with actRes 6 or 7 picks
                // one of two results, and type 21 a disconnect.
                int lianMaiType = message.getVoiceLianMaiInfo().type;
                String text;
                if (lianMaiType == 0) {
                    text = activity.getString(R.string.mb_voice_audience_send_apply, message.getVoiceLianMaiInfo().srcNickname);
                } else if (lianMaiType == 1) {
                    if (message.getVoiceLianMaiInfo().actRes == 6) {
                        text = activity.getString(R.string.mb_voice_audience_connected, message.getVoiceLianMaiInfo().srcNickname);
                    } else if (message.getVoiceLianMaiInfo().actRes == 7) {
                        text = activity.getString(R.string.mb_voice_audience_connected_eror, message.getVoiceLianMaiInfo().srcNickname);
                    } else {
                        text = "";
                    }
                } else if (lianMaiType == 21) {
                    text = activity.getString(R.string.mb_voice_audience_disconnected, message.getVoiceLianMaiInfo().srcNickname);
                } else {
                    text = "";
                }
                // Any other combination leaves the text empty and hides the row's content.
                if (!TextUtils.isEmpty(text)) {
                    ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                    ((ChatViewHolder) viewHolder).contentView.setText(text);
                } else {
                    ((ChatViewHolder) viewHolder).contentView.setText("");
                    ((ChatViewHolder) viewHolder).contentView.setVisibility(View.GONE);
                }
                break;
            }
            case 335: {
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
                // Like the football notice, but the game name comes from the message.
                String tipmsg = message.getGiftCount() + "个" + message.getGiftName() + " ";
                String tip = message.getGameName();
                showMessage = activity.getString(R.string.live_chat_game_award, message.getNickname(), tip, tipmsg);
                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                int start2 = showMessage.indexOf(tip);
                int end2 = start2 + tip.length();
                style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start2 = showMessage.indexOf(tipmsg);
                end2 = start2 + tipmsg.length();
                // The gift icon is set on tipmsg's trailing space; appendGiftSpan edits the
                // builder in place, so its return value is not needed.
                style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //显示礼物图片
                appendGiftSpan(style, message.getGid() + "", end2 - 1);

                ((ChatViewHolder) viewHolder).contentView.setText(style);
                break;
            }
            case 1001:
            case 1100: {
                // Enter messages: the row is built from a prefix, nickname, car or source text,
                // welcome text and an optional new-user tag.
                if (message.getStealthCard() == 1) {
                    message.setNickname("神秘人");
                }
                ((ChatViewHolder) viewHolder).contentView.setTextColor(activity.getResources().getColor(R.color.white));
                // Top-fan tracking is updated here as in the gift case; a love rep of 2 for the
                // current top fan clears it.
                if (message.getLoveFansPointsRank() == 1 && (message.getLoveRep() == 1 || message.getLoveRep() == 0)) {
                    trueLoveUid = "" + message.getUid();
                }
                if (!TextUtils.isEmpty(trueLoveUid) && Long.parseLong(trueLoveUid) == message.getUid() && message.getLoveRep() == 2) {
                    trueLoveUid = "";
                }
                String prefix = "";
                String newUserTag;
                String welcome;
                String carText;
                // Stealth senders skip the prefix, car text and new-user tag, and always show 来了.
                if (message.getStealthCard() != 1) {
                    // 身份前缀：地区、守护、粉丝等
                    if (message.getWealthlevel() <= 10 && !ConfigPrefs.getInstance().getLiveEnterRoomAddressStatus() && !TextUtils.isEmpty(message.getIplocation())) {
                        // For wealth level 10 or below, and only when the address preference is
                        // off, the IP location, or else the city, comes first.
                        prefix = message.getIplocation() + "的";
                    } else if (message.getWealthlevel() <= 10 && !ConfigPrefs.getInstance().getLiveEnterRoomAddressStatus() && !TextUtils.isEmpty(message.getCity())) {
                        prefix = message.getCity() + "的";
                    } else if (message.getGuardId() != 90001 && message.getGuardId() != 90002 && message.getGuardId() != 90003 && message.getGuardId() != 90004) {
                        // Otherwise a non-guard gets a fan prefix: top fan, then love rank 10 or
                        // more, then follower, else nothing. The four guard ids get 守护神.
                        if (TextUtils.equals(trueLoveUid, String.valueOf(message.getUid()))) {
                            prefix = "头号粉丝 ";
                        } else if (message.getLoveFansPointsRank() >= 10) {
                            prefix = "真爱粉 ";
                        } else if (message.getIsfollow() == 1) {
                            prefix = "粉丝 ";
                        } else {
                            prefix = "";
                        }
                    } else {
                        prefix = "守护神 ";
                    }
                    // Car ids of 2000000 and above show the car name; other senders of wealth 13
                    // or below show where they came from.
                    if (message.getCarId() >= 2000000) {
                        carText = "驾驶着" + message.getCarName();
                    } else if (message.getWealthlevel() <= 13 && !TextUtils.isEmpty(message.getEnterfrom())) {
                        carText = "从 " + message.getEnterfrom() + " ";
                    } else {
                        carText = "";
                    }
                    // The "[9xiu_xr]" token is later covered by the new-user icon in
                    // setEnterRoomSpans.
                    newUserTag = message.getIsnew() == 1 ? "[9xiu_xr]" : "";
                    welcome = message.getWelcome();
                } else {
                    newUserTag = "";
                    welcome = "来了";
                    carText = "";
                }
                // Senders with identity "2" use the anchor template; everyone else uses the user
                // template.
                if (TextUtils.equals(message.getSrcidentity(), "2")) {
                    showMessage = activity.getString(R.string.mb_play_live_enter_room_nomal_anchor, prefix, message.getNickname(), carText, welcome, newUserTag);
                } else {
                    showMessage = activity.getString(R.string.mb_play_live_enter_room_nomal_user, prefix, message.getNickname(), carText, welcome, newUserTag);
                }
                showMessage = setBadgeTag(message, showMessage);
                showMessage = replaceTags(showMessage, message);
                SpannableStringBuilder style = new SpannableStringBuilder(showMessage);
                // The prefix, car text and new-user tag are passed on so the span code can find
                // each part's offset.
                setEnterRoomSpans(showMessage, message, style, prefix, carText, message.getEnterfrom(), newUserTag);
                ((ChatViewHolder) viewHolder).contentView.setText(style);
                if (showEnterNotice) {
                    cleanNickname(message.getNickname());
                }
                break;
            }
            // Unknown ids leave a blank row instead of showing text from a recycled message.
            default:
                ((ChatViewHolder) viewHolder).contentView.setText("");
                break;
        }
    }

    /**
     * Only the car, love and gift caches are cleared; the level, operator, badge, anchor and
     * manager caches keep their spans.
     */
    public void clearCaches() {
        carIconCache.evictAll();
        loveIconCache.evictAll();
        giftDrawableCache.evictAll();
    }

    /**
     * Downloads a gift image on a new background thread; any failure is only printed. The saved
     * name matches the "mgift<id>_<version>" lookup used when binding.
     */
    private void downloadGiftImage(final String id) {
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String name = id;
                    String md5 = GiftResourceUtils.Companion.getInstance().getGiftVersion(name);
                    CommonUtils.downloadFileIfStale(CommonUtils.getZipDir((Context) activity), "https://img.cdn.example/resource/mobile/image/chat/mgift" + name + ".png?v=" + md5, "mgift" + name + "_" + md5, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Downloads a file into the zip directory under the given name when it is missing, on a new
     * thread; failures are only printed.
     */
    private void downloadImage(final String url, final String md5) {
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonUtils.downloadFileIfMissing(CommonUtils.getZipDir((Context) activity), url, md5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 追加聊天记录
     */
    public void appendMessage(ChatMessage chatMessage) {
        // Adds one message at the end without a trim, after filling its welcome text.
        chatMessage = fillWelcomeText(chatMessage);
        this.messages.add(chatMessage);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * 彩条表情转换为图文
     */
    public SpannableStringBuilder buildColorBarSpan(ChatMessage message) {
        // Takes the text between the last "_" and ".gif" as the bar name. For example, "x_12.gif"
        // becomes " [#colorbar12#] ", which buildExpressionText turns into an image by matching
        // the [#...#] pattern.
        int lastIndexOf = message.getContent().lastIndexOf("_");
        int indexOf = message.getContent().indexOf(".gif");
        String text = " [#colorbar" + message.getContent().substring(lastIndexOf + 1, indexOf) + "#] ";
        return CommonUtils.buildExpressionText(activity, text, "\\[#\\w+#\\]");
    }

    /**
     * Returns the readable byte count, or 0 when the file is missing or cannot be opened.
     */
    private int getFileSize(File file) {
        FileInputStream fis = null;
        int length = 0;
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                // available() on a FileInputStream gives the bytes left to read, which for a
                // freshly opened file is its size.
                length = fis.available();                              //获取文件的大小
            } else {
                // A missing file is created empty, and the method returns 0 for it.
                file.createNewFile();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return length;
    }

    /**
     * Looks up the car id in the car list cached in AppPrefs and starts a download for each entry
     * that matches. Malformed JSON, missing fields or odd URLs are caught and printed.
     */
    private void loadCarIcon(String carId) {
        try {
            String carlist = AppPrefs.getInstance().getLiveCarList();
            JSONObject obj = new JSONObject(carlist);
            // Only a stored response with code 200 is read.
            if (obj.optInt("code") != 200) {
                return;
            }
            JSONArray list = obj.optJSONObject("data").optJSONArray("carlist");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (TextUtils.equals(item.getString("id"), carId)) {
                    String url = item.getString("src");
                    int lastSep = url.lastIndexOf("/");
                    // The file name without extension is used as the saved name; for example, a
                    // src ending in "/abc123.png" saves as "abc123".
                    String fileName = url.substring(lastSep + 1, url.length());
                    String md5 = fileName.substring(0, fileName.lastIndexOf("."));
                    downloadImage(url, md5);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入群聊历史消息
     *
     * @param object
     */
    public void insertHistoryMessages(JSONArray object, int position) {
        // Inserts history messages parsed from JSON at one index. Each message goes in at the same
        // position, so later array entries end up in front of earlier ones: inserting [a, b] at 0
        // into [x] gives [b, a, x].
        if (object != null && object.length() > 0 && position >= 0) {
            try {
                for (int i = 0; i < object.length(); i++) {
                    ChatMessage message = new ChatMessage();
                    message.parseChatJson(object.getJSONObject(i));
                    if (messages.isEmpty()) {
                        messages.add(0, message);
                    } else {
                        // The position must be no larger than the current list size, or
                        // ArrayList.add throws.
                        messages.add(position, message);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A JSON error stops the loop, but the messages already inserted stay in place and are
            // still shown.
            notifyDataSetChanged();
        }

    }

    /**
     * 删除不必要的消息记录，减小内存，加快相应
     */
    public void trimMessageList() {
        // Above 180 rows, everything before index 160 is dropped; for example, 200 rows become the
        // 40 rows at indexes 160..199.
        if (messages.size() > 180) {
            tempMessages.clear();
            for (int i = 160; i < messages.size(); i++) {
                tempMessages.add(messages.get(i));
            }
            messages.clear();
            messages.addAll(tempMessages);
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so it changes whenever rows shift.
        return position;
    }

    /**
     * 添加标签图标，返回昵称的起始位置
     */
    public int appendTagSpans(String showMessage, ChatMessage msg, SpannableStringBuilder style) {
        // Covers tag placeholders with icons for enter and notice rows. indexOf is overwritten by
        // each tag found, so the returned start index follows the last tag handled in this order,
        // not the rightmost one.
        int indexOf = 0;
        // For stealth senders the mystery level icon covers everything from the start through the
        // level tag, and no other tag is handled.
        if (isStealth(msg)) {
            // 神秘人等级图标
            indexOf = showMessage.indexOf(levelTag) + levelTag.length();
            setLevelIcon(style, -1, msg.getSrclevel(), 0, indexOf, msg.getUid() + "");
        } else {
            // The operator icon is decoded once and then shared from operatorIconCache.
            if (showMessage.contains(operatorTag)) {
                int indexOfLevel = showMessage.indexOf(operatorTag);
                indexOf = indexOfLevel + operatorTag.length();
                int icon = R.drawable.chat_operator_icon;
                if (operatorIconCache.get(icon) == null) {
                    Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), icon);
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                    style.setSpan(imageSpan, indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    operatorIconCache.put(icon, imageSpan);
                } else {
                    style.setSpan(operatorIconCache.get(icon), indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }
            // The top-fan decision is stored on the message as loveLeaderState (1 or 0) the first
            // time, so rebinding the row gives the same icon even after trueLoveUid changes.
            if (showMessage.contains(loveTag)) {//爱心
                int indexOfLevel = showMessage.indexOf(loveTag);
                indexOf = indexOfLevel + loveTag.length();
                LogUtil.debug("json  ->" + trueLoveUid + "------" + msg.getUid());
                boolean isOwer = false;
                if (msg.getLoveLeaderState() == -1) {//首次没有设置缓存
                    if ((msg.getLoveFansPointsRank() == 1 && msg.getLoveRep() != 2) || (roomInfo != null && !TextUtils.isEmpty(trueLoveUid) && Long.parseLong(trueLoveUid) == msg.getUid())) {
                        isOwer = true;
                    }
                    msg.setLoveLeaderState(isOwer ? 1 : 0);
                } else if (msg.getLoveLeaderState() == 1) {//有真爱粉条条件满足
                    isOwer = true;
                }
                setLoveIcon(style, msg.getLoveLevel(), indexOfLevel, indexOf, msg.getSrcLoveTitle(), msg.getSrcLoveBadge(), isOwer);
            }
            // setVipIcon does nothing for VIP ids with no icon.
            if (showMessage.contains(vipTag)) {//设置贵族标志
                int indexOfLevel = showMessage.indexOf(vipTag);
                indexOf = indexOfLevel + vipTag.length();
                setVipIcon(style, (long) msg.getVipId(), indexOfLevel, indexOf);
            }
            if (showMessage.contains(anchorTag)) {
                int indexOfLevel = showMessage.indexOf(anchorTag);
                indexOf = indexOfLevel + anchorTag.length();
                int anchorTagRes = R.drawable.ns_live_chat_anchor_tag;
                if (anchorIconCache.get(anchorTagRes) == null) {
                    Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), anchorTagRes);
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                    style.setSpan(imageSpan, indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    anchorIconCache.put(anchorTagRes, imageSpan);
                } else {
                    style.setSpan(anchorIconCache.get(anchorTagRes), indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            if (showMessage.contains(rankTag)) {// 榜单评级
                int indexOfLevel = showMessage.indexOf(rankTag);
                indexOf = indexOfLevel + rankTag.length();
                setStarIcon(style, msg.getDan(), msg.getGrade(), msg.getStar(), indexOfLevel, indexOf);
            }
            // Anchors (identity "2") use host level icons, with the credit level computed from
            // credit if missing; users use wealth level icons.
            if (showMessage.contains(levelTag)) {
                // 等级图标
                int pointStar = showMessage.indexOf(levelTag);
                indexOf = pointStar + levelTag.length();

                if (TextUtils.equals(msg.getSrcidentity(), "2")) {//主播
                    if (msg.getCreditlevel() <= 0) {
                        msg.setCreditlevel(CommonUtils.getUserLevel(msg.getCredit()));//credit
                    }
                    setLevelIcon(style, 0, msg.getCreditlevel(), pointStar, indexOf, msg.getUid() + "");
                } else {//用户
                    //处理级别为-1,财富值>0，显示正常的等级
                    //处理级别为-1,财富值=-1,不显示等级
                    if (msg.getSrclevel() == -1) {
                        // A level of -1 together with a wealth of -1 means no level icon: the
                        // method returns 1 at once, and tags after this point are not processed.
                        if (msg.getSrcwealth().doubleValue() == -1.0) {
                            //不显示等级
                            return 1;
                        } else {
                            //显示正常的等级
                            msg.setSrclevel(CommonUtils.getWealthLevel((long) msg.getSrcwealth().doubleValue()));
                        }
                    }

                    setLevelIcon(style, 1, msg.getSrclevel(), pointStar, indexOf, msg.getUid() + "");
                }

            }
        }

        // One is added to skip the space after the last tag, e.g. a level tag at 0 gives indexOf 7
        // and a return of 8.
        return indexOf + 1;
    }

    /**
     * 添加聊天消息的标签图标（守护、管理员、徽章等），返回最后一个标签之后的位置
     */
    public int appendChatTagSpans(String showMessage, ChatMessage msg, SpannableStringBuilder style) {
        // Tag icons for chat and gift name lines, handled in a different order from appendTagSpans
        // and also covering guard, manager and badge tags; returns one past the last tag handled.
        int indexOf = 0;
        if (isStealth(msg)) {
            // Stealth senders get the mystery level icon over everything after the nickname and
            // its following character.
            int indexOfLevel = cleanNickname(msg.getNickname()).length() + 1;
            indexOf = showMessage.length();
            setLevelIcon(style, -1, msg.getSrclevel(), indexOfLevel, indexOf, msg.getUid() + "");
        } else {
            if (showMessage.contains(operatorTag)) {
                int indexOfLevel = showMessage.indexOf(operatorTag);
                indexOf = indexOfLevel + operatorTag.length();
                int icon = R.drawable.chat_operator_icon;
                if (operatorIconCache.get(icon) == null) {
                    Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), icon);
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                    style.setSpan(imageSpan, indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    operatorIconCache.put(icon, imageSpan);
                } else {
                    style.setSpan(operatorIconCache.get(icon), indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // Guard icons depend on both guard id and guard level.
            if (showMessage.contains(guardTag)) {
                int indexOfLevel = showMessage.indexOf(guardTag);
                indexOf = indexOfLevel + guardTag.length();
                setVipIconAt(style, msg.getGuardId(), msg.getGuardLevel(), indexOfLevel, indexOf);
            }
            if (showMessage.contains(anchorTag)) {
                int indexOfLevel = showMessage.indexOf(anchorTag);
                indexOf = indexOfLevel + anchorTag.length();
                int anchorTagRes = R.drawable.ns_live_chat_anchor_tag;
                if (anchorIconCache.get(anchorTagRes) == null) {
                    Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), anchorTagRes);
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                    style.setSpan(imageSpan, indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    anchorIconCache.put(anchorTagRes, imageSpan);
                } else {
                    style.setSpan(anchorIconCache.get(anchorTagRes), indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // The manager icon is decoded once and then shared from managerIconCache.
            if (showMessage.contains(managerTag)) {
                int indexOfLevel = showMessage.indexOf(managerTag);
                indexOf = indexOfLevel + managerTag.length();
                int managerRes = R.drawable.ns_live_audience_user_manager;
                if (managerIconCache.get(managerRes) == null) {
                    Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), managerRes);
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                    style.setSpan(imageSpan, indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    managerIconCache.put(managerRes, imageSpan);
                } else {
                    style.setSpan(managerIconCache.get(managerRes), indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            if (showMessage.contains(levelTag)) {
                int pointStar = showMessage.indexOf(levelTag);
                indexOf = pointStar + levelTag.length();
                if (TextUtils.equals(msg.getSrcidentity(), "2")) {//主播
                    if (msg.getCreditlevel() <= 0) {
                        msg.setCreditlevel(CommonUtils.getUserLevel(msg.getCredit()));
                    }
                    setLevelIcon(style, 0, msg.getCreditlevel(), pointStar, indexOf, msg.getUid() + "");
                } else {//用户
                    // As in appendTagSpans, a level and wealth of -1 both return 1 at once and
                    // skip the tags after this point.
                    if (msg.getSrclevel() == -1) {
                        if (msg.getSrcwealth().doubleValue() == -1.0) {
                            //不显示等级
                            return 1;
                        }
                        msg.setSrclevel(CommonUtils.getWealthLevel((long) msg.getSrcwealth().doubleValue()));
                    }
                    setLevelIcon(style, 1, msg.getSrclevel(), pointStar, indexOf, msg.getUid() + "");
                }
            }
            if (showMessage.contains(rankTag)) {
                int indexOfLevel = showMessage.indexOf(rankTag);
                indexOf = indexOfLevel + rankTag.length();
                setStarIcon(style, msg.getDan(), msg.getGrade(), msg.getStar(), indexOfLevel, indexOf);
            }
            if (showMessage.contains(vipTag)) {
                int indexOfLevel = showMessage.indexOf(vipTag);
                indexOf = indexOfLevel + vipTag.length();
                setVipIcon(style, (long) msg.getVipId(), indexOfLevel, indexOf);
            }
            if (showMessage.contains(loveTag)) {
                int indexOfLevel = showMessage.indexOf(loveTag);
                indexOf = indexOfLevel + loveTag.length();
                LogUtil.debug("json  ->" + trueLoveUid + "------" + msg.getUid());
                boolean isOwer;
                if (msg.getLoveLeaderState() == -1) {
                    if ((msg.getLoveFansPointsRank() == 1 && msg.getLoveRep() != 2) || (roomInfo != null && !TextUtils.isEmpty(trueLoveUid) && Long.parseLong(trueLoveUid) == msg.getUid())) {
                        isOwer = true;
                    } else {
                        isOwer = false;
                    }
                    msg.setLoveLeaderState(isOwer ? 1 : 0);
                } else if (msg.getLoveLeaderState() == 1) {
                    isOwer = true;
                } else {
                    isOwer = false;
                }
                setLoveIcon(style, msg.getLoveLevel(), indexOfLevel, indexOf, msg.getSrcLoveTitle(), msg.getSrcLoveBadge(), isOwer);
            }
            // The badge tag has one character per badge, and the last badge takes whatever
            // characters are left.
            if (showMessage.contains(badgeTag) && msg.getBadge() != null) {
                // 每个徽章占用标签中的一个字符，最后一个徽章占用剩余部分
                int badgeStart = showMessage.indexOf(badgeTag);
                // At most as many badges as the tag has characters; setBadgeTag pads the tag with
                // "&" so it is long enough.
                int count = msg.getBadge().size() > badgeTag.length() ? badgeTag.length() : msg.getBadge().size();
                for (int j = 0; j < count; j++) {
                    int icon = CommonUtils.getBadgeResId(((Badge) msg.getBadge().get(j)).getId());
                    if (icon != -1) {
                        int start = badgeStart + j;
                        // For 3 badges on a 7-character tag at position p: badge 0 covers p..p+1,
                        // badge 1 covers p+1..p+2, and badge 2, the last, covers p+2..p+7. Badges
                        // without a resource id are skipped.
                        indexOf = j == msg.getBadge().size() - 1 ? badgeTag.length() - j + start : start + 1;
                        setBadgeIcon(style, icon, start, indexOf);
                    }
                }
            }
        }
        return indexOf + 1;
    }

    /**
     * 设置星评
     *
     * @param style
     * @param dan
     * @param grade
     * @param star
     * @param indexOfLevel
     * @param indexOf
     */
    public void setStarIcon(SpannableStringBuilder style, int dan,
                            int grade, int star, int indexOfLevel, int indexOf) {
        // Star rank icons are cached in loveIconCache under their resource id; index or null
        // errors are printed and the text stays without an icon.
        try {
            int icon = CommonUtils.getRankIconResId(dan, grade, star);
            if (loveIconCache.get(icon) == null) {
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), icon);
                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                style.setSpan(imageSpan, indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                loveIconCache.put(icon, imageSpan);
            } else {
                style.setSpan(loveIconCache.get(icon), indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置昵称点击监听
     *
     * @param showMessage
     * @param msg
     * @param style
     * @param isToUser    暂未使用
     */
    public void setNicknameSpan(String showMessage, ChatMessage msg, SpannableStringBuilder style, boolean isToUser) {
        // Tag icons are set first; then a clickable UserNameSpan covers the first nickname-length
        // + 1 characters. This relies on the template putting the nickname at the very start, e.g.
        // "Ann" gives 0..4.
        try {
            appendChatTagSpans(showMessage, msg, style);

            int indexOf = cleanNickname(msg.getNickname()).length() + 1;
            UserNameSpan mUserNameSpan = new UserNameSpan(msg.getNickname(),
                    msg, ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2));
            style.setSpan(mUserNameSpan, 0,
                    indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置进场消息
     *
     * @param showMessage
     * @param msg
     * @param style
     * @param prefix
     * @param carText
     * @param enterFrom
     * @param newUserTag
     */
    public void setEnterRoomSpans(String showMessage, ChatMessage msg,
                                  SpannableStringBuilder style, String prefix, String carText,
                                  String enterFrom, String newUserTag) {
        // appendTagSpans gives the index after the tags; the prefix and one more character are
        // skipped to reach the nickname.
        int indexOf = 0;
        indexOf = appendTagSpans(showMessage, msg, style);
        indexOf = indexOf + prefix.length() + 1;
        if (msg.getNickname() != null) {
            // iconStart is the index just past the nickname, where the car or source text is
            // measured from.
            int iconStart = (indexOf + msg.getNickname().length());
            try {

                UserNameSpan mUserNameSpan = new UserNameSpan(msg.getNickname(),
                        msg, ContextCompat.getColor(activity, R.color.mb_live_chat_user_name_2));
                style.setSpan(mUserNameSpan, indexOf,
                        iconStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            indexOf = iconStart;

        }


        // Owned cars: the car name starts 4 characters past the end of the nickname, and that
        // range is replaced by the car image when its file is present.
        if (!TextUtils.isEmpty(carText) && msg.getCarId() >= 2000000) {

            final File zipDir = CommonUtils.getZipDir((Context) activity);
            File f = new File(zipDir, "/car" + msg.getCarId());
            try {
                // The car file is "car<id>" in the zip directory; a decoded span is cached per car
                // id.
                if (f.exists()) {
                    if (carIconCache.get(msg.getCarId()) == null) {
                        Bitmap bmp = ImageLoader.loadBitmap(activity, "file://" + f.getAbsolutePath());
                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp, 1);
                        style.setSpan(imageSpan, 4 + indexOf,
                                msg.getCarName().length() + indexOf + 4,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        carIconCache.put(msg.getCarId(), imageSpan);
                    } else {
                        style.setSpan(carIconCache.get(msg.getCarId()), 4 + indexOf,
                                msg.getCarName().length() + indexOf + 4,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                } else {
                    // Without the file, the car name is only coloured red and the car list lookup
                    // starts a download.
                    style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.live_chat_nickname_red)),
                            4 + indexOf,
                            indexOf + msg.getCarName().length() + 4,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    loadCarIcon(msg.getCarId() + "");
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        } else if (!TextUtils.isEmpty(carText)) {
            // Source text: the enterfrom value starts 3 characters after the nickname and is
            // coloured like a name.
            try {
                style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                        3 + indexOf,
                        indexOf + enterFrom.length() + 3,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The new-user token is found by search and replaced by its icon, so it does not depend on
        // the offsets above.
        if (!TextUtils.isEmpty(newUserTag)) {
            int newUserIndex = showMessage.indexOf(newUserTag);
            style.setSpan(
                    new BitmapImageSpan(
                            activity, R.drawable.icon_public_chat_newer),
                    newUserIndex,
                    newUserIndex + newUserTag.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 添加守护图标
     *
     * @param style
     * @param guardId
     * @param guardLevel
     * @param indexOfVIP icon的起始位置
     * @param indexOf    icon结束位置
     */
    public void setVipIconAt(SpannableStringBuilder style, long guardId, int guardLevel, int indexOfVIP, int indexOf) {
        // Guard icons by id and level are cached in loveIconCache; errors are printed instead of
        // thrown.
        try {
            int iconId = CommonUtils.getGuardLevelIcon(guardId, guardLevel);
            if (loveIconCache.get(iconId) == null) {
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), iconId);
                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                style.setSpan(imageSpan, indexOfVIP, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                loveIconCache.put(iconId, imageSpan);
            } else {
                style.setSpan(loveIconCache.get(iconId), indexOfVIP, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置贵族的图标
     *
     * @param style
     * @param vipId
     * @param indexOfVIP
     * @param indexOf
     */
    public void setVipIcon(SpannableStringBuilder style, long vipId, int indexOfVIP, int indexOf) {
        // A resource id of 0 means this VIP id has no icon, and the tag text is left as it is.
        try {
            int iconId = CommonUtils.getVipAudienceIcon(vipId);
            if (iconId == 0) {
                return;
            }
            if (loveIconCache.get(iconId) == null) {
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), iconId);
                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                style.setSpan(imageSpan, indexOfVIP, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                loveIconCache.put(iconId, imageSpan);
            } else {
                style.setSpan(loveIconCache.get(iconId), indexOfVIP, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置图标
     * @param style
     * @param resId
     * @param indexOfVIP
     * @param indexOf
     */
    public void setOperatorIcon(SpannableStringBuilder style, int resId, int indexOfVIP, int indexOf) {
        // Sets any drawable over the given range, caching by resource id in operatorIconCache;
        // used for dice and hand icons.
        try {

            if (operatorIconCache.get(resId) == null) {
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resId);
                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                style.setSpan(imageSpan, indexOfVIP, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                operatorIconCache.put(resId, imageSpan);
            } else {
                style.setSpan(operatorIconCache.get(resId), indexOfVIP, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置等级图标
     *
     * @param style
     * @param type
     * @param level
     * @param indexOfLevel
     * @param indexOf
     */
    public void setLevelIcon(SpannableStringBuilder style, int type, int level, int indexOfLevel, int indexOf, String uid) {
        // Picks the icon by type: -1 is the mystery icon, 0 a host level icon, 1 a user level
        // icon. Spans are cached under uid+level+icon, so the same level can look different for
        // different users.
        int icon = 0;
        try {
            if (type == -1) {
                icon = R.drawable.mystery_level_icon;
            } else if (type == 0) {
                icon = CommonUtils.getHostLevelIcon(level);
            } else if (type == 1) {
                icon = CommonUtils.getUserLevelIcon(level);
            }
            String resLocalKey = uid + "" + level + "" + icon;
            UserCustomLevel customLevel = null;
            String levelUrl = "";
            // User levels above 31 can have a per-user image from CommonUtils.findUserLevel.
            if (level > 31 && type == 1) {//用户大于31级等级
                customLevel = CommonUtils.findUserLevel(uid);
                if (customLevel != null) {
                    levelUrl = customLevel.getLevelUrl();
                    // The segment between the last "/" and the first "_" is replaced by the level.
                    // For example, ".../40_x.png" at level 45 becomes ".../45_x.png"; every
                    // occurrence of that segment is replaced.
                    String customLevelResUrl = levelUrl.substring(levelUrl.lastIndexOf("/") + 1, levelUrl.indexOf("_"));
                    levelUrl = levelUrl.replace(customLevelResUrl, String.valueOf(level));
                    final File zipDir = CommonUtils.getZipDir((Context) activity);
                    File f = new File(zipDir, "/high_grade_" + uid);
                    // The cached span is kept only when the local high-grade file exists and the
                    // rebuilt URL matches the stored one; otherwise it is dropped and rebuilt
                    // below.
                    if (f.exists() && TextUtils.equals(levelUrl, customLevel.getLevelUrl())) {

                    } else {
                        highGradeCache.remove(resLocalKey);
                    }
                }
            }

            // On a miss the bundled icon is decoded first and used as the fallback for any remote
            // load.
            if (highGradeCache.get(resLocalKey) == null) {
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), icon);
                if (customLevel != null) {
                    if (!TextUtils.isEmpty(levelUrl)) {
                        // With a rebuilt URL, the image is loaded from it, falling back to the
                        // bundled icon.
                        bmp = NineShowApplication.loadBitmap(activity, levelUrl, bmp);
                    } else {
                        final File zipDir = CommonUtils.getZipDir((Context) activity);
                        File f = new File(zipDir, "/high_grade_" + uid);
                        if (f.exists()) {
                            bmp = ImageLoader.loadBitmap(activity, "file://" + f.getAbsolutePath());
                        } else {
                            bmp = NineShowApplication.loadBitmap(activity, customLevel.getLevelUrl(), bmp);
                            downloadImage(levelUrl, "high_grade_" + uid);
                        }
                    }
                }
                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                style.setSpan(imageSpan, indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                highGradeCache.put(resLocalKey, imageSpan);
            } else {

                style.setSpan(highGradeCache.get(resLocalKey), indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置爱心等级图标
     *
     * @param style
     * @param level
     * @param indexOfLevel
     * @param indexOf
     * @param title
     * @param loveBadge
     * @param isPlayRed    true 直接使用图标，false 在图标上绘制标题
     */
    public void setLoveIcon(SpannableStringBuilder style, int level, int indexOfLevel,
                            int indexOf, String title, int loveBadge, boolean isPlayRed) {
        // Love icons are cached by resource id. Because a title may be drawn into the bitmap,
        // loveIconKeys records which title each cached icon carries.
        try {

            LogUtil.errorWithTag("reallove", "isLoveLeader=" + isPlayRed);
            int icon = CommonUtils.getLoveLevelIcon(level, loveBadge, isPlayRed);
            LogUtil.errorWithTag("reallove", "drawableId=" + icon);
            // When isPlayRed is false the title is painted onto the icon; when true the plain
            // drawable is used.
            if (loveIconCache.get(icon) == null) {
                Bitmap bmp;
                if (!isPlayRed) {
                    bmp = createBadgeBitmap(activity, icon, title);
                } else {
                    bmp = BitmapFactory.decodeResource(activity.getResources(), icon);
                }
                // A failed bitmap creation leaves the range without an icon and stores nothing.
                if (bmp != null) {
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);

                    style.setSpan(imageSpan, indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    loveIconCache.put(icon, imageSpan);
                    loveIconKeys.put(icon, title);
                }

            } else {
                // The cached span is reused only for the same title; a different title redraws the
                // icon and replaces both cache entries.
                if (loveIconKeys.get(icon).equals(title)) {
                    style.setSpan(loveIconCache.get(icon), indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    Bitmap bmp;
                    if (!isPlayRed) {
                        bmp = createBadgeBitmap(activity, icon, title);
                    } else {
                        bmp = BitmapFactory.decodeResource(activity.getResources(), icon);
                    }
                    if (bmp != null) {
                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                        style.setSpan(imageSpan, indexOfLevel, indexOf, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        loveIconCache.put(icon, imageSpan);
                        loveIconKeys.put(icon, title);
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws white text on a mutable copy of a drawable, placed on a grid of 1/82 of the width and
     * 1/23 of the height. Returns null on any failure.
     */
    public Bitmap createBadgeBitmap(Context context, int drawRes, String text) {
        try {
            Resources resources = context.getResources();
            float scale = resources.getDisplayMetrics().density;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, drawRes);

            Bitmap.Config bitmapConfig = bitmap.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bitmap = bitmap.copy(bitmapConfig, true);
            // The copied bitmap is mutable, which Canvas needs in order to draw on it.
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xffffffff);
            // 8 scaled by density; for example, density 2 gives 16 pixels.
            int textSize = (int) (8 * scale);// 字体大小
            paint.setTextSize(textSize);
            Rect rect = new Rect();
            paint.getTextBounds(text, 0, text.length(), rect);

            // For a 164x46 bitmap: unitX is 2 and unitY is 2, so baseX is 74, textX is 92 and
            // baseY is 23 - 4 = 19.
            double unitY = (double) bitmap.getHeight() / 23d;
            double unitX = (double) bitmap.getWidth() / 82d;

            double textX = unitX * 37d + unitY * 9d;
            double baseX = unitX * 37d;
            double baseY = (double) (bitmap.getHeight() / 2) - unitY * 2d;
            // Digits, letters and two-character text start at textX; one character starts at baseX
            // + 13 units (101 in the example); longer text starts at baseX. Every case adds 1
            // pixel, and y is baseY + half the text height + 1.
            if (CommonUtils.isNumericString(text)) {// 数字
                canvas.drawText(text, (float) textX + (float) 1, (float) (baseY + rect.height() / 2 + 1.0), paint);
            } else if (CommonUtils.isLetters(text)) {// 字母
                canvas.drawText(text, (float) textX + (float) 1, (float) (baseY + rect.height() / 2 + 1.0), paint);
            } else {// 汉字
                if (text.length() == 1) {
                    canvas.drawText(text, (float) (baseX + unitY * 13d) + (float) 1, (float) (baseY + rect.height() / 2 + 1.0), paint);
                } else if (text.length() == 2) {
                    canvas.drawText(text, (float) textX + (float) 1, (float) (baseY + rect.height() / 2 + 1.0), paint);
                } else {
                    canvas.drawText(text, (float) baseX + (float) 1, (float) (baseY + rect.height() / 2 + 1.0), paint);
                }
            }


            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 去掉不需要显示的运营、贵族、等级标签
     *
     * @param showMessage
     * @param msg
     * @return msg
     */
    public String removeEmptyTags(String showMessage, ChatMessage msg) {
        // The operator tag is kept only when identity is "3" and the sender is not stealth; in
        // every other case it is removed together with its trailing space.
        if (!TextUtils.isEmpty(msg.getSrcidentity()) && msg.getSrcidentity().equals("3") && !isStealth(msg)) {

        } else {
            showMessage = showMessage.replace(operatorTag + " ", "");
        }
        //VIP标签
        if (msg.getVipId() == 800001 || msg.getVipId() == 800002 || msg.getVipId() == 800003 || msg.getVipId() == 800004) {

        } else {
            // Only VIP ids 800001 to 800004 keep the VIP tag.
            showMessage = showMessage.replace(vipTag + " ", "");
        }
        // The level tag is removed without its trailing space, so the space after it stays in the
        // text.
        if (msg.getSrclevel() == -1 && msg.getSrcwealth().doubleValue() == -1.0) {
            //处理用户级别为,-1，财富值也为-1
            showMessage = showMessage.replace(levelTag, "");
        }
        return showMessage;
    }

    /**
     * Strips every tag the message has nothing to show for, after removeEmptyTags, so only tags
     * with an icon are left for the span helpers.
     */
    public String replaceTags(String showMessage, ChatMessage msg) {
        showMessage = removeEmptyTags(showMessage, msg);
        // Only the four guard ids keep the guard tag.
        if (msg.getGuardId() == 90001 || msg.getGuardId() == 90002 || msg.getGuardId() == 90003 || msg.getGuardId() == 90004) {

        } else {
            showMessage = showMessage.replace(guardTag + " ", "");
        }
        //爱心等级
        if (msg.getLoveLevel() == 0) {
            // A love level of 0 removes the love tag.
            showMessage = showMessage.replace(loveTag + " ", "");
        }

        //星评
        if (msg.getDan() == 0 || msg.getGrade() == 0 || CommonUtils.getRankIconResId(msg.getDan(), msg.getGrade(), msg.getStar()) == -1) {
            // The rank tag stays only when dan and grade are both nonzero and an icon exists for
            // the combination.
            showMessage = showMessage.replace(rankTag + " ", "");
        }

        //粉条
        if (msg.getSrcLoveBadge() == 0 && !TextUtils.equals(trueLoveUid, String.valueOf(msg.getUid()))) {
            // The love tag is also removed when there is no love badge and the sender is not the
            // current top fan.
            showMessage = showMessage.replace(loveTag + " ", "");
        }

        // The anchor tag is kept only for identity "2".
        if (!TextUtils.equals(msg.getSrcidentity(), "2")) {
            showMessage = showMessage.replace(anchorTag + " ", "");
        }
        //管理员权限标签
        if (msg.getManagerLevel() == 0) {

            // A manager level of 0 removes the manager tag.
            showMessage = showMessage.replace(managerTag + " ", "");

        }
        //处理徽章
        if (msg.getBadge() == null || msg.getBadge().size() < 1 || isStealth(msg)) {
            // Without badges, or for stealth senders, the badge tag goes; enter rows remove its
            // trailing space too, other rows leave it.
            if (msg.getMsgId() == 1001 || msg.getMsgId() == 1100) {
                showMessage = showMessage.replace(badgeTag + " ", "");
            } else {
                showMessage = showMessage.replace(badgeTag, "");
            }
        }
        showMessage.replaceAll("  ", " ");
        return showMessage;
    }

    /**
     * 点击用户 打开
     */
    public void openUserProfile(String targetUid, String targetNickname) {

        // The current user must be logged in, since the uid is read without a null check; both
        // click handlers check login before calling this.
        if (userProfileHelper == null) {
            userProfileHelper = new PersonalActionManager();
        }
        // When the viewer is the anchor, the dialog's last argument is 1; for other viewers it is
        // 2 with a manager level above zero, else 3.
        if (NineShowApplication.currentUser.getUid() == roomController.getRoomInfo().getArtistuid()) {
            //房主
            if (!TextUtils.isEmpty(targetUid) && targetUid.equals("" + roomController.getRoomInfo().getArtistuid())) {
                //点击主播信息
                PersonalActionManager.getInstance().showPersonalDialog(activity, roomController, new UserBean(null, null, roomController.getRoomInfo(), 1, 4, 1));
            } else {
                // Clicking the anchor passes 4 and no user; clicking anyone else passes 5 with a
                // UserBase built from the uid, which is parsed with parseLongSafe.
                PersonalActionManager.getInstance().showPersonalDialog(activity, roomController, new UserBean(null, new UserBase(CommonUtils.parseLongSafe(targetUid), targetNickname), roomController.getRoomInfo(), 1, 5, 1));
            }

        } else {
            //管理员&&观众
            if (!TextUtils.isEmpty(targetUid) && targetUid.equals("" + roomController.getRoomInfo().getArtistuid())) {
                //点击主播信息
                PersonalActionManager.getInstance().showPersonalDialog(activity, roomController, new UserBean(null, null, roomController.getRoomInfo(), 1, 4,
                        NineShowApplication.currentUser.getManagerLevel() > 0 ? 2 : 3));
            } else {

                // Same split for non-anchor viewers, with the role argument taken from the
                // viewer's manager level.
                PersonalActionManager.getInstance().showPersonalDialog(activity, roomController, new UserBean(null, new UserBase(CommonUtils.parseLongSafe(targetUid), targetNickname), roomController.getRoomInfo(), 1, 5,
                        NineShowApplication.currentUser.getManagerLevel() > 0 ? 2 : 3));
            }

        }
    }

    public void showUserOptions() {
        // On confirm, opens SubPageActivity showing ShopFragment at page 3; cancel does nothing.
        CommonUtils.showSimpleConfirmDialog(activity, "亲，您还没有开通斗图的功能,立即开通?", AppConstants.typeThree, new CommonUtils.ConfirmCallback() {
            @Override
            public void confirm(String s) {
                Intent intent = new Intent(activity, SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", ShopFragment.class);
                intent.putExtra("toPage", 3);
                activity.startActivity(intent);
            }

            @Override
            public void cancle() {

            }
        });
    }

    /**
     * Puts the gift image on the character at start when the file exists, otherwise starts a
     * download. It never reads the cache, but does write to it.
     */
    private SpannableStringBuilder appendGiftIcon(SpannableStringBuilder builder, final String gift_id, final int start) {
        try {
            String md5 = GiftResourceUtils.Companion.getInstance().getGiftVersion(gift_id);
            //显示礼物图片
            final File zipDir1 = CommonUtils.getZipDir((Context) activity);
            File f = new File(zipDir1, "/mgift" + gift_id + "_" + md5);
            if (f.exists()) {
                Bitmap bmp = ImageLoader.loadBitmap(activity, "file://" + f.getAbsolutePath());
                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp, 0);
                builder.setSpan(imageSpan, start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                giftDrawableCache.put(gift_id, imageSpan);
            } else {
                downloadGiftImage(gift_id);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return builder;
    }

    /**
     * Like appendGiftIcon, but a span already cached for the id is reused instead of decoding the
     * file again.
     */
    private SpannableStringBuilder appendGiftSpan(SpannableStringBuilder style, String id, int start) {
        try {
            String md5 = GiftResourceUtils.Companion.getInstance().getGiftVersion(id);
            //显示礼物图片
            final File zipDir1 = CommonUtils.getZipDir((Context) activity);
            File f = new File(zipDir1, "/mgift" + id + "_" + md5);
            if (f.exists()) {
                if (giftDrawableCache.get(id) == null) {
                    Bitmap bmp = ImageLoader.loadBitmap(activity, "file://" + f.getAbsolutePath());
                    BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp, 0);
                    style.setSpan(imageSpan, start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    giftDrawableCache.put(id, imageSpan);
                } else {
                    style.setSpan(giftDrawableCache.get(id), start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                downloadGiftImage(id);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return style;
    }

    /**
     * For each reward, colours "<num>个<name>" in the title and puts the gift icon on the character
     * after the name's first occurrence. With the reward text "2个X  " that is the first of the two
     * trailing spaces.
     */
    private SpannableStringBuilder appendEggRewardIcons(SpannableStringBuilder style, List<GiftInfo> giftList1, String title) {
        try {
            for (GiftInfo info : giftList1) {
                String name = info.getName();
                String customName = info.getNum() + "个" + name;
                int start = title.indexOf(customName);
                int end = start + customName.length();
                style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_gift)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                String gid = "" + info.getGid();
                String md5 = GiftResourceUtils.Companion.getInstance().getGiftVersion(gid);
                // The icon position is found by searching for the name alone, so a name that also
                // appears earlier in the title puts the icon there.
                start = title.indexOf(name) + name.length();
                //显示礼物图片
                final File zipDir1 = CommonUtils.getZipDir((Context) activity);
                File f = new File(zipDir1, "/mgift" + gid + "_" + md5);
                if (f.exists()) {
                    if (giftDrawableCache.get(gid) == null) {
                        Bitmap bmp = ImageLoader.loadBitmap(activity, "file://" + f.getAbsolutePath());
                        BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp, 0);
                        style.setSpan(imageSpan, start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        giftDrawableCache.put(gid, imageSpan);
                    } else {
                        style.setSpan(giftDrawableCache.get(gid), start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    downloadGiftImage(gid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return style;
    }

    /**
     * Offers both users of a directed message; the second shows as 我 when it is the current user.
     * Choosing 1 or 2 opens that user's profile.
     */
    private void showUserDialog(final Context context, final UserBase user1, final UserBase user2) {
        if (context != null && user1 != null && user2 != null && NineShowApplication.currentUser != null) {
            CurrencyBottomDialog.create(context).setText(user1.getNickname(), user2.getUid() == NineShowApplication.currentUser.getUid() ? "我" : user2.getNickname()).setOnClickCallback(new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int i) {
                    if (i == 1) {
                        openUserProfile(user1.getUid() + "", user1.getNickname());
                    } else if (i == 2) {
                        openUserProfile(user2.getUid() + "", user2.getNickname());
                    }
                }
            });
        }
    }

    /**
     * 设置表情消息的昵称颜色和骰子、猜拳图标
     */
    public void setMessageSpans(String showMessage, ChatMessage msg, SpannableStringBuilder style) {
        // Colours the nickname after the tag icons, then puts the dice or hand icon over 9
        // characters starting 5 past the nickname's end.
        try {
            int start = appendChatTagSpans(showMessage, msg, style);
            int end = cleanNickname(msg.getNickname()).length() + start + 1;
            style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.mb_live_chat_user_name)), start,
                    end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (msg.getEmotionType() == 1) {
                int diceIcon = getEmotionDiceIcon(msg);
                // The 5 and 9 offsets match the label and result text placed after the name; other
                // emotion types get no icon.
                end += 5;
                setOperatorIcon(style, diceIcon, end, end + 9);
            } else if (msg.getEmotionType() == 2) {
                int morraIcon = getEmotionMorraIcon(msg);
                end += 5;
                setOperatorIcon(style, morraIcon, end, end + 9);
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置徽章图标
     */
    public void setBadgeIcon(SpannableStringBuilder style, int resId, int start, int end) {
        // Badge icons are cached by resource id in tabIconCache.
        LogUtil.errorWithTag("tabchar", "drawableId =" + resId);
        try {
            if (tabIconCache.get(resId) == null) {
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resId);
                BitmapImageSpan imageSpan = new BitmapImageSpan(activity, bmp);
                style.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tabIconCache.put(resId, imageSpan);
            } else {
                style.setSpan(tabIconCache.get(resId), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据徽章数量扩展徽章标签，每多一个徽章追加一个占位字符
     */
    private String setBadgeTag(ChatMessage message, String text) {
        // Pads "[badge]" with one "&" for each badge beyond 7 and stores the result in badgeTag,
        // so every badge gets its own character. Nothing is changed when the message has no badge
        // list.
        if (message != null && message.getBadge() != null) {
            String tag = "[badge]";
            try {
                if (message.getBadge().size() > 0) {
                    tag = "[badge]";
                    // For example, 9 badges give "[badge]&&" (9 characters); 7 or fewer leave the
                    // 7-character tag as it is.
                    for (int j = 0; j < message.getBadge().size() - 7; j++) {
                        tag = tag + "&";
                    }
                } else {
                    tag = "[badge]";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            badgeTag = tag;
            return text.replace("[badge]", tag);
        }
        return text;
    }

    /**
     * Returns the nickname unchanged; the offset arithmetic that calls it measures the raw
     * nickname length.
     */
    private String cleanNickname(String nickname) {
        return nickname;
    }

    /**
     * Lets the host react to the "follow too" button; the tapped view is passed along.
     */
    public interface FollowClickListener {
        void onFollowClick(View view);
    }

    public void setFollowClickListener(FollowClickListener onClickListener) {
        this.followClickListener = onClickListener;
    }

    /**
     * Clickable text for registration (0), login (1) and recharge (2), drawn in the selection
     * colour without underline.
     */
    class LoginPromptSpan extends ClickableSpan {

        // 0:注册 1:登陆 2:充值
        private int actionType;

        public LoginPromptSpan(int actionType) {
            this.actionType = actionType;
        }

        @Override
        public void onClick(View widget) {
            // Quick repeat taps are dropped.
            if (CommonUtils.isShortInterval())
                return;
            switch (actionType) {
                case 0:
                    // 注册
                    Intent it = new Intent(activity, RegisterActivity.class);
                    it.putExtra("isfromliveroom", true);
                    // Started for result from the room controller's context with request code 0;
                    // login uses 1.
                    roomController.getContext().startActivityForResult(it, 0);
                    break;

                case 1:
                    //登陆
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("isfromliveroom", true);
                    roomController.getContext().startActivityForResult(intent, 1);
                    break;
                case 2:
                    //直接进入充值界面
                    if (NineShowApplication.currentUser == null) {
                        // Recharge requires a login, so a logged-out user gets the login screen
                        // instead.
                        Intent loginIntent = new Intent(activity, LoginActivity.class);
                        loginIntent.putExtra("isfromliveroom", true);
                        roomController.getContext().startActivityForResult(loginIntent, 1);
                    } else {
                        Intent mIntent = new Intent(activity, ZhiFuActivity.class);
                        // The room id must parse as an int, or parseInt throws
                        // NumberFormatException.
                        mIntent.putExtra("rid", Integer.parseInt(roomController.getRoomId()));
                        roomController.getContext().startActivity(mIntent);
                    }
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.public_selece_textcolor));
            ds.setUnderlineText(false);     //是否设置下划线
        }
    }

    /**
     * Clickable text that leaves the current room for another one.
     */
    class RoomLinkSpan extends ClickableSpan {

        private String roomId;
        private int roomType;
        private String isPlay;

        public RoomLinkSpan(String roomId, String isPlay, int roomType) {
            this.roomId = roomId;
            this.isPlay = isPlay;
            this.roomType = roomType;
        }

        @Override
        public void onClick(View widget) {

            // Logged-out users and links to the room already open do nothing.
            if (NineShowApplication.currentUser == null) {
                return;
            }
            if (roomInfo != null && TextUtils.equals(roomId, String.valueOf(roomInfo.getRid()))) {
                return;
            }
            // Room id 99001 always uses room type 2.
            if ("99001".equals("" + roomId)) {
                roomType = 2;
            }
            CommonUtils.closeRoomAndEnter(activity, liveType, roomType, roomId, 1, "");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);     //是否设置下划线
        }
    }

    /**
     * Web link span, underlined in the system colour.
     */
    class ActivityLinkSpan extends ClickableSpan {

        private String url;

        public ActivityLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            LogUtil.debug("ActivityLink onClick " + url);
            // URLs containing the fixed redirect page close the live room first and go through
            // JumpHelper; other URLs open in AdvertiseActivity.
            if (url.contains("https://go.example/redirect.html")) {
                if (activity instanceof MBLiveRoomActivity) {
                    ((MBLiveRoomActivity) activity).finish();
                }
                JumpHelper.openUrl(activity, url);
            } else {
                Intent intent = new Intent(activity, AdvertiseActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
            ds.setUnderlineText(true);     //是否设置下划线
        }
    }

    /**
     * Opens a game from the room's version list; rapid clicks are ignored.
     */
    class GameVersionSpan extends ClickableSpan {

        private String gameId;

        public GameVersionSpan(String gameId) {
            this.gameId = gameId;
        }

        @Override
        public void onClick(View widget) {
            if (CommonUtils.isRapidClick()) return;
            List<Version> lists = GameCenterHelper.getRoomVersionListData();
            // Every matching entry is opened, so duplicate game ids open more than once.
            for (Version item : lists) {
                if (TextUtils.equals(item.getGameId(), gameId)) {
                    GameCenterHelper.onClick(activity, item, roomInfo, GameCenterHelper.GAME_TYPE_LIVE, true);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            ds.setColor(activity.getResources().getColor(R.color.mb_live_chat_system_default));
            ds.setUnderlineText(true);     //是否设置下划线
        }
    }

    /**
     * Clickable nickname drawn in a given colour without underline; the uid is resolved from the
     * message when tapped.
     */
    class UserNameSpan extends ClickableSpan {
        private String nickname;
        private ChatMessage message;
        private int color;

        public UserNameSpan(String nickname, ChatMessage msg, int color) {
            this.nickname = nickname;
            this.message = msg;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            String name = nickname;
            // Logged-out users get the login helper instead of a profile.
            if (NineShowApplication.currentUser == null) {
                CommonUtils.initLoginHelper(activity, NineShowApplication.instance.getResources().getString(R.string.live_login_audience));
                return;
            }
            //检测登陆
            if (!PermissionManager.create().isPhoneStateOrRead(activity)) {
                // When PermissionManager.isPhoneStateOrRead reports false, the login entry screen
                // opens instead.
                activity.startActivity(new Intent(activity, LoginEntryActivity.class));
                return;
            }

            if (!TextUtils.isEmpty(nickname) && (!CommonUtils.isShortInterval())) {
                String uid = "";
                // The tapped name is matched against the sender, then the target; when neither
                // matches, the uid stays empty.
                if (TextUtils.equals(nickname, message.getNickname())) {
                    uid = String.valueOf(message.getUid());
                } else if (TextUtils.equals(nickname, message.getDstusername())) {
                    uid = String.valueOf(message.getDstuid());
                }


                //通过uid
                openUserProfile(uid, name);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Plain chat row: spanView holds the name line, contentView the message text, followTooView
     * the follow button.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public ChatClickListener clickListener = new ChatClickListener();
        public TextView spanView;
        public MonitorTextView contentView;
        public TextView followTooView;
        public RoundLinearLayout containerView;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            spanView = (TextView) itemView.findViewById(R.id.tv_span);
            contentView = (MonitorTextView) itemView.findViewById(R.id.tv_content);
            followTooView = (TextView) itemView.findViewById(R.id.tv_follow_too);
            containerView = (RoundLinearLayout) itemView.findViewById(R.id.ll_chat_container);
        }
    }

    /**
     * Colour-bar row: contentView holds the name line and faceView the bar image.
     */
    public class DoutuViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ChatClickListener clickListener = new ChatClickListener();
        public TextView contentView;
        public NSGifView faceView;

        public DoutuViewHolder(@NonNull View itemView) {
            super(itemView);

            contentView = (TextView) itemView.findViewById(R.id.tv_content);

            faceView = (NSGifView) itemView.findViewById(R.id.iv_liveroom_doutu_face);

        }
    }

    /**
     * Click handler keyed to a message; setData must be called before a click has any target.
     */
    public class ChatClickListener implements View.OnClickListener {
        private String targetName;
        private ChatMessage targetMessage;

        public void setData(String name, ChatMessage message) {
            this.targetName = name;
            this.targetMessage = message;
        }

        @Override
        public void onClick(View v) {
            String name = targetName;
            if (NineShowApplication.currentUser == null) {
                CommonUtils.initLoginHelper(activity, NineShowApplication.instance.getResources().getString(R.string.live_login_audience));
                return;
            }
            //检测登陆
            if (!PermissionManager.create().isPhoneStateOrRead(activity)) {
                activity.startActivity(new Intent(activity, LoginEntryActivity.class));
                return;
            }

            // Nothing happens without a target name or when the tap comes too soon after the last
            // one.
            if (!TextUtils.isEmpty(targetName) && (!CommonUtils.isShortInterval())) {
                String uid = "" + targetMessage.getDstuid();
                // A message with a target user opens a dialog to pick either side; the current
                // user, when involved, is always put second.
                if (!TextUtils.isEmpty(uid) && !"0".equals(uid)) {
                    UserBase user1;
                    UserBase user2;
                    if (targetMessage.getUid() == NineShowApplication.currentUser.getUid()) {
                        user1 = new UserBase(targetMessage.getDstuid(), targetMessage.getDstusername());
                        user2 = new UserBase(targetMessage.getUid(), targetMessage.getNickname());
                    } else {
                        user1 = new UserBase(targetMessage.getUid(), targetMessage.getNickname());
                        user2 = new UserBase(targetMessage.getDstuid(), targetMessage.getDstusername());
                    }
                    showUserDialog(activity, user1, user2);
                } else {
                    // A message without a target opens the sender's profile directly.
                    uid = String.valueOf(targetMessage.getUid());
                    //通过uid
                    openUserProfile(uid, name);
                }
            }
        }
    }
}
