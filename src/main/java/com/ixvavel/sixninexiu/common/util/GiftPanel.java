package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.LatelyUserAdapter;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.UserBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The live room's list of recent private chats, inflated from its stub on first show. The
 * room's receiver (the anchor) is pinned first, the users on the mic follow while they are on
 * it, then everyone the user has chatted with, the latest on top with their unread count. A tap
 * opens the private chat with that user through the room.
 */
public class GiftPanel implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final Activity activity;
    private final String roomId;
    private final ChatHost host;
    private ViewStub stub;
    private View panelView;
    private ListView listView;
    private LatelyUserAdapter adapter;
    /**
     * Order kept in this list: the receiver at 0 when set, then the mic users, then the chats,
     * latest first. firstFreeIndex relies on it.
     */
    private final List<UserBase> users = new ArrayList<>();
    /**
     * Uids of the users now on the mic. The receiver is never among them.
     */
    private final Set<Long> micUids = new HashSet<>();
    private UserBase receiver;
    /**
     * Uid of the user whose private chat was last opened; -1 before any.
     */
    private long chattingUid = -1;

    public GiftPanel(Activity activity, String roomId, ViewStub stub, ChatHost host) {
        this.activity = activity;
        this.roomId = roomId;
        this.stub = stub;
        this.host = host;
    }

    /** The room's receiver, pinned at the top of the list. */
    public void setUserInfo(UserBase receiver) {
        setReceiver(receiver);
    }

    /** Pins a new receiver; the users that were on the mic leave the list with it. */
    public void setReceiver(UserBase receiver) {
        // Mic users leave the list whole, unread count and all, and so does the old receiver.
        for (Long uid : micUids) {
            removeUser(uid);
        }
        micUids.clear();
        if (this.receiver != null) {
            removeUser(this.receiver.getUid());
        }
        this.receiver = receiver;
        if (receiver != null) {
            // Removed first so the uid is listed only once.
            removeUser(receiver.getUid());
            users.add(0, receiver);
        }
        refresh();
    }

    /** A user who took a mic seat, listed after the receiver. */
    public void addMicUser(UserBase user) {
        if (user == null || (receiver != null && receiver.getUid() == user.getUid())) {
            return;
        }
        UserBase old = findUser(user.getUid());
        if (old != null) {
            // The unread count moves to the new object, which replaces the listed one.
            user.setUnRead(old.getUnRead());
            users.remove(old);
        }
        micUids.add(user.getUid());
        // The index is 1 when a receiver is pinned: the newest mic user goes right under it, ahead
        // of earlier ones.
        users.add(receiver == null ? 0 : 1, user);
        refresh();
    }

    /** The user with this uid left the mic; he stays listed only if he has chatted. */
    public void refreshReceiver(long uid) {
        if (micUids.remove(uid)) {
            UserBase user = findUser(uid);
            // He is kept if he has unread messages or if his chat is the one last opened.
            if (user != null && user.getUnRead() == 0 && uid != chattingUid) {
                users.remove(user);
            }
            refresh();
        }
    }

    /** A private message to or from the current user moves the other side to the top. */
    public void onMessage(ChatMessage chat) {
        if (chat == null || NineShowApplication.currentUser == null) {
            return;
        }
        long me = NineShowApplication.currentUser.getUid();
        UserBase peer;
        boolean incoming;
        // A message from the current user lists its destination, and one to him lists its sender.
        // Messages between others are ignored.
        if (chat.getUid() == me) {
            peer = new UserBase(chat.getDstuid(), chat.getDstusername());
            incoming = false;
        } else if (chat.getDstuid() == me) {
            peer = new UserBase(chat.getUid(), chat.getNickname());
            peer.setHeadimage(chat.getHeadimage());
            peer.setHeadimage120(chat.getHeadimage120());
            incoming = true;
        } else {
            return;
        }
        // A listed user keeps his object and unread count, and only moves.
        UserBase user = findUser(peer.getUid());
        if (user == null) {
            user = peer;
        } else {
            users.remove(user);
        }
        // Messages from the user whose chat was last opened are not counted as unread.
        if (incoming && peer.getUid() != chattingUid) {
            user.setUnRead(user.getUnRead() + 1);
        }
        users.add(firstFreeIndex(user), user);
        refresh();
    }

    /** The private chat with this user opens: his unread count is cleared. */
    public void setUser(UserBase user) {
        if (user == null) {
            return;
        }
        chattingUid = user.getUid();
        UserBase listed = findUser(user.getUid());
        if (listed == null) {
            users.add(firstFreeIndex(user), user);
        } else {
            listed.setUnRead(0);
        }
        refresh();
    }

    public void showPanel() {
        if (panelView == null) {
            if (stub == null) {
                return;
            }
            // The layout is set just before the one inflate.
            stub.setLayoutResource(R.layout.ns_mblive_room_lately_userlist);
            panelView = stub.inflate();
            listView = panelView.findViewById(R.id.lately_user_list);
            panelView.findViewById(R.id.iv_lately_close).setOnClickListener(this);
            adapter = new LatelyUserAdapter(activity, users);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        panelView.setVisibility(View.VISIBLE);
        refresh();
    }

    /** Hides the list; true if it was showing. */
    public boolean closeIfOpen() {
        if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
            panelView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /** The panel gives way, as when the private chat opens over it. */
    public void release() {
        closeIfOpen();
    }

    /** The room re-created its views; the list inflates again from the new stub. */
    public void setStub(ViewStub stub) {
        this.stub = stub;
        panelView = null;
        listView = null;
        adapter = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_lately_close) {
            closeIfOpen();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of the list are ignored.
        if (host != null && position < users.size()) {
            host.showUserCard2(users.get(position));
        }
    }

    /**
     * Gives the index past the receiver (unless this user is the receiver) and past the block of
     * mic users right after it. Example: a receiver plus two mic users gives 3.
     */
    private int firstFreeIndex(UserBase user) {
        int index = 0;
        if (receiver != null && user.getUid() != receiver.getUid()) {
            index++;
        }
        while (index < users.size() && micUids.contains(users.get(index).getUid())) {
            index++;
        }
        return Math.min(index, users.size());
    }

    private UserBase findUser(long uid) {
        for (UserBase user : users) {
            if (user.getUid() == uid) {
                return user;
            }
        }
        return null;
    }

    private void removeUser(long uid) {
        UserBase user = findUser(uid);
        if (user != null) {
            users.remove(user);
        }
    }

    /**
     * Called after each change. Before the first show there is no adapter, and the list is shown
     * as it stands when the panel opens.
     */
    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
