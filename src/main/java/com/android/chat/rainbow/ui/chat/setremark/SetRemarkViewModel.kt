/*
 * Keeps the remark being edited for one friend and saves it to the server. A caller sets the
 * friend id and the text before calling saveRemark, which reads both when building the request. On
 * success it notifies TUICore listeners, posts an EventBus event, shows a toast and publishes
 * Success on the save-status LiveData. On error only the error message is toasted, and the status
 * stays as it was.
 */
package com.android.chat.rainbow.ui.chat.setremark

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.eventbean.EventSetFriendRemarkBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import com.tencent.qcloud.tuicore.TUICore

import org.greenrobot.eventbus.EventBus

import rxhttp.wrapper.param.RxHttp

class SetRemarkViewModel : BaseViewModel() {

    /**
     * Must be set through setUserId before saveRemark, because it is sent as friendId.
     */
    private var userId = ""
    private val _remark = MutableLiveData("")

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun getRemark(): LiveData<String> {
        return _remark
    }

    fun setRemark(remark: String) {
        _remark.value = remark
    }


    /**
     * Has no value until the first successful save, and errors never write to it.
     */
    private val _saveRemarkSuccessStatus = MutableLiveData<ResultState<String>>()
    fun getSaveRemarkSuccessStatus(): LiveData<ResultState<String>> {
        return _saveRemarkSuccessStatus
    }

    /**
     * The subscription is kept in mDispose, which comes from BaseViewModel.
     */
    fun saveRemark() {
        mDispose.add(handleNetworkErrors(
            RxHttp.postJson("/api/friend/upRemark")
                .add("friendId", userId)
                .add("remark", getRemark().value)
                .toObservableResponse(String::class.java),
            onSuccess = {
                val extensionParams = HashMap<String, Any>()
                extensionParams["friendId"] = userId
                extensionParams["friendRemark"] = getRemark().value ?: ""
                // Let the chat UI refresh the friend's displayed remark
                TUICore.notifyEvent(
                    "eventFriendInfoChanged",
                    "eventFriendRemarkChanged",
                    extensionParams
                )
                Toaster.show("修改成功")

                EventBus.getDefault().post(EventSetFriendRemarkBean(getRemark().value ?: ""))


                _saveRemarkSuccessStatus.value = ResultState.Success("")
            },
            onError = {
                Toaster.show(it.message)
            }
        )
            .subscribe()
        )
    }
}
