/*
 * Holds the form state for sending a red packet to one user and runs its requests. The screen sets
 * money and remark, then calls getCharge with the current money. A successful charge reply stores
 * the charge and raises the pay-password dialog flag. sendRedPacket then posts the money, remark,
 * password and target user from that same state. Each subscription is added to mDispose, and
 * request errors only show a toast.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.ChargeResultBean
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState

import com.hjq.toast.Toaster

import rxhttp.wrapper.param.RxHttp

class SendPrivateRedPacketViewModel : BaseViewModel() {
    /**
     * Starts as an empty string, so requests send "" until setMoney is called. The public property
     * on the next line reads it, which forces the lazy value at construction.
     */
    private val _money by lazy { MutableLiveData("") }
    val money: LiveData<String> = _money

    fun setMoney(value: String) {
        _money.value = value
    }

    private val _remark by lazy { MutableLiveData("") }
    val remark: LiveData<String> = _remark

    fun setRemark(value: String) {
        _remark.value = value
    }

    private val _userInfo by lazy { MutableLiveData<UserInfoResultBean>() }
    val userInfo: LiveData<UserInfoResultBean> = _userInfo
    fun getUserInfo(userId: String) {
        mDispose.add(
            RxHttp.get("/client/im/user/friend/get")
                .add("userId", userId)
                .toObservableResponse<UserInfoResultBean>()
                .handleNetworkErrors({
                    // Only the first callback writes userInfo, so after an error the previous
                    // value, if any, stays visible.
                    _userInfo.value = it
                }, {
                    Toaster.show(it.message)
                })
                .subscribe()
        )
    }


    private val _sendRedPacketStatus by lazy { MutableLiveData<ResultState<String>>() }
    val sendRedPacketStatus: LiveData<ResultState<String>> = _sendRedPacketStatus

    fun sendRedPacket(userId: String, payPassword: String) {
        mDispose.add(
            RxHttp.postJson("/api/user/red/send")
                .add("effect", 1)
                .add("money", money.value)
                .add("payPassword", payPassword)
                .add("remark", remark.value)
                .add("toUserId", userId)
                .toObservableResponse<String>()
                .handleNetworkErrors({
                    // The String body of the reply is discarded and a fixed message is posted
                    // instead. Failures never set this status; they only toast.
                    _sendRedPacketStatus.value = ResultState.Success("发送成功")
                }, {
                    Toaster.show(it.message)
                })
                .subscribe()
        )
    }

    private val _isShowPayPasswordDialog by lazy { MutableLiveData(false) }
    val isShowPayPasswordDialog: LiveData<Boolean> = _isShowPayPasswordDialog
    fun setShowPayPasswordDialog(value: Boolean) {
        _isShowPayPasswordDialog.value = value
    }

    private val _chargeInfo by lazy { MutableLiveData<ChargeResultBean>() }
    val chargeInfo: LiveData<ChargeResultBean> = _chargeInfo
    fun getCharge() {
        mDispose.add(
            RxHttp.get("/client/im/group/redPacket/charge")
                .add("money", money.value)
                .toObservableResponse<ChargeResultBean>()
                .handleNetworkErrors({
                    // The charge is stored before the dialog flag is raised, so an observer that
                    // opens the dialog can already read chargeInfo.
                    _chargeInfo.value = it
                    setShowPayPasswordDialog(true)
                }, {
                    Toaster.show(it.message)
                }).subscribe()
        )
    }

}
