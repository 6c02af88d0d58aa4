/*
 * Builds a deferred action that requests user info for the card's userId. The result goes to
 * onUserInfoResult, and errors go to a toast.
 */
package com.android.chat.rainbow.ui.chat.custommsg.businesscard

import android.content.Context
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import rxhttp.wrapper.param.RxHttp

@JvmSynthetic
internal fun customBusinessCardRequest(data: CustomBusinessCardResult?, context: Context) =
    {
        RxHttp.get("/api/user/info")
            .add("userId", data?.userId.toString())
            .toObservableResponse<UserInfoResultBean>()
            .handleNetworkErrors(onUserInfoResult(context, data), onErrorShowMsg())
            .subscribe()
    }
