/*
 * Keeps private chat histories in memory, one per peer, and shows one of them in a panel that is
 * inflated from a ViewStub the first time it is needed. openChatWith picks the peer, inflates or
 * slides in the panel, and binds that peer's list to a new adapter. addMessage files each message
 * under the other party's uid and redraws only when that is the open conversation. closePanel
 * slides the panel out, trims the open conversation and broadcasts that the live close button may
 * show again. Clicks are handed back to the ChatHost, which owns closing, sending and the
 * recent-chats list.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.PrivateChatAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.common.r.GiftListener;
import com.ixvavel.sixninexiu.common.stats.UmengStatistics;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私聊聊天面板
 */
public class PrivateChatPanel implements View.OnClickListener {
    /**
     * Full-area view in front of the panel; tapping it closes the chat in the same way as the
     * delete button.
     */
    private View interceptView;
    private View panelView;
    private ListView messageList;
    private TextView titleView;
    private TextView backText;
    private ImageView deleteButton;

    private ImageView faceButton;
    private EditText inputEdit;
    private Button sendButton;
    private ViewStub stub;
    private Context context;
    /**
     * True from bindMessages until closePanel; isOpen reports it.
     */
    private boolean opened = false;
    private ChatHost host;
    private UserBase targetUser;
    PrivateChatAdapter adapter;
    private List<ChatMessage> currentMessages;
    /**
     * Histories keyed by the other party's uid as a string (see getConversationKey); entries are
     * kept while the panel is closed and after setViewStub.
     */
    private Map<String,List<ChatMessage>> conversations = new HashMap<>();
    /**
     * Empty until openChatWith runs, so before that no message key can match it and addMessage
     * never touches the adapter.
     */
    private String currentKey = "";
    private SmileyParser settings;
    /**
     * Told when the soft keyboard shows or hides; may be null.
     */
    GiftListener callback;

    public PrivateChatPanel(Context context, ViewStub stub, ChatHost host) {
        this.context = context;
        this.stub = stub;
        this.host = host;
        settings = SmileyParser.getInstance();
    }

    /**
     *绑定数据
     */
    private void bindMessages(){
        // The list is fetched or created here, so a peer with no messages yet gets an empty list
        // in the map, which addMessage later appends to.
        opened = true;
        currentMessages = conversations.get(currentKey);
        if(currentMessages == null){
            currentMessages = new ArrayList<>();
            conversations.put(currentKey,currentMessages);
        }
        titleView.setText(targetUser.getNickname());
        inputEdit.setHint(context.getString(R.string.mb_privatechat_iput_edt_hint, targetUser.getNickname()));
        // A new adapter is built for each bind because the target user and list change with the
        // peer.
        adapter = new PrivateChatAdapter(context,targetUser,currentMessages,settings);
        messageList.setAdapter(adapter);
    }

    /**
     * Also sends the close-button broadcast and clears opened when the panel was never inflated or
     * is already hidden.
     */
    public void closePanel(){
        if(panelView != null && panelView.getVisibility() == View.VISIBLE){
            //隐藏panel
            if (CommonUtils.isLandscape()) {
                panelView.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.slide_out_right));
            } else {
                panelView.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.push_bottom_out));
            }
            panelView.setVisibility(View.GONE);

            /* 移除消息 */
            List<ChatMessage> temp = conversations.get(currentKey);
            if (null != temp) {
                while (temp.size() > 20) {
                    temp.remove(0);
                }
            }
        }
        opened = false;

        // 关闭私聊面板后显示关闭直播按钮
        BroadcastManager.getInstance().sendBroadcast("action_show_mblive_close_btn", 1048581, null);
    }

    public boolean isOpen(){
        return opened;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tapping outside the panel and the delete button both close the chat.
            case R.id.interception_touch:
            case R.id.latelychat_del:
                host.closePrivateChat();
                /*隐藏输入法*/
                CommonUtils.hideKeyboard(context);
                break;
            case R.id.bt_mb_privatechat_input_send:
                /*发送私聊*/
                UmengStatistics.recordEvent(context, "90043");
                // The text of inputEdit is sent by the host's permission object; with no host or
                // no permission object the click only records the statistics event.
                if (null != host && null != host.getChatPermission()) {
                    host.getChatPermission().sendInput(true, inputEdit);
                }
                break;
            case R.id.iv_latelychat_back:
                // Back closes this panel and reopens the recent-chats list.
                host.closePrivateChat();
                host.showLatelyChat();
                CommonUtils.hideKeyboard(context);
                break;
            default:
        }
    }

    public void openChatWith(UserBase targetUser){
        // The key must match what getConversationKey makes for this peer, so that messages filed
        // earlier show up here.
        this.currentKey = targetUser.getUid()+"";
        this.targetUser = targetUser;
        if(panelView == null){
            // The first open inflates the layout and shows it without an animation; later opens
            // reuse the view and animate it in, the direction depending on orientation.
            stub.setLayoutResource(R.layout.ns_mblive_room_lately_privatechat);
            panelView = stub.inflate();
            initViews(panelView);
        }else {
            //显示panel
            if (CommonUtils.isLandscape()) {
                panelView.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.slide_in_right));
            } else {
                panelView.startAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.push_bottom_in));
            }
            panelView.setVisibility(View.VISIBLE);
        }
        bindMessages();
    }

    /**
     * 添加一条私信消息
     */
    public void addMessage(ChatMessage message){
        // Messages that neither come from nor go to the current user get an empty key and are
        // dropped.
        String key = getConversationKey(message);
        if(TextUtils.isEmpty(key)){
            return;
        }
        List<ChatMessage> messages = conversations.get(key);
        if( messages == null){
            messages = new ArrayList<>();
            messages.add(message);
            conversations.put(key,messages);
        }else{
            messages.add(message);
        }
        // Messages for other peers are only stored; they appear once openChatWith selects that
        // peer.
        if(!key.equals(currentKey))
            return;

        // Reaching here needs a non-empty currentKey, which only openChatWith sets, and it always
        // binds an adapter first; currentMessages is the same list the message was just added to,
        // so the notify shows it.
        adapter.notifyDataSetChanged();
        // Scrolls to the last item, e.g. index 9 when the conversation holds 10 messages.
        CommonUtils.smoothScrollListView("MBLivePrivateChatManager", messageList,
                currentMessages.size() - 1);
    }

    public void setViewStub(ViewStub stub){
        // Dropping the inflated view makes the next openChatWith inflate again from the new stub;
        // histories and the adapter stay.
        if(panelView !=null){
            panelView = null;;
        }
        this.stub = stub;
    }

    public String getCurrentKey(){
        return currentKey;
    }

    /**
     * Redraws the open conversation's list (nothing before the panel was first opened).
     */
    public void refreshCurrent(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews(View panelView){
        interceptView = panelView.findViewById(R.id.interception_touch);
        titleView = (TextView) panelView.findViewById(R.id.mblive_privatechat_title);
        ImageView backButton = (ImageView) panelView.findViewById(R.id.iv_latelychat_back);
        backText = (TextView) panelView.findViewById(R.id.latelychat_back);
        deleteButton = (ImageView) panelView.findViewById(R.id.latelychat_del);
        faceButton = (ImageView) panelView.findViewById(R.id.iv_privatechat_face);
        inputEdit = (EditText) panelView.findViewById(R.id.et_mb_privatechat_input);
        sendButton = (Button) panelView.findViewById(R.id.bt_mb_privatechat_input_send);
        messageList = (ListView) panelView.findViewById(R.id.latelychat_list);

        interceptView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // The layout may not contain a back button, so it is only wired when found.
        if(backButton != null) backButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        KPSwitchFSPanelFrameLayout rootViewGroup = (KPSwitchFSPanelFrameLayout) panelView.findViewById(R.id.panel_root);
        // The context must be an Activity here, or the cast throws.
        KeyboardUtil.attach((Activity) context, rootViewGroup, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean show) {
               if(callback != null){
                   callback.onShowChanged(show);
               }
            }
        });

        // Lets the face button switch between the emoji panel and the soft keyboard; the listener
        // moves focus to or from the input field to match.
        KPSwitchConflictUtil.attach(rootViewGroup, faceButton, inputEdit, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View view, boolean hasFocus) {
                if (hasFocus) {
                    inputEdit.clearFocus();
                } else {
                    inputEdit.requestFocus();
                }
            }
        });
    }

    /**
     * Returns the uid of the other party; e.g. with the current user 100, a message from 100 to
     * 200 and one from 200 to 100 both give "200", while one from 300 to 400 gives "".
     */
    public String getConversationKey(ChatMessage message){
        String key = "";
        if(message.getUid() == NineShowApplication.currentUser.getUid()){
            key = message.getDstuid()+"";
        }else if(message.getDstuid() == NineShowApplication.currentUser.getUid()){
            key = message.getUid() + "";
        }
        return key;
    }

    public void setCallback(GiftListener callback) {
        this.callback = callback;
    }
}
