// Stand-in for the Tencent IM SDK (com.tencent.imsdk): receives the messages that arrive for the
// logged-in user. Returning true stops the delivery to the listeners added after this one.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
