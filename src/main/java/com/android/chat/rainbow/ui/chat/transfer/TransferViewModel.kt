/*
 * Holds the state of a money-transfer screen and sends its network requests. The screen writes the
 * amount and the remark through the setters. getCharge then asks the server for a charge quote on
 * the current amount and, on success, opens the pay-password dialog, while sendTransfer posts that
 * same amount and remark with the password and the recipient id. getUserInfo loads the recipient's
 * profile on its own. Each request's subscription is added to mDispose, and a failure shows up
 * only as a toast message.
 */
package com.android.chat.rainbow.ui.chat.transfer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.ChargeResultBean
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import rxhttp.wrapper.param.RxHttp

class TransferViewModel : BaseViewModel() {

    /**
     * Starts as an empty string, so a request made before setMoney is called sends "" as the
     * amount.
     */
    private val _money = MutableLiveData<String>("")
    val money: LiveData<String> = _money
    fun setMoney(value: String) {
        _money.value = value
    }

    private val _remark = MutableLiveData<String>("")
    val remark: LiveData<String> = _remark
    fun setRemark(value: String) {
        _remark.value = value
    }


    private val _userInfo = MutableLiveData<UserInfoResultBean>()
    val userInfo: LiveData<UserInfoResultBean> = _userInfo
    fun getUserInfo(userId: String) {
        val disposable = RxHttp.get("/client/im/user/friend/get")
            .add("userId", userId)
            .toObservableResponse<UserInfoResultBean>(UserInfoResultBean::class.java)
            .handleNetworkErrors({
                _userInfo.value = it
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
        // Registers the subscription with mDispose from BaseViewModel so it is held alongside the
        // other requests.
        mDispose.add(disposable)
    }

    private val _sendRedPacketStatus = MutableLiveData<ResultState<String>>()
    val sendRedPacketStatus: LiveData<ResultState<String>> = _sendRedPacketStatus
    fun sendTransfer(userId: String, payPassword: String) {
        // Money and remark are read from their LiveData when this runs, so the values set most
        // recently are the ones posted.
        val disposable = RxHttp.postJson("/api/user/red/send")
            .add("effect", 2)
            .add("money", money.value)
            .add("payPassword", payPassword)
            .add("remark", remark.value)
            .add("toUserId", userId)
            .toObservableResponse<String>(String::class.java)
            .handleNetworkErrors({
                // The server's string body is ignored, and observers get a fixed success message
                // instead.
                _sendRedPacketStatus.value = ResultState.Success("发送成功")
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }


    //打开密码键盘的状态
    private val _isShowPayPasswordDialog = MutableLiveData(false)
    val isShowPayPasswordDialog: LiveData<Boolean> = _isShowPayPasswordDialog
    fun setShowPayPasswordDialog(valued: Boolean) {
        _isShowPayPasswordDialog.value = valued
    }


    private val _chargeInfo = MutableLiveData<ChargeResultBean>()
    val chargeInfo: LiveData<ChargeResultBean> = _chargeInfo
    fun getCharge() {
        val disposable = RxHttp.get("/client/im/group/redPacket/charge")
            .add("money", money.value)
            .toObservableResponse<ChargeResultBean>(ChargeResultBean::class.java)
            .handleNetworkErrors({
                _chargeInfo.value = it
                // The password dialog opens only after a charge quote arrives, so chargeInfo is
                // already filled when the user is asked to confirm.
                setShowPayPasswordDialog(true)
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }


}
