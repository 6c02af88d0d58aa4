/*
 * Keeps the add-bank-card form as private MutableLiveData values, each exposed read-only and
 * changed only through its setter. addBankCard checks the fields one by one, toasts the first
 * missing one and stops, then either raises the pay-password dialog flag or opens the screen for
 * setting a pay password. requestAddBankCard takes the entered password, posts the form fields as
 * JSON, toasts the outcome and broadcasts a success event on EventBus. It reads the fields without
 * checking them again.
 */
package com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.BankSportListData
import com.android.chat.rainbow.eventbean.EventAddBankCardSuccessBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ui.setting.password.SetPayPasswordActivity
import com.hjq.toast.Toaster

import org.greenrobot.eventbus.EventBus

import rxhttp.wrapper.param.RxHttp

/**
 * 添加银行卡
 */
class AddBankCardViewModel : BaseViewModel() {

    private val _cardNum = MutableLiveData("")
    val cardNum: LiveData<String> = _cardNum

    fun setCardNum(value: String) {
        _cardNum.value = value
    }

    private val _phoneNum = MutableLiveData("")
    val phoneNum: LiveData<String> = _phoneNum

    fun setPhoneNum(value: String) {
        // Input longer than 11 characters is dropped and the previous value is kept, so typing a
        // twelfth digit leaves the 11-digit number unchanged.
        if (value.length > 11) {
            return
        }
        _phoneNum.value = value
    }

    private val _realName = MutableLiveData("")
    val realName: LiveData<String> = _realName

    fun setRealName(value: String) {
        _realName.value = value
    }

    private val _idCard = MutableLiveData("")
    val idCard: LiveData<String> = _idCard

    fun setIDCard(value: String) {
        _idCard.value = value
    }

    /**
     * Has no initial value, so it stays null until a bank is chosen, and addBankCard treats that
     * null as no selection.
     */
    private val _bankSportListData = MutableLiveData<BankSportListData>()
    val bankSportListData: LiveData<BankSportListData> = _bankSportListData

    fun setBankSportListData(value: BankSportListData) {
        _bankSportListData.value = value
    }

    private val _showPayPasswordDialog = MutableLiveData(false)
    val showPayPasswordDialog: LiveData<Boolean> = _showPayPasswordDialog

    fun setShowPayPasswordDialog(value: Boolean) {
        _showPayPasswordDialog.value = value
    }

    /**
     *  添加银行卡
     */
    fun addBankCard(context: Context) {
        // Checks stop at the first failure, so each tap shows only one prompt, in the order name,
        // ID card, card number, bank, phone.
        if (realName.value.isNullOrEmpty()) {
            Toaster.show("请输入真实姓名")
            return
        }
        if (idCard.value.isNullOrEmpty()) {
            Toaster.show("请输入身份证号")
            return
        }
        if (cardNum.value.isNullOrEmpty()) {
            Toaster.show("请输入银行卡号")
            return
        }
        if (bankSportListData.value == null) {
            Toaster.show("请选择所属银行")
            return
        }
        if (phoneNum.value.isNullOrEmpty()) {
            Toaster.show("请输入银行预留手机号")
            return
        }
        // A null user info counts as having no pay password and leads to the set-password screen.
        if (getUserInfo(this)?.hasPayPassword == true) {
            setShowPayPasswordDialog(true)
        } else {
            SetPayPasswordActivity.launch(context)
        }
    }

    fun requestAddBankCard(payPassword: String) {
        val requestAddBankCard = RxHttp.postJson("/api/wallet/bankCard/four/bind2")
            .add("bank", bankSportListData.value?.name)
            .add("number", cardNum.value)
            .add("number", cardNum.value)
            .add("payPassword", payPassword)
            .add("phone", phoneNum.value)
            .add("realName", realName.value)
            .add("idCard", idCard.value)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                Toaster.show("添加成功")
                EventBus.getDefault().post(EventAddBankCardSuccessBean())
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
        // Adding the subscription to mDispose ties it to the base view model's disposable set.
        mDispose.add(requestAddBankCard)
    }

}
