/*
 * Receives the result of deleting a conversation's local messages from the fragment's delete menu;
 * it holds that fragment but ignores both success and error.
 */
package com.ixvavel.sixninexiu.fragment.chat;

import com.tencent.imsdk.TIMCallBack;

class ClearHistoryCallback implements TIMCallBack {
        final ConversationListFragment this$fragment;

        @Override
        public void onError(int i, String s) {

        }

        ClearHistoryCallback(final ConversationListFragment conversationListFragment) {
            this.this$fragment = conversationListFragment;
        }
        @Override
        public void onSuccess() {

        }
    }
