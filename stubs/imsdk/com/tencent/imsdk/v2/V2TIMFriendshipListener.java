// Stand-in for the Tencent IM SDK: a friend's profile or remark changed (V2TIMServer.importAccount,
// setFriendRemark). Called on the main looper.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMFriendshipListener {
    public void onFriendInfoChanged(List<V2TIMFriendInfo> infoList) {}
}
