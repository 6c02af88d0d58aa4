// Stand-in for the Tencent IM SDK: message events for the logged-in user. Called on the main looper.
// Read receipts are not modelled, so the two receipt methods are never called.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {
    /** A message the server delivered to the logged-in user (not one this SDK itself sent). */
    public void onRecvNewMessage(V2TIMMessage msg) {}

    /** A stored message changed (modifyMessage). */
    public void onRecvMessageModified(V2TIMMessage msg) {}

    /** A message was recalled (V2TIMServer.recallGroupMessage); the TUIKit stand-in's chat drops it. */
    public void onRecvMessageRevoked(String msgID) {}

    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {}

    public void onRecvMessageReadReceipts(List<V2TIMMessageReceipt> receiptList) {}
}
