package com.ixvavel.sixninexiu.common.constants

/**
 * The extras' keys of the chat screens (the conversation, a friend chat, the friend list and the
 * notification that opens a chat): the sender and the receiver of an extra use the same key.
 */
class IntentKeys {
    /**
     * The keys are plain strings. Changing one breaks any sender or reader still using the old
     * value.
     */
    companion object {
        fun getChatInfoKey(): String = "chatInfo"
        fun getChatModeKey(): String = "chatMode"
        fun getChatTypeKey(): String = "chatType"
        fun getChatSourceKey(): String = "chatSource"
        fun getEntryTypeKey(): String = "entryType"
        fun getAnchorFriendKey(): String = "anchorFriend"
        fun getStrangerChatKey(): String = "strangerChat"
        fun getIsFriendKey(): String = "isFriend"
        fun getIsBaseChat(): String = "isBaseChat"
    }
}
