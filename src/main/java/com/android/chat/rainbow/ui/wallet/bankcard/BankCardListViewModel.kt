/*
 * Holds the state of a bank card list screen: the loaded cards, the card chosen for deletion, and
 * flags for a delete dialog and a pay-password dialog. Loading and deleting go through RxHttp
 * requests, and each subscription is added to mDispose. deleteBankCard sends the id of the card
 * last passed to setBankData, so setBankData must be called first. If either request fails, a
 * toast shows the error message.
 */
package com.android.chat.rainbow.ui.wallet.bankcard

import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.BankData
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.hjq.toast.Toaster
import rxhttp.wrapper.param.RxHttp
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class BankCardListViewModel : BaseViewModel() {

    private var type = 1

    fun setPayType(value: Int) {
        type = value
    }

    private val _list = MutableLiveData<List<BankData>>()
    val list: LiveData<List<BankData>> get() = _list
    fun getBankCardList() {
        val disposable = RxHttp.get("/api/wallet/bankCard/four/list")
            .toObservableResponseList(BankData::class.java)
            .handleNetworkErrors({
                // The response list is copied into a Compose snapshot-state list before it is
                // published to observers.
                _list.value = it.toMutableStateList()
            }, {
                // Errors while loading the list are shown as a toast.
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }

    private val _bankData = MutableLiveData<BankData>()
    val bankData: LiveData<BankData> get() = _bankData
    fun setBankData(value: BankData) {
        _bankData.value = value
    }

    private val _showDeleteBankCardDialog = MutableLiveData<Boolean>()
    val showDeleteBankCardDialog: LiveData<Boolean> get() = _showDeleteBankCardDialog
    fun setShowDeleteBankCardDialog(value: Boolean) {
        _showDeleteBankCardDialog.value = value
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun deleteBankCard(payPassword: String) {
        val disposable = RxHttp.postForm("/api/wallet/bankCard/four/delete")
            .add("payPassword", payPassword)
            .add("cardId", _bankData.value?.id)
            .toObservableResponse<String>(typeOf<String>().javaType)
            .handleNetworkErrors({
                // After a delete, the whole list is fetched again from the server instead of being
                // edited locally.
                getBankCardList()
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
        mDispose.add(disposable)
    }

    /**
     * This flag starts as false, while showDeleteBankCardDialog has no value until its setter
     * runs.
     */
    private val _showPayPasswordDialog = MutableLiveData(false)
    val showPayPasswordDialog: LiveData<Boolean> get() = _showPayPasswordDialog
    fun setShowPayPasswordDialog(value: Boolean) {
        _showPayPasswordDialog.value = value
    }
}
