/*
 * Turns a list of ChatMessage objects into rows of a list view, where each row is one TextView
 * holding a SpannableStringBuilder. getView branches on the message id, formats a string resource,
 * then lays colour, image and click spans over it at character offsets computed from the lengths
 * of the inserted fields. User lines first go through stripLevelTags, which drops badge
 * placeholders the sender lacks. They then go through applyLevelSpans, which puts badge icons over
 * the remaining placeholders and returns where the nickname starts. Most badge, gift and car icon
 * spans are reused through small LruCache maps. Taps on spans or on a row lead to login, payment,
 * room or user-profile screens through the ChatHost and PersonalActionManager.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.bean.ZodiacGiftInfo;
import com.ixvavel.sixninexiu.common.util.LogUtil;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftResourceUtils;
import com.ixvavel.sixninexiu.common.util.ImageLoader;
import com.ixvavel.sixninexiu.common.util.PersonalActionManager;
import com.ixvavel.sixninexiu.common.util.SmileyParser;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginEntryActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.service.DownLoadService;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.tencent.qcloud.tim.uikit.utils.PermissionManager;

import java.io.File;
import java.util.List;

/**
 * Every row is a single TextView, so all per-row state lives in the spans and in the ViewHolder's
 * click listener; getView rebinds both on every call, which is what makes recycled rows safe to
 * reuse.
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Car image spans keyed by car id and filled by appendCarSpan; the constructor caps it at ten
     * entries, so an eleventh car evicts the least recently used span.
     */
    private LruCache<Integer, BitmapImageSpan> carSpanCache;
    private Context context;

    /**
     * Gift image spans keyed by the gift id as a string for downloaded gifts, or by fixed string
     * keys for the three built-in drawables used by ids 11, 23 and 1008.
     */
    private LruCache<String, BitmapImageSpan> gifSpanCache;
    private LruCache<Integer, BitmapImageSpan> guardCacheUnused;
    private View headerView;

    /**
     * The caller's list, held by reference rather than copied; a null list is treated as empty by
     * getCount and getView.
     */
    private List<ChatMessage> messages;

    /**
     * Used only by the plain chat branch, to turn smiley codes in the sender's text into image
     * spans after the nickname spans are set.
     */
    private SmileyParser chatHost;
    /**
     * Shared by the love, guard and vip icon setters, keyed by drawable resource id; distinct
     * drawables have distinct ids, so the three kinds can share one cache.
     */
    private LruCache<Integer, BitmapImageSpan> iconSpanCache;
    /**
     * The only key ever stored is the operator drawable id, so this cache holds one span at most.
     */
    private LruCache<Integer, BitmapImageSpan> operatorSpanCache;
    /**
     * Placeholders that the formatted string resources carry ahead of the nickname;
     * applyLevelSpans covers each one's characters with an image span, and stripLevelTags deletes
     * those the sender has no badge for.
     */
    private String levelTag = "[level]";
    private String vipTag = "[vip]";
    private String guardTag = "[guard]";
    private String loveTag = "[love]";
    private String rankTag = "[rank]";
    private String doutuTag = "[doutu]";
    /**
     * Unlike the level, guard, vip and love tags, this one is not counted in the mystery-user
     * offset sum in applyLevelSpans.
     */
    private String operatorTag = "[yunying]";
    private PersonalActionManager roomHelper;
    /**
     * Supplies the room info (artist uid), the activity used for startActivityForResult, and
     * finish() before a room switch; it is dereferenced without a null check in applyLevelSpans,
     * LoginPromptSpan and futher.
     */
    private ChatHost roomFragment;

    /**
     * Link span put over a whole system message that has an activity url but no room id; a tap
     * opens AdvertiseActivity with the url.
     */
    class ActivityLinkSpan extends ClickableSpan {
        private String url;

        public ActivityLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, AdvertiseActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the default link paint first, so the colour and underline set
            // next override it.
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.live_chat_system_default));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Made with a fixed type and placed over hard-coded character ranges of the guest prompt
     * messages (ids -1 to -4).
     */
    class LoginPromptSpan extends ClickableSpan {
        private int type; //0=注册 1=登录 2=充值

        public LoginPromptSpan(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            // Register and login are started for result with request codes 0 and 1, so the host
            // activity's result handler can tell which screen returned; the extra flag marks that
            // the screen was opened from a live room.
            switch (this.type) {
                case 0:
                    Intent intent = new Intent(ChatMessageAdapter.this.context, RegisterActivity.class);
                    intent.putExtra("isfromliveroom", true);
                    // The activity comes from roomFragment, not from the adapter's context, so the
                    // result goes back to the room's host activity.
                    roomFragment.getContext().startActivityForResult(intent, 0);
                    return;

                case 1:
                    Intent intent2 = new Intent(ChatMessageAdapter.this.context, LoginActivity.class);
                    intent2.putExtra("isfromliveroom", true);
                    roomFragment.getContext().startActivityForResult(intent2, 1);
                    return;
                case 2:
                    // The pay prompt can be shown to a guest, so without a current user it opens
                    // the login screen with the same request code 1 as a login tap.
                    if (NineShowApplication.currentUser == null) {
                        Intent intent3 = new Intent(ChatMessageAdapter.this.context, LoginActivity.class);
                        intent3.putExtra("isfromliveroom", true);
                        roomFragment.getContext().startActivityForResult(intent3, 1);
                        return;
                    }
                    ZhiFuActivity.Companion.start(ChatMessageAdapter.this.context);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Drawn in the selection colour with no underline, so the prompt word stands out
            // without looking like a web link.
            ds.setColor(context.getResources().getColor(R.color.public_selece_textcolor));
            ds.setUnderlineText(false);
        }
    }

    /**
     * One instance per ViewHolder; getView calls setData on every bind, so a recycled row always
     * acts on the message it is showing now.
     */
    public class ItemClickListener implements View.OnClickListener {
        private String tag;
        private ChatMessage message;

        public ItemClickListener() {
        }

        /**
         * tag is the formatted sender nickname for plain chat and gift rows and empty for other
         * rows; an empty tag makes onClick do nothing after the login and permission checks.
         */
        public void setData(String tag, ChatMessage message) {
            this.tag = tag;
            this.message = message;
        }

        @Override
        public void onClick(View arg0) {
            // A guest gets the login helper instead of a profile; the context must be an Activity
            // here because of the cast.
            if (NineShowApplication.currentUser == null) {
                CommonUtils.initLoginHelper((Activity) ChatMessageAdapter.this.context, NineShowApplication.appContext.getResources().getString(R.string.live_login_audience));
                return;
            }
            // Without the phone-state or read permission the login entry screen opens in place of
            // the profile dialog.
            if (!PermissionManager.create().isPhoneStateOrRead(context)) {
                context.startActivity(new Intent(context, LoginEntryActivity.class));
                return;
            }

            // isShortInterval debounces repeated taps, so a second tap within its interval is
            // ignored.
            if (!TextUtils.isEmpty(tag) && !CommonUtils.isShortInterval()) {
                // The uid is turned into a string by concatenation, so it is never empty; a value
                // of 0 means the message has no target, and the tap falls through to the sender's
                // profile.
                String dstuid = message.getDstuid() + "";
                if (!TextUtils.isEmpty(dstuid) && !"0".equals(dstuid)) {
                    UserBase src, dst;
                    // When the current user sent the message, the pair is swapped so the current
                    // user is always second, where showUserDialog labels them with the literal 我
                    // instead of a nickname.
                    if (message.getUid() == NineShowApplication.currentUser.getUid()) {
                        src = new UserBase(message.getDstuid(), message.getDstusername());
                        dst = new UserBase(message.getUid(), message.getNickname());
                    } else {
                        src = new UserBase(message.getUid(), message.getNickname());
                        dst = new UserBase(message.getDstuid(), message.getDstusername());
                    }
                    showUserDialog(context, src, dst);
                    return;
                }
                // The tag doubles as the nickname argument, so the profile dialog receives the
                // formatted name shown in the row.
                futher(String.valueOf(message.getUid()), tag);
            }
        }
    }

    /**
     * Must run before the builder is made and before applyLevelSpans, because that method finds
     * tags by indexOf in the same string. The level tag is dropped only when both srclevel and
     * srcwealth are -1, which is also the case where applyLevelSpans returns early. The guard and
     * vip tags survive only for the four ids listed in each check, love only for a non-zero level,
     * and the operator tag only when srcidentity is "3". Example: guardId 0 removes "[guard] ",
     * space included.
     */
    public String stripLevelTags(String str,ChatMessage message){

        if (message.getSrclevel()==-1&&message.getSrcwealth().doubleValue()==-1)
        {
            // The level tag is removed without a following space, while the other four tags are
            // removed together with one; applyLevelSpans' offset arithmetic counts that same
            // space.
            str=str.replace(levelTag,"");
        }

        if (message.getGuardId()!=90001&&message.getGuardId()!=90002&&message.getGuardId()!=90003&&message.getGuardId()!=90004)
        {
            str=str.replace(guardTag+" ","");
        }

        if (message.getVipId()!=800001&&message.getVipId()!=800002&&message.getVipId()!=800003&&message.getVipId()!=800004)
        {
            str=str.replace(vipTag+" ","");
        }

        if (message.getLoveLevel()==0)
        {
            str=str.replace(loveTag+" ","");
        }

        if (TextUtils.isEmpty(message.getSrcidentity())||!message.getSrcidentity().equals("3"))
        {
            str=str.replace(operatorTag+" ","");
        }
        return str;
    }


    /**
     * Returns the index where the nickname starts: the end of the last tag found, plus one for the
     * space after it. Example for a normal user with "[level][guard] Amy…": the level tag ends at
     * 7, the guard tag spans 7 to 14, and the result is 15. With no tags present the result is 1.
     * Later spans in the caller are all measured from this value, so the tag order in the resource
     * must be level, guard, vip, love, operator.
     */
    public int applyLevelSpans(String myMessage, ChatMessage message,SpannableStringBuilder builder){

        int lastWhiteSpace;

        // A user with the literal nickname 神秘人 gets one mystery icon stretched over every badge
        // placeholder instead of separate icons. The span length adds 7 for the level tag and the
        // tag length plus 1 for each of the guard, vip and love tags. Example: level and guard
        // give 7 + 8 = 15, and the method returns 16.
        if ("神秘人".equals(message.getNickname())) {
            lastWhiteSpace = 0;
            if (myMessage.contains(levelTag)) {
                lastWhiteSpace += levelTag.length();

            }

            if (myMessage.contains(guardTag)) {
                lastWhiteSpace += guardTag.length() + 1;
            }

            if (myMessage.contains(vipTag)) {
                lastWhiteSpace += vipTag.length() + 1;
            }

            if (myMessage.contains(loveTag)) {
                lastWhiteSpace += loveTag.length() + 1;
            }

            this.setLevelIconSpan(builder, -1, message.getSrclevel(), 0, lastWhiteSpace, message.getUid() + "");
        } else {

            if (myMessage.contains(levelTag)) {

                lastWhiteSpace = levelTag.length();

                int type;
                // Type 0 selects host-level icons when the sender is the room's artist; without
                // room info every sender gets type 1, the user-level icons.
                if (roomFragment.getRoomInfo()!=null && message.getUid() == roomFragment.getRoomInfo().getArtistuid()) {
                    type = 0;
                } else {
                    type = 1;
                }

                // A level of -1 means "not sent". When wealth is also -1 the method returns 1 at
                // once, so no guard, vip, love or operator icon is set on this row either.
                if (message.getSrclevel() == -1) {

                    if (message.getSrcwealth().doubleValue() == -1)
                    {

                        return 1;//新用户不显示等级
                    }
                    else
                    {

                        if (type==0)
                        {
                            // The computed level is written back into the message, so a later bind
                            // of the same message skips this step. The host path converts the
                            // wealth through its string form, while the user path truncates it to
                            // a long first.
                            message.setSrclevel(CommonUtils.getUserLevel(message.getSrcwealth() + ""));
                        }
                        else
                        {
                            message.setSrclevel(CommonUtils.getWealthLevel(Long.valueOf((long) message.getSrcwealth().doubleValue())));
                        }
                    }
                }

                this.setLevelIconSpan(builder, type, message.getSrclevel(), 0, lastWhiteSpace, message.getUid() + "");
            }
            else
            {
                lastWhiteSpace = 0;
            }

            // Each found tag overwrites lastWhiteSpace with its own end, so the final value
            // reflects whichever tag lies furthest right among those checked.
            if (myMessage.contains(guardTag)) {
                int guardTagIndex = myMessage.indexOf(guardTag);
                lastWhiteSpace = guardTagIndex + guardTag.length();
                this.setGuardIconSpan(builder, message.getGuardId(), message.getGuardLevel(), guardTagIndex, lastWhiteSpace);
            }

            if (myMessage.contains(vipTag)) {
                int vipTagIndex = myMessage.indexOf(vipTag);
                lastWhiteSpace = vipTagIndex + vipTag.length();
                this.setVipIconSpan(builder, message.getVipId(), vipTagIndex, lastWhiteSpace);
            }

            if (myMessage.contains(loveTag)) {
                int loveTagIndex = myMessage.indexOf(loveTag);
                lastWhiteSpace = loveTagIndex + loveTag.length();
                this.setLoveIconSpan(builder, message.getLoveLevel(), loveTagIndex, lastWhiteSpace);
            }


            if (myMessage.contains(operatorTag)) {
                int operatorIndex = myMessage.indexOf(operatorTag);
                lastWhiteSpace = operatorIndex + operatorTag.length();

                // The first operator row decodes the drawable and stores its span; later rows
                // reuse the same span object, which can therefore be attached to several builders
                // at once.
                BitmapImageSpan operatorSpan = operatorSpanCache.get(R.drawable.chat_operator_icon);
                if (operatorSpan == null) {
                    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.chat_operator_icon);
                    operatorSpan = new BitmapImageSpan(context, bmp);
                    builder.setSpan(operatorSpan, operatorIndex, lastWhiteSpace, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    operatorSpanCache.put(R.drawable.chat_operator_icon, operatorSpan);
                } else {
                    builder.setSpan(operatorSpanCache.get(R.drawable.chat_operator_icon),operatorIndex, lastWhiteSpace,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // Skips the separating space after the last tag, giving the nickname start.
        lastWhiteSpace+=1;
        return lastWhiteSpace;
    }

    /**
     * Link span that leaves the current room and enters the given one; a room id of "99001" forces
     * room type 2 before entering.
     */
    class RoomLinkSpan extends ClickableSpan {
        private String rid ;
        private int roomType;
        private String isPlay;

        public RoomLinkSpan(String rid,String isPlay,int roomType) {
            this.rid = rid;
            this.isPlay=isPlay;
            this.roomType=roomType;
        }

        @Override
        public void onClick(View widget) {
            if (roomFragment != null) {
                // The current room is finished before the new one starts, so back navigation does
                // not return to it.
                roomFragment.finish();
            }
            if ("99001".equals(rid + "")) {
                roomType=2;
            }
            CommonUtils.enterRoomWithInfo(ChatMessageAdapter.this.context, roomType, rid + "", 1, "");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.live_chat_system_default));
            ds.setUnderlineText(true);
        }
    }

    /**
     * The inflated layout root is itself the TextView, so the holder keeps just that view plus a
     * click listener that is reused across binds.
     */
    class ViewHolder {
        public ItemClickListener clickListener = new ItemClickListener();
        TextView textView;

        ViewHolder() {
        }
    }

    /**
     * Each of the four caches is created with a capacity of ten entries.
     */
    public ChatMessageAdapter(Context context, List<ChatMessage> messages, SmileyParser chatHost, View headerView, ChatHost roomFragment, boolean mBeInEditMode) {
        this.context = context;
        this.headerView = headerView;
        this.messages = messages;
        this.chatHost = chatHost;
        this.roomFragment = roomFragment;
        this.gifSpanCache = new LruCache<>(10);
        this.iconSpanCache = new LruCache<>(10);
        this.carSpanCache = new LruCache<>(10);
        this.operatorSpanCache = new LruCache<>(10);
        this.roomHelper = new PersonalActionManager();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        if (this.messages != null) {
            return this.messages.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public Object getItem(int position) {
        // No null or range check; the list view only calls this for positions below getCount.
        return this.messages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard recycling: the layout is inflated once per row view and the holder is kept in
        // the view tag; the cast requires the layout root to be a TextView.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.ns_live_chat_item_text, null);
            holder.textView = (TextView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty list hides the row rather than showing stale text from a recycled view.
        if (this.messages == null || this.messages.size() <= 0) {
            holder.textView.setVisibility(View.GONE);
            return convertView;
        }
        ChatMessage message;

        // The list is the caller's and can shrink between the list view reading getCount and this
        // call. The exception is logged, the adapter is told to refresh so its count is read
        // again, and this row is hidden.
        try {
            message = this.messages.get(position);
        } catch (IndexOutOfBoundsException ex) {
            LogUtil.errorWithTag("ChatAdapter", "ChatAdapter：e.getMessage()=" + ex.getMessage() + ";捕捉到IndexOutOfBoundsException");
            notifyDataSetChanged();
            holder.textView.setVisibility(View.GONE);
            return convertView;
        }
        holder.textView.setVisibility(View.VISIBLE);

        // Set on each bind so ClickableSpans in the text receive taps; it is removed again further
        // down for rows that use the row-level click listener.
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Several branches change the text colour, so it is reset here; otherwise a recycled view
        // would keep the previous row's colour.
        holder.textView.setTextColor(context.getResources().getColor(R.color.live_chat_description));
        // Stays empty unless a plain chat or gift branch sets it to the formatted nickname. A
        // non-empty value turns off link handling and lets ItemClickListener open the sender's
        // profile.
        String text1 = "";

        switch (message.getMsgId()) {
            case -10:
                break;
            case -7: {
                // Each gift's text is appended followed by one space; startIndex marks where the
                // first gift text begins.
                String content1 = message.getTime() + " " + message.getContent();
                int startIndex = content1.length();
                for(ZodiacGiftInfo giftInfo : message.getGifts()){
                    content1 += giftInfo.getMessage()+" ";
                }

                SpannableStringBuilder builder = new SpannableStringBuilder(content1);
                for (ZodiacGiftInfo giftInfo : message.getGifts()) {
                    // The gift icon replaces the space right after that gift's text, and the next
                    // gift starts one character later. Example: a gift text of 3 characters
                    // starting at 10 puts its icon on 13, and the next gift starts at 14.
                    int endIndex = startIndex+ giftInfo.getMessage().length();

                    // The icon is the gift's downloaded image, the file that ids -5 and -6 use.
                    File giftImgFile = new File(CommonUtils.getZipDir(context), "/mgift" + giftInfo.getGid() + "_" + GiftResourceUtils.Companion.getInstance().getGiftVersion(giftInfo.getGid()));
                    BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, Uri.fromFile(giftImgFile), 1);
                    builder.setSpan(userLevelSpan, endIndex, endIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    startIndex=endIndex+1;
                }

                // One colour over the whole row, including the icon characters.
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_system_default)), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.textView.setText(builder);
                break;
            }

            case -6:
            case -5: {
                // The spans depend on the layout of the live_chat_game resource: the time, a
                // space, two characters in the congratulations colour, a separator, the nickname,
                // a separator, and exactly four game-name characters. Example with time "12:30":
                // the time is 0 to 5, the two characters are 6 to 8, and the nickname starts at 9.
                int lengTime = message.getTime().length()+1;
                int lengCont = lengTime+2;
                String guessing_game = context.getString(R.string.live_chat_game, message.getTime(), message.getNickname(), message.getGameName())+" ";

                for(ZodiacGiftInfo giftInfo : message.getGifts()){
                    guessing_game +=giftInfo.getMessage()+" ";
                }

                SpannableStringBuilder gameSpannableString = new SpannableStringBuilder(guessing_game);
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_time)), 0, message.getTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_congratulations)), lengTime, lengCont, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                int beginIndex = lengCont + 1;
                int enfIndex = beginIndex+ message.getNickname().length();
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_username)), beginIndex, enfIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                beginIndex = enfIndex+1;
                // The game-name span is a fixed four characters long, whatever the length of
                // getGameName.
                enfIndex = beginIndex +4;
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_gamename)), beginIndex, enfIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Skips four more characters of the resource text to reach the first gift.
                beginIndex = enfIndex +4;
                for(ZodiacGiftInfo giftInfo : message.getGifts()){
                    enfIndex = beginIndex+ giftInfo.getMessage().length();
                    gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_prizename)), beginIndex, enfIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    //替换礼物图标
                    File giftImgDir = CommonUtils.getZipDir(context);
                    String gid = giftInfo.getGid();
                    String imageHash = GiftResourceUtils.Companion.getInstance().getGiftVersion(gid);
                    File giftImgFile = new File(giftImgDir, "/mgift" + gid + "_" + imageHash);
                    // A missing gift image leaves the space as plain text and asks the download
                    // service to fetch the gift list again; this happens on every bind until the
                    // file appears.
                    if (!giftImgFile.exists()) {
                        requestGiftListReload();
                    } else {
                        Uri giftImgUri = Uri.fromFile(giftImgFile);
                        BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, giftImgUri, 0);
                        gameSpannableString.setSpan(userLevelSpan, enfIndex, enfIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    beginIndex=enfIndex+1;
                }

                holder.textView.setText(gameSpannableString);
                break;
            }

            case -4:
            case -2: {
                holder.textView.setTextColor(context.getResources().getColor(R.color.live_chat_system_default));
                SpannableStringBuilder spannableMessage = new SpannableStringBuilder(message.getContent());
                // Offsets 76 to 78 point into the message content, so the content must follow the
                // layout these positions expect and be at least 78 characters long, or setSpan
                // throws IndexOutOfBoundsException.
                LoginPromptSpan span1 = new LoginPromptSpan(2);
                spannableMessage.setSpan(span1, 76, 78, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.textView.setText(spannableMessage);
                break;
            }

            case -3:
            case -1: {
                holder.textView.setTextColor(context.getResources().getColor(R.color.live_chat_system_default));
                SpannableStringBuilder spannableMessage2 = new SpannableStringBuilder(message.getContent());
                //免费注册
                LoginPromptSpan span2 = new LoginPromptSpan(0);
                // Fixed ranges in the content for the register (56–58) and login (59–61) words;
                // both ids -1 and -3 carry them.
                spannableMessage2.setSpan(span2, 56, 58, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                //已有帐号
                LoginPromptSpan span3 = new LoginPromptSpan(1);
                spannableMessage2.setSpan(span3, 59, 61, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Only id -1 also carries the pay link at 108–110, so its content must be at least
                // 110 characters long.
                if (-1 == message.getMsgId()) {
                    //立即开通
                    LoginPromptSpan span4 = new LoginPromptSpan(2);
                    spannableMessage2.setSpan(span4, 108, 110, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                holder.textView.setText(spannableMessage2);
                break;
            }

            case 1001://进入房间
            case 1100: {
                String strIntoRoom;
                // Car ids below 2000000 are treated as having no car; isAboveThreshold on wealth
                // then picks the rich or the normal wording.
                if (message.getCarId() < 2000000)//无座驾
                {
                    if (CommonUtils.isAboveThreshold(message.getWealth())) {
                        // The identity prefix and the nickname go in as one format argument, and
                        // appendCarSpan measures them as one run starting at the offset returned
                        // by applyLevelSpans.
                        strIntoRoom = context.getString(R.string.live_enter_room_rich, message.getIntoRoomIdentity() + message.getNickname(), accountTag(message));
                    } else {
                        strIntoRoom = context.getString(R.string.live_enter_room_nomal, message.getIntoRoomIdentity() + message.getNickname(), accountTag(message));
                    }
                    strIntoRoom=stripLevelTags(strIntoRoom,message);
                    SpannableStringBuilder SpannableStringBuilderIntoRoom = new SpannableStringBuilder(strIntoRoom);
                    appendCarSpan(strIntoRoom, message, SpannableStringBuilderIntoRoom,false);
                    holder.textView.setText(SpannableStringBuilderIntoRoom);

                } else {
                    if (CommonUtils.isAboveThreshold(message.getWealth()))
                    {
                        strIntoRoom = context.getString(R.string.live_enter_room_rich_car, message.getIntoRoomIdentity() + message.getNickname(), accountTag(message), message.getCarName());
                    } else {
                        strIntoRoom = context.getString(R.string.live_enter_room_car, message.getIntoRoomIdentity() + message.getNickname(), accountTag(message), message.getCarName());
                    }
                    strIntoRoom=stripLevelTags(strIntoRoom,message);
                    SpannableStringBuilder SpannableStringBuilderCar = new SpannableStringBuilder(strIntoRoom);
                    appendCarSpan(strIntoRoom, message, SpannableStringBuilderCar,true);
                    holder.textView.setText(SpannableStringBuilderCar);
                }
                break;
            }
            case 90: {
                // Same time and congratulations layout as the guessing-game branch. After the
                // nickname a fixed 10 characters are coloured as the game name, then the prize
                // span covers the gift name, the count digits and 3 more characters. Example with
                // time "12:30" and nickname "Amy": the nickname is 9 to 12, the game name 13 to
                // 23, and for a gift "Rose" with count 10 the prize is 24 to 33.
                int lengTime = message.getTime().length()+1;
                int lengCont = lengTime+2;
                String guessing_game = "";
                if(message.getAwardCount() >0){
                    guessing_game = context.getString(R.string.live_chat_luck_football_luck, message.getTime(), message.getNickname(), "" + message.getGiftCount(), message.getGiftName(),  "" + message.getAwardCount(), message.getAwardGiftName());
                } else {
                    guessing_game = context.getString(R.string.live_chat_luck_football, message.getTime(), message.getNickname(), "" + message.getGiftCount(), message.getGiftName());
                }
                SpannableStringBuilder gameSpannableString = new SpannableStringBuilder(guessing_game);
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_time)), 0, message.getTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_congratulations)), lengTime, lengCont, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                int beginIndex = lengCont + 1;
                int enfIndex = beginIndex+ message.getNickname().length();
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_username)), beginIndex, enfIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                beginIndex = enfIndex+1;
                int guessBaoweiLeng = 9 +1 ;
                enfIndex = beginIndex + guessBaoweiLeng;
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_gamename)), beginIndex, enfIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                beginIndex = enfIndex +1;
                enfIndex = beginIndex + message.getGiftName().length() + String.valueOf(message.getGiftCount()).length() + 3;
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_prizename)), beginIndex, enfIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The award tail repeats a pattern: skip 1, colour 7 characters as the game name,
                // 5 characters as congratulations, skip 1, then colour the award name plus its
                // count digits plus 3.
                if(message.getAwardCount() > 0){
                    beginIndex =  enfIndex + 1;
                    enfIndex = beginIndex + 7;
                    gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_gamename)), beginIndex, enfIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    beginIndex = enfIndex +5;
                    gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_congratulations)), enfIndex, beginIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    enfIndex = beginIndex  + 1;
                    beginIndex = enfIndex + message.getAwardGiftName().length() + String.valueOf(message.getAwardCount()).length()  + 3;
                    gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_prizename)), enfIndex, beginIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }


                holder.textView.setText(gameSpannableString);
                break;
            }

            case 26: {
                int lengTime = message.getTime().length()+1;
                int lengCont = lengTime+2;
                StringBuffer sb = new StringBuffer();
                // The rewards are joined as count, the 个 character and name, separated by ", ";
                // for example (2, A) and (1, B) give "2个A, 1个B". A null or empty list gives an
                // empty prize span.
                List<GiftInfo> list = message.getEggRewardList();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == list.size() - 1) {
                            sb.append(list.get(i).getNum() + "个" + list.get(i).getName());
                        } else {
                            sb.append(list.get(i).getNum() + "个" + list.get(i).getName() + ", ");
                        }
                    }
                }
                String guessing_game = "";
                if(message.getAwardCount() >0){
                    guessing_game = context.getString(R.string.live_chat_glod_egg_luck, message.getTime(), message.getNickname(),  sb.toString(), "" + message.getAwardCount(), message.getAwardGiftName());
                } else {
                    guessing_game = context.getString(R.string.live_chat_glod_egg, message.getTime(), message.getNickname(),  sb.toString());
                }
                SpannableStringBuilder gameSpannableString = new SpannableStringBuilder(guessing_game);
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_time)), 0, message.getTime().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_congratulations)), lengTime, lengCont, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                int beginIndex = lengCont + 1;
                int enfIndex = beginIndex+ message.getNickname().length();
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_username)), beginIndex, enfIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                beginIndex = enfIndex+1;
                // Here the game-name span is three characters, and four characters are skipped
                // before the reward list; the award tail then follows the same pattern as id 90.
                enfIndex = beginIndex + 3;
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_gamename)), beginIndex, enfIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                beginIndex = enfIndex +4;
                enfIndex = beginIndex+ sb.toString().length();
                gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_prizename)), beginIndex, enfIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if(message.getAwardCount() > 0){
                    beginIndex =  enfIndex + 1;
                    enfIndex = beginIndex + 7;
                    gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_gamename)), beginIndex, enfIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    beginIndex = enfIndex +5;
                    gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_congratulations)), enfIndex, beginIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    enfIndex = beginIndex  + 1;
                    beginIndex = enfIndex + message.getAwardGiftName().length() + String.valueOf(message.getAwardCount()).length() + 3;
                    gameSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_prizename)), enfIndex, beginIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                holder.textView.setText(gameSpannableString);
                break;
            }
            case -33:
            case 3:
            case 4:
                // Content that carries an img tag is treated as a colour-bar image: the line is
                // formatted with empty content, and the image built by buildColorBar is appended
                // after it. This path leaves text1 empty, so the row has no profile click.
                if (message.getContent().indexOf( "<img style=") != -1) {
                    String strSend;
                    boolean hasVip;


                    // An empty target name selects the single-speaker wording; hasVip is passed on
                    // as appendNicknameSpans' hasTo flag, so the target name is coloured only when
                    // one exists.
                    if ("".equals(message.getDstusername().trim())) {
                        strSend = context.getString(R.string.live_chat_user_say, formatNickname(message.getNickname()), "");
                        hasVip=false;
                    } else {
                        strSend = context.getString(R.string.live_chat_user_say2b, formatNickname(message.getNickname()), message.getDstusername(), "");
                        hasVip=true;
                    }
                    strSend=stripLevelTags(strSend,message);
                    SpannableStringBuilder userSaySpannable = new SpannableStringBuilder(strSend);

                    appendNicknameSpans(strSend, message, userSaySpannable,hasVip);
                    userSaySpannable.append(buildColorBar(message));

                    holder.textView.setText(userSaySpannable);
                } else {
                    String strSend;
                    boolean hasVip;
                    if ("".equals(message.getDstusername().trim())) {
                        strSend = context.getString(R.string.live_chat_user_say, formatNickname(message.getNickname()), message.getContent());
                        hasVip=false;
                    } else {

                        strSend = context.getString(R.string.live_chat_user_say2b, formatNickname(message.getNickname()), message.getDstusername(), message.getContent());
                        hasVip=true;

                    }
                    strSend=stripLevelTags(strSend,message);
                    SpannableStringBuilder userSaySpannable = new SpannableStringBuilder(strSend);
                    appendNicknameSpans(strSend, message, userSaySpannable,hasVip);
                    // Smileys are parsed after the nickname spans are set, on the same builder.
                    holder.textView.setText(chatHost.addSmileySpans(userSaySpannable));
                    text1 = formatNickname(message.getNickname());
                }
                break;
            case 9: {//中奖
                // The layout of the win resource is fixed: an icon four characters before the
                // nickname, the congratulations colour two characters after the time, and the
                // target name four characters after the nickname. Example with a time length of 5,
                // nickname "Amy" and target "Bob": the icon is at 6, the congratulations colour 7
                // to 9, the nickname 10 to 13, the target colour 16 to 19, and the gift image over
                // the gift name starts at 21.
                int nickStart = message.getTime().length() + 5;
                int nickEnd;
                if (message.getNickname() != null) {
                    nickEnd = nickStart + message.getNickname().length();
                } else {
                    // With a null nickname nickEnd falls to 0, so the target offsets start at 4
                    // regardless of the time length.
                    nickEnd = 0;
                }
                int dstStart = nickEnd + 4;
                int dstEnd = message.getDstusername().length() + dstStart;
                String winText = context.getString(R.string.live_chat_win_prize_text, message.getTime(), message.getNickname(),
                        message.getDstusername(), message.getGiftName(), "" + message.getWin_beishu(),
                        "" + message.getWin_num(), "" + message.getWin_price());
                SpannableStringBuilder winBuilder = new SpannableStringBuilder(winText);
                winBuilder.setSpan(new BitmapImageSpan(context, R.drawable.ns_live_chat_xixun), nickStart - 4, nickStart - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                winBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_congratulations)),
                        message.getTime().length() + 2, message.getTime().length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                winBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_username)), nickStart, nickEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                winBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_username)), dstStart - 1, dstEnd - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                File giftImgDir = CommonUtils.getZipDir(context);
                String imageHash = GiftResourceUtils.Companion.getInstance().getGiftVersion("" + message.getGid());
                File giftImgFile = new File(giftImgDir, "/mgift" + message.getGid() + "_" + imageHash);
                // When the file is missing, the gift name stays as text; unlike other branches, no
                // reload is requested here.
                if (giftImgFile.exists()) {
                    winBuilder.setSpan(new BitmapImageSpan(context, Uri.fromFile(giftImgFile), 1), dstEnd + 1,
                            dstEnd + message.getGiftName().length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.textView.setText(winBuilder);
                break;
            }
            case 8://送礼物
            case 11:
            case 23:
            case 1008: {//送花
                text1 = context.getString(R.string.live_chat_send_gift, formatNickname(message.getNickname()), message.getDstusername(), message.getGiftName(),"" + message.getGiftCount());
                text1 = stripLevelTags(text1,message);

                SpannableStringBuilder builder3 = new SpannableStringBuilder(text1);
                // Nickname, target and icon positions all follow from the offset returned by
                // applyLevelSpans. Example: with a start of 15, nickname "Amy" and target "Bob",
                // the nickname is coloured 15 to 18, the target 21 to 24, and the gift icon takes
                // character 27.
                int startIndex1 = applyLevelSpans(text1,message,builder3);
                int nickNameColorNameLength = formatNickname(message.getNickname()).length();
                int endIndex = startIndex1 + nickNameColorNameLength;
                builder3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_operation_manager_showinfo_red_font)),
                        startIndex1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan red = new ForegroundColorSpan(context.getResources().getColor(R.color.mb_operation_manager_showinfo_red_font));
                startIndex1 = endIndex + 3;
                endIndex = startIndex1 + message.getDstusername().length();
                builder3.setSpan(red, startIndex1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Sets the tag that makes a gift row open the sender's profile on tap.
                text1 = formatNickname(message.getNickname());
                startIndex1 = endIndex + 3;
                endIndex = startIndex1 + 1;

                if (message.getMsgId() == 8) {
                    File zipDir = CommonUtils.getZipDir(context);
                    String gid = message.getGid() + "";
                    String imageHash = GiftResourceUtils.Companion.getInstance().getGiftVersion(gid);
                    File file = new File(zipDir, "/mgift" + message.getGid() + "_" + imageHash);
                    if (file.exists()) {
                        // A span decoded for one gift id is cached under that id and reused for
                        // later rows showing the same gift.
                        if (gifSpanCache.get("" + message.getGid()) == null) {
                            Bitmap bm = ImageLoader.loadBitmap(context, "file://" + file.getAbsolutePath());
                            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, bm, 1);
                            builder3.setSpan(userLevelSpan, startIndex1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            gifSpanCache.put("" + message.getGid(), userLevelSpan);
                        } else {
                            builder3.setSpan(gifSpanCache.get("" + message.getGid()), startIndex1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        requestGiftListReload();
                    }
                } else if (message.getMsgId() == 11) {
                    // Ids 11, 23 and 1008 show a bundled drawable rather than a downloaded file,
                    // each cached under its own fixed string key so it is decoded once.
                    if (gifSpanCache.get("2131233271") == null) {
                        BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, R.drawable.ns_live_chat_sendheart, 1);
                        builder3.setSpan(userLevelSpan, startIndex1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        gifSpanCache.put("2131233271", userLevelSpan);
                    } else {
                        builder3.setSpan(gifSpanCache.get("2131233271"), startIndex1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else if (message.getMsgId() == 23) {
                    if (gifSpanCache.get("2131233272") == null) {
                        BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, R.drawable.ns_live_chat_sendsofa, 1);
                        builder3.setSpan(userLevelSpan, startIndex1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        gifSpanCache.put("2131233272", userLevelSpan);
                    } else {
                        builder3.setSpan(gifSpanCache.get("2131233272"), startIndex1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else if (message.getMsgId() == 1008) {
                    // 送花
                    if (gifSpanCache.get("2131233461") == null) {
                        BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, R.drawable.pic_gift_flower_chat, 1);
                        builder3.setSpan(userLevelSpan, startIndex1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        gifSpanCache.put("2131233461", userLevelSpan);
                    } else {
                        builder3.setSpan(gifSpanCache.get("2131233461"), startIndex1, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                holder.textView.setText(builder3);
                break;
            }
            case 14: //设置管理员
            case 15: //取消管理员
            case 16://禁言
            case 17://取消禁言
            case 18: {//踢出房间
                // Each admin action formats only the target name, except a kick (id 18), which
                // also formats the acting user; the whole line gets one colour.
                String text2 = "";
                if (message.getMsgId() == 14) {
                    text2 = context.getString(R.string.mb_live_chat_item_set_manager, message.getDstusername());
                } else if (message.getMsgId() == 15) {
                    text2 = context.getString(R.string.mb_live_chat_item_cancel_manager, message.getDstusername());
                } else if (message.getMsgId() == 16) {
                    text2 = context.getString(R.string.mb_live_chat_item_banspeak, message.getDstusername());
                } else if (message.getMsgId() == 17) {
                    text2 = context.getString(R.string.mb_live_chat_item_recoverspeak, message.getDstusername());
                } else if (message.getMsgId() == 18) {
                    text2 = context.getString(R.string.mb_live_chat_item_kick, message.getNickname(), message.getDstusername());
                }
                SpannableStringBuilder builder2 = new SpannableStringBuilder(text2);
                builder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_description_entroom)),
                        0, text2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.textView.setText(builder2);

                break;
            }
            case 35: {
                holder.textView.setTextColor(context.getResources().getColor(R.color.live_chat_system_default));
                // A non-empty type means a bonus announcement with an icon chosen by type; any
                // type value not listed falls back to the small bonus icon.
                if (message.getType() != null && !"".equals(message.getType())) {
                    int time = message.getTime().length();
                    String type = message.getType();
                    // 红包类型对应的图标
                    int imageRes;
                    if ("1".equals(type)) {
                        imageRes = R.drawable.ns_small_bonuses;
                    } else if ("2".equals(type)) {
                        // For type 2, gift id 2000257 selects a different drawable from the other
                        // type-2 bonuses.
                        if (message.getGid() == 2000257) {
                            imageRes = R.drawable.ns_god_wealth_bonuses;
                        } else {
                            imageRes = R.drawable.ns_big_bonuses;
                        }
                    } else if ("3".equals(type) || "5".equals(type)) {
                        imageRes = R.drawable.ns_mammon_bonuses;
                    } else if ("6".equals(type)) {
                        imageRes = R.drawable.ns_newyear_bonuses;
                    } else {
                        imageRes = R.drawable.ns_small_bonuses;
                    }
                    String text7 = context.getString(R.string.live_chat_bonuses_text5, message.getTime(), message.getNickname(), message.getGiftName(), "" + message.getGiftCount());
                    SpannableStringBuilder builder7 = new SpannableStringBuilder(text7);
                    builder7.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                            0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The sender's level icon sits 11 characters after the start: the host level
                    // when getLess is 1, otherwise the wealth level. The bonus icon follows the
                    // nickname after 3 more characters. Example with a time length of 5 and
                    // nickname "Amy": the level icon is 16 and the bonus icon 21.
                    int startPosi = time + 11;
                    int endPosi = startPosi + 1;
                    if (message.getLess() == 1) {
                        setLevelIconSpan(builder7, 0, message.getDstlevel(), startPosi, endPosi, "" + message.getUid());
                    } else {
                        setLevelIconSpan(builder7, 1, message.getWealthlevel(), startPosi, endPosi, "" + message.getUid());
                    }
                    startPosi = endPosi + message.getNickname().length() + 3;
                    BitmapImageSpan bonusSpan = new BitmapImageSpan(context, imageRes, 1);
                    builder7.setSpan(bonusSpan, startPosi, startPosi + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.textView.setText(builder7);
                } else {
                    String text8 = context.getString(R.string.live_chat_item_text_public, message.getTime(), "【系统消息】", message.getContent());
                    SpannableStringBuilder builder8 = new SpannableStringBuilder(text8);
                    int startIndex = message.getTime().length();
                    builder8.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                            0, startIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.textView.setText(builder8);
                }
                break;
            }
            case 34:
                holder.textView.setTextColor(context.getResources().getColor(R.color.live_chat_system_default));
                // With no type this is a plain system notice. A room id other than "0" makes the
                // whole line a room link; otherwise a non-empty activity url makes it an advert
                // link.
                if (TextUtils.isEmpty(message.getType())) {
                    String text9 = context.getString(R.string.live_chat_item_text_public, message.getTime(), "【系统消息】", message.getContent());
                    SpannableStringBuilder builder9 = new SpannableStringBuilder(text9);
                    int startIndex = message.getTime().length();
                    builder9.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                            0, startIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (!"0".equals(message.getRid()))
                        builder9.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(),message.getRoomType()), 0, text9.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    else if (!TextUtils.isEmpty(message.getActivityUrl()))
                        builder9.setSpan(new ActivityLinkSpan(message.getActivityUrl()), 0, text9.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    holder.textView.setText(builder9);
                } else {

                    int time = message.getTime().length();
                    String type = message.getType();

                    if ("1".equals(type)) {
                        String text5 = context.getString(R.string.live_chat_bonuses_text4, message.getTime(), message.getNickname(), message.getDstusername(), message.getGiftCount() + "", message.getDstusername());
                        SpannableStringBuilder builder5 = new SpannableStringBuilder(text5);
                        builder5.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                                0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        // Level icons sit seven characters after the start for the sender and one
                        // character after the nickname for the host, where the nickname matching
                        // the target name marks the host's own bonus. Example with a time length
                        // of 5, nickname "Amy", target "Bob" and count 20: the sender icon is 12,
                        // the host icon 17, the bonus icon 29, and the last host icon 35.
                        int startPosi = time + 7;
                        int endPosi = startPosi+1;
                        if (message.getNickname().equals("神秘人")) {
                            setLevelIconSpan(builder5, -1, message.getWealthlevel(), startPosi, endPosi, message.getUid() + "");
                        } else if (message.getNickname().equals(message.getDstusername())) {//主播自己
                            setLevelIconSpan(builder5, 0, message.getDstlevel(), startPosi, endPosi, message.getUid() + "");
                        } else {
                            setLevelIconSpan(builder5, 1, message.getWealthlevel(), startPosi, endPosi, message.getUid() + "");
                        }

                        startPosi = endPosi +message.getNickname().length() + 1;
                        endPosi = startPosi + 1;
                        setLevelIconSpan(builder5, 0, message.getDstlevel(), startPosi, endPosi, message.getUid() + "");


                        startPosi = endPosi + 5 + (message.getDstusername().length()) + (message.getGiftCount() + "").length() + 1;
                        endPosi = startPosi + 1;
                        BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, R.drawable.ns_small_bonuses, 1);
                        builder5.setSpan(userLevelSpan, startPosi, endPosi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        startPosi = endPosi +5;
                        endPosi = startPosi + 1;
                        setLevelIconSpan(builder5, 0, message.getDstlevel(), startPosi, endPosi, message.getUid() + "");

                        holder.textView.setText(builder5);

                    } else if ("2".equals(type)) {

                        int imageRes;
                        if (message.getGid() == 2000257) {
                            imageRes = R.drawable.ns_god_wealth_bonuses;
                        } else {
                            imageRes = R.drawable.ns_big_bonuses;
                        }

                        // A seconds value of 3, any other positive value, and zero or less select
                        // three different resources, each with its own icon arithmetic.
                        if (message.getSeconds() == 3) {
                            String text6 = context.getString(R.string.live_chat_bonuses_text1, message.getTime(), message.getNickname(), message.getDstusername(), message.getSeconds() + "", message.getGiftCount() + "", message.getGiftName());
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                                    0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            int startPosi = time + 7;
                            int endPosi = startPosi + 1;
                            if (message.getNickname().equals("神秘人")) {
                                setLevelIconSpan(builder6, -1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else if (message.getNickname().equals(message.getDstusername())) {//主播自己
                                setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else {
                                setLevelIconSpan(builder6, 1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            }

                            startPosi = endPosi + message.getNickname().length() + 1;
                            endPosi = startPosi + 1;
                            setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, endPosi, message.getUid() + "");
                            // Skips the target name, 5 fixed characters, the seconds digits, 6
                            // fixed characters and the count digits plus one, to reach the bonus
                            // icon slot.
                            startPosi = endPosi + message.getDstusername().length() + 5 + (message.getSeconds() + "").length() + 6 + (message.getGiftCount() + "").length() + 1;
                            endPosi = startPosi + 1;
                            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, imageRes, 1);
                            builder6.setSpan(userLevelSpan, startPosi, endPosi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            time = message.getTime().length();
                            // The room link runs from the end of the time to the end of the gift
                            // name plus the fixed suffix literal, so that part of the line is
                            // tappable.
                            endPosi += (message.getGiftName() + "，见者有份，速来领红包！").length() ;
                            builder6.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(),message.getRoomType()), time, endPosi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.textView.setText(builder6);
                        } else if (message.getSeconds() > 0) {
                            String text6 = context.getString(R.string.live_chat_bonuses_text2, message.getTime(), message.getNickname(), message.getSeconds() + "", message.getGiftCount() + "", message.getGiftName());
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                                    0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            int startPosi = time+7;
                            int endPosi = startPosi+1;
                            if (message.getNickname().equals("神秘人")) {
                                setLevelIconSpan(builder6, -1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else if (message.getNickname().equals(message.getDstusername())) {//主播自己
                                setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else {
                                setLevelIconSpan(builder6, 1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            }

                            // This resource has no target name, so the icon offset counts the
                            // nickname, 2 fixed characters, the seconds digits, 6 fixed characters
                            // and the count digits plus one.
                            startPosi = endPosi + message.getNickname().length() + 2 + (message.getSeconds() + "").length() + 6 + (message.getGiftCount() + "").length() + 1;
                            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, imageRes, 1);
                            builder6.setSpan(userLevelSpan, startPosi, (startPosi + 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.textView.setText(builder6);
                        } else {
                            String text6 = context.getString(R.string.live_chat_bonuses_text3, message.getTime(), message.getNickname(), message.getDstusername(), message.getGiftCount() + "", message.getGiftName(),message.getNickname());
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                                    0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            int startPosi = time+7;
                            int endPosi = startPosi + 1;
                            if (message.getNickname().equals("神秘人")) {
                                setLevelIconSpan(builder6, -1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else if (message.getNickname().equals(message.getDstusername())) {//主播自己
                                setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else {
                                setLevelIconSpan(builder6, 1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            }

                            startPosi = endPosi + message.getNickname().length() + 1;
                            endPosi = startPosi + 1;
                            setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, endPosi, message.getUid() + "");
                            startPosi = endPosi + message.getDstusername().length() + 11 + (message.getGiftCount() + "").length() + 1;
                            endPosi = startPosi + 1;
                            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, imageRes, 1);
                            builder6.setSpan(userLevelSpan, startPosi, endPosi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            // The last host icon comes after the gift name and the three-character
                            // literal that follows it in this resource.
                            startPosi = endPosi + (message.getGiftName() + "，感谢").length();
                            setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");

                            holder.textView.setText(builder6);
                        }

                    } else if ("3".equals(type)) {
                        if (message.getSeconds() == 3) {
                            String text6 = context.getString(R.string.live_chat_bonuses_text1, message.getTime(), message.getNickname(), message.getDstusername(), message.getSeconds() + "", message.getGiftCount() + "", "财神红包");
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                                    0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            int startPosi = time + 7;
                            int endPosi = startPosi + 1;
                            if (message.getNickname().equals("神秘人")) {
                                setLevelIconSpan(builder6, -1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else if (message.getNickname().equals(message.getDstusername())) {//主播自己
                                setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else {
                                setLevelIconSpan(builder6, 1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            }

                            startPosi = endPosi + message.getNickname().length() + 1;
                            endPosi = startPosi + 1;
                            setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, endPosi, message.getUid() + "");
                            startPosi = endPosi + message.getDstusername().length() + 5 + (message.getSeconds() + "").length() + 6 + (message.getGiftCount() + "").length() + 1;
                            endPosi = startPosi + 1;
                            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, R.drawable.ns_mammon_bonuses, 1);
                            builder6.setSpan(userLevelSpan, startPosi, endPosi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            time = message.getTime().length();
                            // 16 is the length of the fixed four-character name passed in above
                            // plus the twelve-character suffix counted in the type 2 branch, so
                            // the link ends at the same place.
                            endPosi += 16;
                            builder6.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(),message.getRoomType()), time, endPosi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.textView.setText(builder6);
                        } else if (message.getSeconds() > 0) {
                            String text6 = context.getString(R.string.live_chat_bonuses_text2, message.getTime(), message.getNickname(), message.getSeconds() + "", message.getGiftCount() + "", "财神红包");
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                                    0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            int startPosi = time + 7;
                            int endPosi = startPosi+1;
                            if (message.getNickname().equals("神秘人")) {
                                setLevelIconSpan(builder6, -1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else if (message.getNickname().equals(message.getDstusername())) {//主播自己
                                setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else {
                                setLevelIconSpan(builder6, 1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            }

                            startPosi = endPosi + message.getNickname().length() + 2 + (message.getSeconds() + "").length() + 6 + (message.getGiftCount() + "").length() + 1;
                            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, R.drawable.ns_mammon_bonuses, 1);
                            builder6.setSpan(userLevelSpan, startPosi, (startPosi + 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.textView.setText(builder6);
                        } else {
                            String text6 = context.getString(R.string.live_chat_bonuses_text3, message.getTime(), message.getNickname(), message.getDstusername(), message.getGiftCount() + "", "财神红包", message.getNickname());
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                                    0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            int startPosi = time+7;
                            int endPosi = startPosi+1;
                            if (message.getNickname().equals("神秘人")) {
                                setLevelIconSpan(builder6, -1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else if (message.getNickname().equals(message.getDstusername())) {//主播自己
                                setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else {
                                setLevelIconSpan(builder6, 1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            }

                            startPosi = endPosi + message.getNickname().length() + 1;
                            endPosi = startPosi + 1;
                            setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, endPosi, message.getUid() + "");
                            startPosi = endPosi + message.getDstusername().length() + 11 + (message.getGiftCount() + "").length() + 1;
                            endPosi = startPosi + 1;
                            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, R.drawable.ns_mammon_bonuses, 1);
                            builder6.setSpan(userLevelSpan, startPosi, endPosi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            // 7 is the four-character fixed name plus the three-character literal
                            // counted in the type 2 branch, putting the host icon at the same
                            // place as there.
                            startPosi = endPosi + 7;
                            setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");

                            holder.textView.setText(builder6);
                        }

                    } else if ("5".equals(type)) {
                        // Same layout and icon as type 3, with a different fixed name; that name
                        // is also four characters, so the fixed 16 and 7 offsets still hold.
                        if (message.getSeconds() == 3) {
                            String text6 = context.getString(R.string.live_chat_bonuses_text1, message.getTime(), message.getNickname(), message.getDstusername(), message.getSeconds() + "", message.getGiftCount() + "", "家族红包");
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                                    0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            int startPosi = time + 7;
                            int endPosi = startPosi + 1;
                            if (message.getNickname().equals("神秘人")) {
                                setLevelIconSpan(builder6, -1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else if (message.getNickname().equals(message.getDstusername())) {//主播自己
                                setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else {
                                setLevelIconSpan(builder6, 1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            }

                            startPosi = endPosi + message.getNickname().length() + 1;
                            endPosi = startPosi + 1;
                            setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, endPosi, message.getUid() + "");
                            startPosi = endPosi + message.getDstusername().length() + 5 + (message.getSeconds() + "").length() + 6 + (message.getGiftCount() + "").length() + 1;
                            endPosi = startPosi + 1;
                            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, R.drawable.ns_mammon_bonuses, 1);
                            builder6.setSpan(userLevelSpan, startPosi, endPosi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            time = message.getTime().length();
                            endPosi += 16;
                            builder6.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(),message.getRoomType()), time, endPosi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.textView.setText(builder6);
                        } else if (message.getSeconds() > 0) {
                            String text6 = context.getString(R.string.live_chat_bonuses_text2, message.getTime(), message.getNickname(), message.getSeconds() + "", message.getGiftCount() + "", "家族红包");
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                                    0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            int startPosi = time + 7;
                            int endPosi = startPosi+1;
                            if (message.getNickname().equals("神秘人")) {
                                setLevelIconSpan(builder6, -1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else if (message.getNickname().equals(message.getDstusername())) {//主播自己
                                setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else {
                                setLevelIconSpan(builder6, 1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            }

                            startPosi = endPosi + message.getNickname().length() + 2 + (message.getSeconds() + "").length() + 6 + (message.getGiftCount() + "").length() + 1;
                            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, R.drawable.ns_mammon_bonuses, 1);
                            builder6.setSpan(userLevelSpan, startPosi, (startPosi + 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.textView.setText(builder6);
                        } else {
                            String text6 = context.getString(R.string.live_chat_bonuses_text3, message.getTime(), message.getNickname(), message.getDstusername(), message.getGiftCount() + "", "家族红包", message.getNickname());
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                                    0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            int startPosi = time + 7;
                            int endPosi = startPosi+1;
                            if (message.getNickname().equals("神秘人")) {
                                setLevelIconSpan(builder6, -1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else if (message.getNickname().equals(message.getDstusername())) {//主播自己
                                setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            } else {
                                setLevelIconSpan(builder6, 1, message.getWealthlevel(), startPosi, (startPosi + 1), message.getUid() + "");
                            }

                            startPosi = endPosi + message.getNickname().length() + 1;
                            endPosi = startPosi + 1;
                            setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, endPosi, message.getUid() + "");
                            startPosi = endPosi + message.getDstusername().length() + 11 + (message.getGiftCount() + "").length() + 1;
                            endPosi = startPosi + 1;
                            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, R.drawable.ns_mammon_bonuses, 1);
                            builder6.setSpan(userLevelSpan, startPosi, endPosi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            startPosi = endPosi + 7;
                            setLevelIconSpan(builder6, 0, message.getDstlevel(), startPosi, (startPosi + 1), message.getUid() + "");

                            holder.textView.setText(builder6);
                        }

                    } else if ("4".equals(type)) {
                        String text9 = context.getString(R.string.live_chat_item_text_public, message.getTime(), "【系统消息】", message.getContent());
                        SpannableStringBuilder builder9 = new SpannableStringBuilder(text9);
                        builder9.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_description)),
                                0, time, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Unlike the untyped notice above, an empty room id is also excluded
                        // before a room link is set.
                        if (!TextUtils.isEmpty(message.getRid()) && !"0".equals(message.getRid()))
                            builder9.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(),message.getRoomType()), 0, text9.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        else if (!TextUtils.isEmpty(message.getActivityUrl()))
                            builder9.setSpan(new ActivityLinkSpan(message.getActivityUrl()), 0, text9.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.textView.setText(builder9);

                    }else if("6".equals(type)){
                        // Type 6 lines are coloured and linked to the room as a whole, with no
                        // icons, so no offset arithmetic is needed.
                        if (message.getSeconds() == 3) {
                            String text6 = context.getString(R.string.live_chat_bonuses_text11, message.getTime(), message.getDstusername(), message.getSeconds()+"");
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_system_default)),
                                    0, text6.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder6.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(),message.getRoomType()), 0, text6.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.textView.setText(builder6);

                        }else if (message.getSeconds() > 0) {
                            String text6 = context.getString(R.string.live_chat_bonuses_text12, message.getTime(), message.getSeconds()+"");
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_system_default)),
                                    0, text6.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder6.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(),message.getRoomType()), 0, text6.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.textView.setText(builder6);

                        } else {
                            String text6 = context.getString(R.string.live_chat_bonuses_text13, message.getTime(), message.getDstusername());
                            SpannableStringBuilder builder6 = new SpannableStringBuilder(text6);
                            builder6.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_system_default)),
                                    0, text6.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            builder6.setSpan(new RoomLinkSpan(message.getRid(), message.getIsplay(),message.getRoomType()), 0, text6.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            holder.textView.setText(builder6);
                        }

                    }
                }
                break;
            default:
                // Unknown ids clear the text, so a recycled row does not show the previous
                // message.
                holder.textView.setText("");
        }

        // Rows with a tag drop link handling so that taps reach the row's OnClickListener; other
        // rows keep it for their ClickableSpans.
        if (!TextUtils.isEmpty(text1)) {
            holder.textView.setMovementMethod(null);
        }

        holder.clickListener.setData(text1, message);
        holder.textView.setOnClickListener(holder.clickListener);
        return convertView;
    }


    /**
     * The builder must come from the same text passed in, since applyLevelSpans searches the text
     * and sets spans on the builder. After the offset it returns come the identity and nickname,
     * one character, the account tag, then four characters before the car name. Example: start 15,
     * empty identity, nickname "Amy" and account "1234" give a tag of 6 characters at 19 to 25 and
     * a car name starting at 29.
     */
    public void appendCarSpan(String text, ChatMessage message, SpannableStringBuilder SpannableStringBuilderIntoRoom,boolean hasCar) {

        int startIndex = applyLevelSpans(text,message,SpannableStringBuilderIntoRoom);

        int endIndex = startIndex;

        // With a null nickname the end stays at the start, and the account tag and car offsets
        // shift accordingly.
        if (message.getNickname() != null) {
            endIndex = startIndex+ message.getIntoRoomIdentity().length() + message.getNickname().length();
        }

        if (!TextUtils.isEmpty(message.getIntoRoomIdentity())) {

            SpannableStringBuilderIntoRoom.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name))
                        , startIndex, (startIndex+ message.getIntoRoomIdentity().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        // accountTag is recomputed here and gives the same value as when the string was formatted,
        // because it depends only on the message.
        if (accountTag(message).length() > 0) {
            SpannableStringBuilderIntoRoom.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_operation_manager_showinfo_red_font))
                , endIndex + 1, (endIndex + accountTag(message).length() + 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (hasCar){
            //car
            File file = CommonUtils.getZipDir(context);
            File file2 = new File(file, "/car" + message.getCarId());

            if (file2.exists()) {
                // A car image is decoded once per car id and then reused from carSpanCache.
                if (carSpanCache.get(message.getCarId()) == null) {
                    Bitmap bm = ImageLoader.loadBitmap(context, "file://" + file2.getAbsolutePath());
                    BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, bm, 1);
                    SpannableStringBuilderIntoRoom.setSpan(userLevelSpan, accountTag(message).length() + endIndex + 5
                            , (endIndex + accountTag(message).length() + 5 + message.getCarName().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    carSpanCache.put(message.getCarId(), userLevelSpan);
                } else {
                    SpannableStringBuilderIntoRoom.setSpan(carSpanCache.get(message.getCarId()), accountTag(message).length() + endIndex + 5
                            , (endIndex + accountTag(message).length() + 5 + message.getCarName().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Without the car file, the car name is coloured instead of shown as an image, and
                // the download service is asked to reload.
                SpannableStringBuilderIntoRoom.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_nickname_red))
                    , (accountTag(message).length() + endIndex + 5), (endIndex + accountTag(message).length() + 5 + message.getCarName().length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                requestGiftListReload();
            }
        }
    }


    /**
     * Both the formatted string and the offset arithmetic call this, so the displayed name and the
     * measured length always match; without a current user the raw nickname is returned.
     */
    private String formatNickname(String srcNick) {
        if (NineShowApplication.currentUser != null) {
            return CommonUtils.getDisplayName(srcNick, NineShowApplication.currentUser.getNickname());
        }
        return srcNick;
    }

    /**
     * Does nothing if any argument is null or no user is logged in. Click type 1 opens the first
     * user's profile, type 2 the second's, and any other type is ignored.
     */
    private void showUserDialog(Context context, final UserBase first, final UserBase second) {
        if (context == null || first == null || second == null || NineShowApplication.currentUser == null) {
            return;
        }

        CurrencyBottomDialog.create(context)
            .setText(first.getNickname(), second.getUid() == NineShowApplication.currentUser.getUid() ? "我" : second.getNickname())
            .setOnClickCallback(new BaseDialog.OnDialogClickListener() {
                @Override
                public void onClickType(int clickType) {
                    if (clickType == 1){
                        futher(String.valueOf(first.getUid()), first.getNickname());
                    }else if (clickType == 2){
                        futher(String.valueOf(second.getUid()), second.getNickname());
                    }
                }
            });
    }

    /**
     * Expects a logged-in user, which both callers check first, and returns quietly without room
     * info. The viewer being the artist or not, crossed with the target being the artist or not,
     * selects one of four UserBean setups. A target that is the artist is passed as room info
     * only; any other target is passed with its parsed uid and the given nickname. The last
     * argument is 1 for an artist viewer, otherwise 2 for a manager and 3 for anyone else.
     */
    public void futher(String uid, String nickname) {
        if (roomHelper == null)
            roomHelper = new PersonalActionManager();

        if (roomFragment.getRoomInfo() == null)
            return;

        if(NineShowApplication.currentUser.getUid()==roomFragment.getRoomInfo().getArtistuid())
        {
            if (!TextUtils.isEmpty(uid) && uid.equals(roomFragment.getRoomInfo().getArtistuid()+"")) {
                LogUtil.errorWithTag("ChatAdapter","主主fragment.getRoomInfo()="+roomFragment.getRoomInfo()+";fragment.getRoomId()="+roomFragment.getRoomId()+";uid="+uid);
                PersonalActionManager.getInstance().showPersonalDialog(
                        (Activity) context,
                        roomFragment,
                        new UserBean(null,null,roomFragment.getRoomInfo(), 0, 4,1));
            } else {
                LogUtil.errorWithTag("ChatAdapter","主普fragment.getRoomInfo()="+roomFragment.getRoomInfo()+";fragment.getRoomId()="+roomFragment.getRoomId()+";uid="+uid);
                PersonalActionManager.getInstance().showPersonalDialog(
                        (Activity) context,
                        roomFragment,
                        new UserBean(null,new UserBase(CommonUtils.parseLongSafe(uid), nickname), roomFragment.getRoomInfo(), 0, 5,1));
            }
        }
        else{
            if (!TextUtils.isEmpty(uid) && uid.equals(roomFragment.getRoomInfo().getArtistuid()+"")) {
                LogUtil.errorWithTag("ChatAdapter","普主fragment.getRoomInfo()="+roomFragment.getRoomInfo()+";fragment.getRoomId()="+roomFragment.getRoomId()+";uid="+uid);
                PersonalActionManager.getInstance().showPersonalDialog(
                        (Activity) context,
                        roomFragment,
                        new UserBean(null,null,roomFragment.getRoomInfo(), 0, 4,NineShowApplication.currentUser.getManagerLevel()>0?2:3));
            }else
            {
                LogUtil.errorWithTag("ChatAdapter","普普fragment.getRoomInfo()="+roomFragment.getRoomInfo()+";fragment.getRoomId()="+roomFragment.getRoomId()+";uid="+uid);
                PersonalActionManager.getInstance().showPersonalDialog(
                        (Activity) context,
                        roomFragment,
                        new UserBean(null,new UserBase(CommonUtils.parseLongSafe(uid), nickname), roomFragment.getRoomInfo(), 0, 5,NineShowApplication.currentUser.getManagerLevel()>0?2:3));
            }

        }
    }


    /**
     * Only an account id of one to seven characters is shown, wrapped in 【】; any other id gives an
     * empty string, and the span offsets in appendCarSpan then add zero.
     */
    private String accountTag(ChatMessage message) {
        return (!TextUtils.isEmpty(message.getAccountid()) && message.getAccountid().length() >= 1 && message.getAccountid().length() <= 7) ? ("【" + message.getAccountid() + "】") : "";
    }

    /**
     * Each call starts a new thread that passes the zip directory, url and key to CommonUtils; any
     * exception is printed and dropped, so a failed download only means the fallback bitmap stays
     * in use.
     */
    private void downloadInBackground(final String url, final String key) {
        if (context == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonUtils.downloadFileIfMissing(CommonUtils.getZipDir(context), url, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * An explicit-component intent to DownLoadService with a reload flag. It is sent on every bind
     * that finds an image missing, so the service may receive several start requests in a row.
     */
    private void requestGiftListReload() {
        Intent intent = new Intent("com.ixvavel.sixninexiu.service.DownLoadService.getgiftlist");
        intent.setComponent(new ComponentName(context, DownLoadService.class));
        intent.putExtra("isReload", true);
        context.startService(intent);
    }

    /**
     * Takes the text between the last underscore and the first ".gif" of the content and wraps it
     * as a colour-bar expression code. Example: "a_3.gif" gives " [#colorbar3#] ". The content
     * must contain an underscore before ".gif", or substring throws
     * StringIndexOutOfBoundsException.
     */
    public SpannableStringBuilder buildColorBar(ChatMessage message) {
        int end = message.getContent().lastIndexOf("_");
        int start = message.getContent().indexOf(".gif");
        String pos = " [#colorbar" + message.getContent().substring(end + 1, start) + "#] ";
        return CommonUtils.buildExpressionText(context, pos, "\\[#\\w+#\\]");
    }


    /**
     * The nickname span covers the formatted name plus one more character. With a target, two
     * characters are skipped and the target name plus one is coloured. Example: start 15, "Amy"
     * and target "Bob" give spans 15 to 19 and 21 to 25.
     */
    public void appendNicknameSpans(String strSend, ChatMessage message, SpannableStringBuilder userSaySpannable,boolean hasTo) {
        int nicknameStart = applyLevelSpans(strSend,message,userSaySpannable);
        int nicknameEnd = nicknameStart+ formatNickname(message.getNickname()).length() + 1;
        userSaySpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_selece_textcolor)), nicknameStart, nicknameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (hasTo) {
            int toStart = nicknameEnd + 2;// 对
            int toEnd = (toStart + message.getDstusername().length()) + 1;

            userSaySpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_selece_textcolor)), toStart, toEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * The span for each love-level drawable is decoded once and then reused from iconSpanCache;
     * the same span object can sit in several rows.
     */
    public void setLoveIconSpan(SpannableStringBuilder ssb, int loveLevel, int start, int end) {
        int resId = CommonUtils.getUserLoveLevelIcon(loveLevel);
        if (iconSpanCache.get(resId) == null) {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);
            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, bm);
            ssb.setSpan(userLevelSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            iconSpanCache.put(resId, userLevelSpan);
        } else {
            ssb.setSpan(iconSpanCache.get(resId), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * Same caching as the love icon, keyed by the drawable chosen from the guard id and level.
     */
    public void setGuardIconSpan(SpannableStringBuilder ssb, long guardId, int guardLevel, int start, int end) {
        int resId = CommonUtils.getGuardLevelIcon(guardId, guardLevel);
        if (iconSpanCache.get(resId) == null) {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);
            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, bm);
            ssb.setSpan(userLevelSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            iconSpanCache.put(resId, userLevelSpan);
        } else {
            ssb.setSpan(iconSpanCache.get(resId), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public void setVipIconSpan(SpannableStringBuilder ssb, long vipId, int start, int end) {
        int iconId = CommonUtils.getVipAudienceIcon(vipId);
        // A zero icon id means no vip drawable, so the placeholder is left as plain text.
        if (iconId == 0) return;
        if (iconSpanCache.get(iconId) == null) {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), iconId);
            BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, bm);
            ssb.setSpan(userLevelSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            iconSpanCache.put(iconId, userLevelSpan);
        } else {
            ssb.setSpan(iconSpanCache.get(iconId), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Type -1 gives the mystery icon, 0 the host icon and 1 the user icon; any other type leaves
     * the resource id at 0. Unlike the other icon setters this one caches nothing, so it decodes
     * the drawable on every call.
     */
    public void setLevelIconSpan(SpannableStringBuilder ssb, int type, int level, int star, int lastWhiteSpace, String uid) {
        int resId = 0;
        if (type == -1) {
            resId = R.drawable.mystery_level_icon;
        } else {
            if (type == 0) {
                resId = CommonUtils.getHostLevelIcon(level);
            } else if (type == 1) {
                resId = CommonUtils.getUserLevelIcon(level);
            }
        }
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);
        if (level > 31 && type == 1) {// 高等级使用自定义等级图标
            UserCustomLevel mlevel = CommonUtils.findUserLevel(uid);
            if (mlevel != null) {
                String levelUrl = mlevel.getLevelUrl();
                // The part of the level URL between the last slash and the first underscore is
                // replaced by the current level number. Example: ".../32_x.png" at level 35
                // becomes ".../35_x.png".
                int endIndex = levelUrl.indexOf("_");
                int startIndex = levelUrl.lastIndexOf("/");
                String imageDir = levelUrl.substring(startIndex + 1, endIndex);
                String replaceUrl = levelUrl.replace(imageDir, String.valueOf(level));

                Log.d("Other",replaceUrl);
                File zipDir = CommonUtils.getZipDir(context);
                File file = new File(zipDir, "/high_grade_" + uid);
                // The local file is keyed by uid, not by level. It is used only when it exists and
                // the rewritten URL differs from the stored one; otherwise the bitmap loads from
                // the URL and a background download saves it under that key.
                if (file.exists() && !TextUtils.equals(replaceUrl,mlevel.getLevelUrl())) {
                    bm = NineShowApplication.loadBitmap(context, "file://" + file.getAbsolutePath(), bm);
                } else {
                    bm = NineShowApplication.loadBitmap(context, replaceUrl, bm);
                    downloadInBackground(replaceUrl, "high_grade_" + uid);
                }
            }
        }
        // A new span is made each time, so rows never share a level icon span.
        BitmapImageSpan userLevelSpan = new BitmapImageSpan(context, bm);
        ssb.setSpan(userLevelSpan, star, lastWhiteSpace, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
