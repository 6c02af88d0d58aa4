/*
 * Holds the form state for sending a red packet to a group and makes the server calls for it. Each
 * field sits in a private MutableLiveData behind a read-only LiveData with its own setter, and the
 * network methods read those fields when they build requests. getCharge fetches the charge for the
 * current money; on success it stores the charge and raises the pay-password flag. The password
 * gathered then goes into sendRedPacket, which checks the form, posts it and reports success
 * through sendRedPacketStatus. getGroupInfo fills groupNum and getWallet fills balance, and every
 * subscription is added to mDispose.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.ChargeResultBean
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.bean.WalletBeanBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import rxhttp.wrapper.param.RxHttp

class SendGroupRedPacketViewModel : BaseViewModel() {
    private val _money = MutableLiveData<String>("")
    private val _remark = MutableLiveData<String>("")
    private val _userId = MutableLiveData<String>("")
    private val _username = MutableLiveData<String>("")
    private val _head = MutableLiveData<String>("")
    /**
     * Type starts at 2, so the form opens in the mode that asks for a packet count rather than a
     * receiver.
     */
    private val _type = MutableLiveData<Int>(2)
    private val _amount = MutableLiveData<String>("")
    private val _groupNum = MutableLiveData<Int>(0)

    private val _sendRedPacketStatus = MutableLiveData<ResultState<String>>()
    private val _isShowPayPasswordDialog = MutableLiveData<Boolean>(false)
    private val _chargeInfo = MutableLiveData<ChargeResultBean>()
    /**
     * Stays at "0.00" until getWallet succeeds, and keeps its last value if that call fails.
     */
    private val _balance = MutableLiveData<String>("0.00")


    val money: LiveData<String> get() = _money
    fun setMoney(value: String) {
        _money.value = value
    }
    val remark: LiveData<String> get() = _remark
    fun setRemark(value: String) {
        _remark.value = value
    }
    val userId: LiveData<String> get() = _userId
    fun setUserId(value: String) {
        _userId.value = value
    }
    val username: LiveData<String> get() = _username
    fun setUsername(value: String) {
        _username.value = value
    }
    val head: LiveData<String> get() = _head
    fun setHead(value: String) {
        _head.value = value
    }
    val type: LiveData<Int> get() = _type
    fun setType(value: Int) {
        _type.value = value
    }
    val amount: LiveData<String> get() = _amount
    fun setAmount(value: String) {
        _amount.value = value
    }
    val groupNum: LiveData<Int> get() = _groupNum
    fun setGroupNum(value: Int) {
        _groupNum.value = value
    }   
    
    val sendRedPacketStatus: LiveData<ResultState<String>> get() = _sendRedPacketStatus
    fun sendRedPacket(groupId: String, payPassword: String) {
        // Validation depends on type: a type of 2 needs a packet count, and any other type needs a
        // chosen receiver. A null type also counts as not 2. If a check fails, a toast is shown
        // and the method returns without sending anything.
        if(!(type.value == 2)){
            if (userId.value.isNullOrEmpty()) { 
                com.hjq.toast.Toaster.show("请选择领取人")
                return 
            }
        }else{
            if (amount.value.isNullOrEmpty()) { 
                com.hjq.toast.Toaster.show("请输入红包个数")
                return 
            }
        }
        // An exclusive packet goes to its one receiver, so its count is one; a random packet
        // takes the count entered and has no receiver
        val finalAmount = if(!(type.value == 2)) "1" else amount.value
        val disposable =  RxHttp.postJson("/api/group/red/send")
            .add("appointUserId", if(!(type.value == 2)) userId.value else null)
            .add("amount", finalAmount)
            .add("type", type.value)
            .add("money", money.value)
            .add("payPassword", payPassword)
            .add("remark", remark.value)
            .add("groupId", groupId)
            .toObservableResponse<String>() 
            .handleNetworkErrors ({ 
                    // Only success writes sendRedPacketStatus. A failure shows the error message
                    // as a toast and leaves the status unchanged, so observers never see a failure
                    // state here.
                    _sendRedPacketStatus.value = ResultState.Success("发送成功")
                },{ 
                    Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }


    fun getGroupInfo(groupId: String) {
        val disposable =  RxHttp.get("/api/group/get")
            .add("id",groupId)
            .toObservableResponse<MyGroupResultBean>()
            .handleNetworkErrors ({ 
                    // A null userNum becomes 0, the same as the starting value, so an unknown
                    // member count looks like an empty group.
                    _groupNum.value = it.userNum ?:0 
                },{ 
                    Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }

    val isShowPayPasswordDialog: LiveData<Boolean> get() = _isShowPayPasswordDialog
    fun setShowPayPasswordDialog(valued: Boolean) {
        _isShowPayPasswordDialog.value = valued
    }

    val chargeInfo: LiveData<ChargeResultBean> get() = _chargeInfo
    fun getCharge() {
        val disposable =  RxHttp.get("/client/im/group/redPacket/charge")
            .add("money", money.value)
            .toObservableResponse<ChargeResultBean>()
            .handleNetworkErrors ({ 
                    // The charge is stored before the dialog flag is raised, so chargeInfo is
                    // already filled when an observer reacts to the flag and opens the dialog.
                    _chargeInfo.value = it
                    setShowPayPasswordDialog(true)
                },{ 
                    Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }  
    
    val balance: LiveData<String> get() = _balance
    fun getWallet() {
        val disposable =  RxHttp.get("/api/user/wallet")
            .toObservableResponse<WalletBeanBean>()
            .handleNetworkErrors ({
                // The shown balance is the wallet money plus freezeMoney, so frozen funds count
                // toward it.
                _balance.value = (it.money.add(it.freezeMoney)).toString()
                },{ 
            })
            .subscribe()
        mDispose.add(disposable)
    }     
}
