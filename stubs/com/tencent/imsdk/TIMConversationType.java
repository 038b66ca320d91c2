// Stand-in for the Tencent IM SDK (com.tencent.imsdk): kind of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
