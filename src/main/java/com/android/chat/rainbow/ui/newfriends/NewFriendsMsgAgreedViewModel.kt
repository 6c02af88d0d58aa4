/*
 * Backs a screen for a friend application: it loads a user's friend info, processes the
 * application, and adds that user to or removes them from the block list. Each request is an
 * RxHttp observable added to mDispose. On success it updates LiveData; on failure it only shows a
 * toast with the error message and leaves state as it was. isBlack starts from the loaded info and
 * is then flipped by the block calls.
 */
package com.android.chat.rainbow.ui.newfriends

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam

class NewFriendsMsgAgreedViewModel : BaseViewModel() {
    private val _isBlack = MutableLiveData(false)
    val isBlack:LiveData<Boolean>
        get() = _isBlack
    /**
     * Changes the flag locally without sending any request.
     */
    fun setIsBlack(isBlack :Boolean){
        _isBlack.value = isBlack
    }
    private val _userInfo  =MutableLiveData<UserInfoResultBean>()
    val userInfo :LiveData<UserInfoResultBean>
        get() = _userInfo
    fun getUserInfo(userId: String){
        mDispose.add(
            RxHttp.get("/client/im/user/friend/get")
                .add("userId",userId)
                .toObservableResponse<UserInfoResultBean>()
                .handleNetworkErrors({
                    // A missing inBlack counts as not blocked.
                    _isBlack.value = it.inBlack ?: false
                    _userInfo.value = it
                }, {
                    Toaster.show(it.message)
                }).subscribe()
        )
    }
    private val _applyProcess = MutableLiveData<ResultState<String>>()
    val applyProcess:LiveData<ResultState<String>>
        get() = _applyProcess
    fun applyProcess(applyId: Int,status: Int = 1) {
        mDispose.add(
            RxHttp.postForm("/api/friend/apply/process")
                .add("applyId", applyId)
                .add("status", status)
                .toObservableResponse<String>()
                .handleNetworkErrors({
                    // The server's reply string is dropped; observers learn only that the request
                    // succeeded.
                    _applyProcess.value = ResultState.Success("")
                }, {
                    Toaster.show(it.message)
                }).subscribe()
        )
    }
    fun addBlack(userId: String) {
        mDispose.add(
            RxHttp.postForm("/api/user/black/add")
                .add("userId", userId)
                .toObservableResponse<String>()
                .handleNetworkErrors({
                    // The flag changes only after the server confirms, so a failed request keeps
                    // the old value.
                    _isBlack.value = true
                }, {
                    Toaster.show(it.message)
                }).subscribe()
        )

    }
    fun removeBlack(userId: String) {
        mDispose.add(
            RxHttp.postForm("/api/user/black/del")
                .add("userId", userId)
                .toObservableResponse<String>()
                .handleNetworkErrors({
                    _isBlack.value = false
                }, {
                    Toaster.show(it.message)
                }).subscribe()
        )
    }

}
