/*
 * Tencent IM callback whose error and success handlers both do nothing.
 */
package com.ixvavel.sixninexiu.fragment.chat

import com.tencent.imsdk.TIMCallBack

internal class ConversationReadCallback : TIMCallBack {
    override fun onError(code: Int, desc: String?) {
    }

    override fun onSuccess() {
    }

}
