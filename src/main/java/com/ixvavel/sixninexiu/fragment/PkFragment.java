package com.ixvavel.sixninexiu.fragment;

import com.ixvavel.sixninexiu.bean.UserBase;

/**
 * The PK page of a room: it keeps the user that its chat panel talks to.
 */
public class PkFragment extends BaseFragment3 {
    /**
     * One panel for the page's whole life.
     */
    private final ChatPanel chatPanel = new ChatPanel();

    public ChatPanel getChatPanel() {
        return chatPanel;
    }

    /** The chat of the PK page: the user that whispers and gifts go to. */
    public static class ChatPanel {
        /**
         * Null until setChatUser is called.
         */
        private UserBase chatUser;

        public void setChatUser(UserBase user) {
            this.chatUser = user;
        }
    }
}
