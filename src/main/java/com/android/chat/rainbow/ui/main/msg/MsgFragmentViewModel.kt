/*
 * Holds state for the message screen: a conversation-list fragment and two result streams filled
 * by network calls. contactInto posts a form to the contact endpoint, and getAppNotice fetches the
 * top-up notice. On success, each wraps the parsed bean in ResultState.Success and sets it on the
 * matching mutable LiveData. Observers read the read-only views.
 */
package com.android.chat.rainbow.ui.main.msg

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.AppNoticeResultBean
import com.android.chat.rainbow.bean.ContactDataResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.chat.chat.CustomTUIConversationFragment

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import rxhttp.wrapper.param.RxHttp

class MsgFragmentViewModel : BaseViewModel() {
    // 腾讯云会话列表
    val customTUIConversationFragment = CustomTUIConversationFragment()

    val _contactIntoResult = MutableLiveData<ResultState<ContactDataResultBean>>()
    val contactIntoResult: LiveData<ResultState<ContactDataResultBean>>
        get() = _contactIntoResult

    /**
     * Writes through value, which LiveData only allows on the main thread.
     */
    fun setContactIntoResult(value: ResultState<ContactDataResultBean>) {
        _contactIntoResult.value = value
    }

    // 通讯录接口
    @OptIn(ExperimentalStdlibApi::class)
    fun contactInto() {
        // The reflected javaType tells the response parser which bean to build. The subscription
        // is added to mDispose rather than left untracked.
        mDispose.add(
            RxHttp.postForm("/api/contact")
                .toObservableResponse<ContactDataResultBean>(typeOf<ContactDataResultBean>().javaType)
                .handleNetworkErrors(onSuccess = {
                    _contactIntoResult.value = ResultState.Success(it)
                }) {}.subscribe()
        )
    }

    val _appNoticeResultBean = MutableLiveData<ResultState<AppNoticeResultBean>>()
    val appNoticeResultBean: LiveData<ResultState<AppNoticeResultBean>>
        get() = _appNoticeResultBean

    /**
     * 获取APP通知
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun getAppNotice() {
        // Follows the same pattern as contactInto, but uses a GET request and the notice stream.
        mDispose.add(
            RxHttp.get("/client/pf/notice/topUp")
                .toObservableResponse<AppNoticeResultBean>(typeOf<AppNoticeResultBean>().javaType).handleNetworkErrors(
                    onSuccess = {
                        _appNoticeResultBean.value = ResultState.Success(it)
                    }
                ) {}.subscribe()
        )
    }
}
