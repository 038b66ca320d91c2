/*
 * Shows the zodiac game's twelve signs in a grid above a chat list, and acts as the ChatHost that
 * the chat adapter calls back into. onCreateView builds both views and hands the adapter this
 * fragment and the messages list, which refreshChatList later redraws and scrolls to its end. The
 * state that the host members share is the messages and chatUsers lists, the roomInfo object and
 * the chosen chat target. Every anchor, PK, gift, input and private-chat member returns null,
 * false, zero or an empty list, or does nothing. Both the back key and the left button end the
 * whole activity through finish.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.ChatMessageAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.r.KeyDownListener;
import com.ixvavel.sixninexiu.common.util.ChatHost;
import com.ixvavel.sixninexiu.common.util.ChatInputBar;
import com.ixvavel.sixninexiu.common.util.ChatPermission;
import com.ixvavel.sixninexiu.common.util.LiveGiftManager;
import com.ixvavel.sixninexiu.common.util.PkStatusView;
import com.ixvavel.sixninexiu.common.util.SmileyParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 十二生肖: the zodiac game room of ZodiacActivity. It shows the twelve signs of the game and the
 * game room's chat (ChatMessageAdapter, which also shows the game's winners with their prizes,
 * ZodiacGiftInfo). It is the room that the chat adapter and the activity talk to (ChatHost):
 * the activity hands it its key presses and the results of the screens the chat's links open,
 * and closes it through {@link #finish}. A game room has no anchor, PK, gift panel or private
 * chat: those members of the room answer that they are off.
 */
public class ZodiacFragment extends BaseFragment3 implements KeyDownListener, ChatHost {

    /**
     * Labels of the grid, in order; the grid gets its cell count, twelve, from this array's
     * length.
     */
    private static final String[] SIGNS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /**
     * Backing list of the chat adapter; the adapter holds this same list, so refreshChatList only
     * has to notify it and scroll.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * Users met in the chat, kept in insertion order without duplicates by addChatUser.
     */
    private final ArrayList<UserBase> chatUsers = new ArrayList<>();
    /**
     * Created once with the fragment; getRoomInfo returns this same object and getRoomId reads its
     * rid, so a caller that fills it changes both answers.
     */
    private final RoomInfo roomInfo = new RoomInfo();
    private ChatMessageAdapter chatAdapter;
    private ViewGroup rootLayout;
    private ListView chatList;
    /**
     * The user the chat is aimed at; it is set by both setChatTarget and onUserChanged, read by
     * getTargetUser, and null until one of them runs.
     */
    private UserBase chatTarget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; rootLayout is kept for getRootLayout.
        rootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_zodiac, container, false);
        // The header's back button ends the activity, the same as the back key in onKeyDown.
        rootLayout.findViewById(R.id.left_btn).setOnClickListener(v -> finish());
        GridView signs = rootLayout.findViewById(R.id.gv_zodiac);
        signs.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, SIGNS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock one-line layout's root is a TextView, so the cast holds; super.getView
                // reuses convertView when the grid passes one back.
                TextView sign = (TextView) super.getView(position, convertView, parent);
                // Gravity and colour are set on every call, not only for new views, so a recycled
                // cell is always styled the same way.
                sign.setGravity(Gravity.CENTER);
                sign.setTextColor(0xFFFFD54F);
                return sign;
            }
        });
        chatList = rootLayout.findViewById(R.id.lv_zodiac_chat);
        // The adapter is built around the messages list with this fragment as its ChatHost, so its
        // calls on the host land in the methods below.
        chatAdapter = new ChatMessageAdapter(inflater.getContext(), messages, SmileyParser.getInstance(), null, this, false);
        chatList.setAdapter(chatAdapter);
        return rootLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Keeps the base class's own result handling before the chat is redrawn.
        super.onActivityResult(requestCode, resultCode, data);
        // back from the register (0) or login (1) screen that a chat link opened: the chat shows who is signed in now
        refreshView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled: it closes the activity and returns true to mark the event
        // as consumed, while other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- the room

    @Override
    public Activity getContext() {
        // Narrows the context to the hosting Activity; like getActivity, it is null while the
        // fragment is not attached.
        return getActivity();
    }

    @Override
    public void finish() {
        // The null check turns a call made after the fragment is detached into a no-op instead of
        // a crash.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public String getRoomId() {
        return String.valueOf(roomInfo.getRid());
    }

    @Override
    public AnchorInfo getAnchorInfo() {
        return null;
    }

    @Override
    public UserBase getCurrentUser() {
        // Reads the application-wide current user on each call, so it follows a login or logout
        // made elsewhere.
        return NineShowApplication.currentUser;
    }

    @Override
    public void refreshView() {
        // A full refresh here redraws only the chat list.
        refreshChatList();
    }

    @Override
    public void refreshChatList() {
        // Skipped before onCreateView; chatList is set in the same method as chatAdapter, so
        // checking the adapter covers both.
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
            // Scrolls to the last message; with three messages that is position 2.
            chatList.setSelection(messages.size() - 1);
        }
    }

    @Override
    public void setListVisible(boolean visible) {
        // Does nothing before onCreateView; GONE rather than INVISIBLE also frees the list's space
        // in the layout.
        if (chatList != null) {
            chatList.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isAllMessagesShown() {
        // True when the last message is on screen: with 10 messages, a last visible position of 9
        // returns true and 8 returns false. Before the view exists it answers true.
        return chatList == null || chatList.getLastVisiblePosition() >= messages.size() - 1;
    }

    @Override
    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    @Override
    public View getAnchorView() {
        return chatList;
    }

    @Override
    public void setChatTitle(String title) {
    }

    @Override
    public UserBase getTargetUser() {
        return chatTarget;
    }

    @Override
    public void setChatTarget(UserBase userBase) {
        // Shares chatTarget with onUserChanged; whichever of the two runs last decides what
        // getTargetUser returns.
        chatTarget = userBase;
    }

    @Override
    public void addChatUser(UserBase userBase) {
        // Null is ignored, and contains compares with UserBase.equals, so a user equal to one
        // already listed is not added twice.
        if (userBase != null && !chatUsers.contains(userBase)) {
            chatUsers.add(userBase);
        }
    }

    @Override
    public ArrayList<UserBase> getChatUsers() {
        // The live list rather than a copy, so a caller that edits it edits the fragment's own
        // list.
        return chatUsers;
    }

    @Override
    public void onUserChanged(UserBase userBase) {
        chatTarget = userBase;
    }

    @Override
    public boolean closeChatView() {
        return false;
    }

    // ---------------------------------------------------------------- what a game room does not have

    @Override
    public ChatPermission getChatPermission() {
        // Returns null, as the PK, input and card getters below do, so code using this host
        // receives no object for them.
        return null;
    }

    @Override
    public ChatPermission getPkHelper() {
        return null;
    }

    @Override
    public boolean isPrivateChat() {
        return false;
    }

    @Override
    public void closePrivateChat() {
    }

    @Override
    public void showLatelyChat() {
    }

    @Override
    public void showUserCard2(UserBase user) {
    }

    @Override
    public void showShare() {
    }

    @Override
    public void onRoomPanelClicked() {
    }

    @Override
    public void onInterceptionTouch() {
    }

    @Override
    public void updateUnreadCount(int count) {
    }

    @Override
    public void showInputDialog(String text) {
    }

    @Override
    public boolean isInputShown() {
        return false;
    }

    @Override
    public void onFacePanelClosed() {
    }

    @Override
    public ChatInputBar getInputBar() {
        return null;
    }

    @Override
    public ViewStub getCardStub() {
        return null;
    }

    @Override
    public void hideGiftPanel() {
    }

    @Override
    public void showGiftPanel() {
    }

    @Override
    public boolean isGiftShowing() {
        return false;
    }

    @Override
    public LiveGiftManager getPkPresenter() {
        return null;
    }

    @Override
    public void showPkResult() {
    }

    @Override
    public void hidePkResult() {
    }

    @Override
    public ViewStub getPkViewStub() {
        return null;
    }

    @Override
    public ViewPager getPkViewPager() {
        return null;
    }

    @Override
    public void setPkEnabled(boolean enabled) {
    }

    @Override
    public void stopPkTimer() {
    }

    @Override
    public void startPkTimer() {
    }

    @Override
    public boolean isPkRunning() {
        // False, like isPkMode, matching isPkEnd, which answers true.
        return false;
    }

    @Override
    public void notifyPkChanged() {
    }

    @Override
    public View getPkRootView() {
        return null;
    }

    @Override
    public PkFragment getPkFragment() {
        return null;
    }

    @Override
    public boolean isPkMode() {
        return false;
    }

    @Override
    public void setPkStatus(int status) {
    }

    @Override
    public void hidePkPanel() {
    }

    @Override
    public void setPkScore(int score) {
    }

    @Override
    public String getPkId() {
        return null;
    }

    @Override
    public void setAnchorUser(UserBase anchorUser) {
    }

    @Override
    public UserBase getAnchorUser() {
        return null;
    }

    @Override
    public void setPkRound(int pkRound) {
    }

    @Override
    public int getPkRound() {
        return 0;
    }

    @Override
    public void setOpponentUser(UserBase opponentUser) {
    }

    @Override
    public UserBase getOpponentUser() {
        return null;
    }

    @Override
    public void setSelfUser(UserBase selfUser) {
    }

    @Override
    public UserBase getSelfUser() {
        return null;
    }

    @Override
    public ArrayList<UserBase> getPkUserList() {
        // A new empty list on each call rather than null, so a caller can iterate it directly;
        // anything added to it is not kept.
        return new ArrayList<>();
    }

    @Override
    public void setWinnerUser(UserBase winnerUser) {
    }

    @Override
    public void setLoserUser(UserBase loserUser) {
    }

    @Override
    public void releasePk() {
    }

    @Override
    public void updatePkLayout() {
    }

    @Override
    public void setPkTitle(String pktitle) {
    }

    @Override
    public boolean isPkEnd() {
        // True while the other PK checks say false: a room with no PK reports any PK as over.
        return true;
    }

    @Override
    public void setTimerVisible(boolean visible) {
    }

    @Override
    public void resetPk() {
    }

    @Override
    public void clearPkView() {
    }

    @Override
    public void refreshPkUi() {
    }

    @Override
    public PkStatusView getPkStatusView() {
        return null;
    }
}
