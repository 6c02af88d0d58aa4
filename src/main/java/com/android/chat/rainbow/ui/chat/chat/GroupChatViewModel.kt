/*
 * Asks the server to recall messages in a group, sending the group ID, the message IDs as one
 * string and the signature from getUserSig. Both callbacks are empty, so neither success nor
 * failure reaches the caller.
 */
package com.android.chat.rainbow.ui.chat.chat

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.ext.getUserSig
import com.android.chat.rainbow.ext.handleNetworkErrors
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.wrapper.param.RxHttp

@OptIn(ExperimentalStdlibApi::class)
class GroupChatViewModel : BaseViewModel() {

    fun revokeMessage(groupId: String, msgIds: String) {
        val disposable = RxHttp.postForm("/client/im/group/user/manage/groupMsgRecall")
            .add("groupId", groupId)
            .add("msgIds", msgIds)
            .add("userSig", getUserSig())
            .toObservableResponse<String>(typeOf<String>().javaType)
            .handleNetworkErrors(onSuccess = {

            }, onError = {

            }).subscribe()
        mDispose.add(disposable)
    }

}
