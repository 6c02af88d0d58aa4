/*
 * Backs the add-friend request screen. verificationInfo and remark hold the two text inputs, and
 * getUserInfo loads the target user into userInfo. addFriend posts both texts, the source value
 * and an optional group as a form. Success toasts and sets applyAddStatus to ResultState.Success
 * with an empty payload, while failure only shows a toast.
 */
package com.android.chat.rainbow.ui.main.addfriend

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster

import rxhttp.wrapper.param.RxHttp

class AddFriendViewModel :BaseViewModel(){
    private val _verificationInfo = MutableLiveData("")
    val verificationInfo: LiveData<String> = _verificationInfo
    fun setVerificationInfo(value: String) { _verificationInfo.value = value }
    private val _remark = MutableLiveData("")
    val remark: LiveData<String> = _remark
    fun setRemark(value: String) { _remark.value = value }
    private val _applyAddStatus = MutableLiveData<ResultState<String>>()
    val applyAddStatus: LiveData<ResultState<String>> = _applyAddStatus
    fun addFriend(userId: String, groupId: String, source: Int) {
        // verificationInfo is sent as "remark" and remark as "friendRemark". Both start as empty
        // strings.
        val postForm = RxHttp.postForm("/api/friend/apply")
            .add("friendId", userId)
            .add("remark", _verificationInfo.value)
            .add("friendRemark", _remark.value)
            .add("source", source)
        // TextUtils.isEmpty is true for an empty string, so groupId is sent only when it has
        // characters.
        if (!TextUtils.isEmpty(groupId)) {
            postForm.add("groupId", groupId)
        }
        val disposable = postForm.toObservableResponse<String>()
            .handleNetworkErrors(
            onSuccess = {
                Toaster.show("申请好友成功")
                _applyAddStatus.value = ResultState.Success("")
            },
            onError = {
                Toaster.show(it.message)
            }
        ).subscribe()
        // Adding the subscription to mDispose ties the request to the ViewModel's disposal.
        mDispose.add(disposable)
    }

    /**
     * 根据userId获取其用户信息
     */
    private val _userInfo = MutableLiveData<UserInfoResultBean>()
    val userInfo: LiveData<UserInfoResultBean> = _userInfo
    /**
     * Each call starts a new request, and the latest successful response overwrites userInfo.
     */
    fun getUserInfo(userId: String) {
        val disposable = RxHttp.get("/api/user/info")
            .add("userId", userId)
            .toObservableResponse<UserInfoResultBean>()
            .handleNetworkErrors(
            onSuccess = {
                _userInfo.value = it
            },
            onError = {
                Toaster.show(it.message)
            }
        ).subscribe()
        mDispose.add(disposable)
    }

    /**
     * Values that callers pass as addFriend's source, sent unchanged in the form.
     */
    companion object {
        val SOUCREW_SEARCH = 1
        val SOUCREW_CARD = 2
        val SOUCREW_NO = 7
        val SOUCREW_QR = 9
        val SOUCREW_GROUP = 10
    }
}
