/*
 * Backs a wallet top-up screen. It loads the balance, the preset recharge amounts and the
 * supported payment channels into LiveData, and tracks which amount and channel the user picked.
 * topUp() works out the amount and creates a recharge order through payOrder(). When that
 * succeeds, the order id goes to i20Pay() or greatPay() by channel type, and both publish their
 * result into i20PayResult. The lists must be loaded before topUp(), which reads them at call
 * time.
 */
package com.android.chat.rainbow.ui.wallet.topup

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.PayOrderResultBean
import com.android.chat.rainbow.bean.RechargeListResult
import com.android.chat.rainbow.bean.RechargeResult
import com.android.chat.rainbow.bean.SupportPayWayResultBean
import com.android.chat.rainbow.bean.WalletBeanBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.wrapper.param.RxHttp

/**
 * Needed because typeOf<T>().javaType, used to give RxHttp the response type, is experimental API.
 */
@OptIn(ExperimentalStdlibApi::class)
class TopUpViewModel : BaseViewModel() {
    /**
     * Displayed balance as text, starting at "0.00" until getWallet() answers.
     */
    private val _money = MutableLiveData("0.00")
    val money: LiveData<String>
        get() = _money

    /**
     * Free-typed amount, used by topUp() only when no preset amount with a price is selected.
     */
    private val _customPrice = MutableLiveData("")
    val customPrice: LiveData<String>
        get() = _customPrice

    fun changeCustomPrice(value: String) {
        _customPrice.value = value
    }

    //获取钱包
    fun getWallet() {
        // Failures here, and in getTopUpList_2 and querySupportPayWay, are dropped: the LiveData
        // keeps its previous value.
        val d = handleNetworkErrors(
            RxHttp.get("/api/user/wallet")
                .toObservableResponse<WalletBeanBean>(typeOf<WalletBeanBean>().javaType),
            {
                // Shows the spendable and frozen amounts combined, e.g. money 10.00 and
                // freezeMoney 5.00 give "15.00".
                _money.value = it.money.add(it.freezeMoney).toString()
            },
            {

            }
        ).subscribe()
        // Each subscription goes into mDispose so it is tracked with the view model's other work.
        mDispose.add(d)
    }

    private val _topUpList = MutableLiveData<List<RechargeResult>>()
    val topUpList: LiveData<List<RechargeResult>>
        get() = _topUpList

    fun getTopUpList_2() {
        val d = handleNetworkErrors(
            RxHttp.get("/api/user/wallet/list")
                .toObservableResponse<RechargeListResult>(typeOf<RechargeListResult>().javaType),
            {
                // A null list from the server is posted as null, so observers must handle an empty
                // state.
                _topUpList.value = it.list?.toMutableList()
            },
            {

            }
        ).subscribe()
        mDispose.add(d)
    }

    /**
     * Selects at most one preset: every item whose id equals the given one is marked selected, all
     * others unselected. A null id leaves the list unchanged.
     */
    fun changeSelect(id: Int?) {
        if (id == null) return
        // Replaces the list with new copies rather than mutating items, so observers receive a new
        // value.
        _topUpList.value?.let { original ->
            _topUpList.value = original.map { it.copy(isSelect = it.id == id) }.toMutableList()
        }
    }

    /**
     * Clears all preset selections, e.g. when the user switches to typing a custom amount.
     */
    fun changeUnSelectAll() {
        _topUpList.value?.let { original ->
            _topUpList.value = original.map { it.copy(isSelect = false) }.toMutableList()
        }
    }

    private val _payTypeList = MutableLiveData<List<TopUpPayBean>>()
    val payTypeList: LiveData<List<TopUpPayBean>>
        get() = _payTypeList

    /**
     * Single-choice selection by title, with the same copy-and-replace pattern as changeSelect.
     */
    fun changeSelectPayType(title: String) {
        _payTypeList.value?.let { original ->
            _payTypeList.value = original.map { it.copy(isSelect = it.title == title) }.toMutableList()
        }
    }

    fun querySupportPayWay() {
        val d = handleNetworkErrors(
            RxHttp.postJson("/api/order/pay/support")
                .toObservableResponse<SupportPayWayResultBean>(typeOf<SupportPayWayResultBean>().javaType),
            {
                // TopUpPayType.changePayType maps the server response to the rows the UI shows.
                _payTypeList.value = TopUpPayType.changePayType(it)
            },
            {

            }
        ).subscribe()
        mDispose.add(d)
    }

    fun topUp(context: Context) {
        //查找用户选中的价格
        val selectPriceResult = topUpList.value?.find { it.isSelect }
        // Stops only when there is no preset and the custom amount is empty.
        if (selectPriceResult == null) {
            if (_customPrice.value?.isEmpty() == true) {
                Toaster.show("请选择充值金额")
                return
            }
        }
        // A selected preset with a blank price also falls back to the custom amount. For example,
        // a preset priced "100" gives "100"; no preset and a custom "50" gives "50".
        val price: String = if (selectPriceResult?.price.isNullOrEmpty()) {
            _customPrice.value ?: "" //自定义金额
        } else {
            selectPriceResult?.price ?: ""
        }

        if (payTypeList.value.isNullOrEmpty() == false) {
            getUserInfo()
            val payType = payTypeList.value?.find { it.isSelect }
            // Only the listed channel types create an order; any other or missing selection does
            // nothing.
            when (payType?.type) {
                OrderTypePay.FourI20Alipay, OrderTypePay.FourI20UsdtPay, OrderTypePay.FourNumberRMB,
                OrderTypePay.FourUnionScan, OrderTypePay.FourUnionCloud, OrderTypePay.fourGreatAlipayH5Pay,
                OrderTypePay.FourGreatAlipayWeb -> {
                    payOrder(price)
                }

                else -> {}
            }
        } else {
            Toaster.show("暂无充值通道")
        }
    }

    private val _i20PayResult = MutableLiveData<ResultState<String>>()
    val i20PayResult: LiveData<ResultState<String>>
        get() = _i20PayResult

    /**
     * Lets the UI reset or replace the payment state after it has handled a result.
     */
    fun setI20PayResult(value: ResultState<String>) {
        _i20PayResult.value = value
    }

    private fun i20Pay(orderId: String, payType: String) {
        val d = handleNetworkErrors(
            RxHttp.postForm("/api/order/pay/four/i20")
                .add("orderId", orderId)
                .add("payType", payType)
                .toObservableResponse<String>(typeOf<String>().javaType),
            {
                // The returned string is passed through unchanged for the UI to handle.
                _i20PayResult.value = ResultState.Success(it)
            },
            {
                Toaster.show(it.message)
            }
        ).subscribe()
        mDispose.add(d)
    }

    private fun greatPay(orderId: String, payType: String) {
        val d = handleNetworkErrors(
            RxHttp.postForm("/api/order/pay/four/great")
                .add("orderId", orderId)
                .add("payType", payType)
                .toObservableResponse<String>(typeOf<String>().javaType),
            {
                // Writes to the same LiveData as i20Pay, so the UI has one place to observe both
                // kinds of channel.
                _i20PayResult.value = ResultState.Success(it)
            },
            {
                Toaster.show(it.message)
            }
        ).subscribe()
        mDispose.add(d)
    }

    /**
     * Creates the recharge order first; the returned order id is needed by the channel payment
     * call.
     */
    private fun payOrder(num: String) {
        val d = handleNetworkErrors(
            RxHttp.postJson("/api/order/addRechargeMoney")
                .add("num", num)
                .toObservableResponse<PayOrderResultBean>(typeOf<PayOrderResultBean>().javaType),
            {
                // Pay the created order through the selected channel
                val payTypeByServer = payTypeList.value?.find { it.isSelect }
                // The channel is read again when the response arrives, so a selection changed
                // during the request decides the route. A missing productId is sent as "".
                when (payTypeByServer?.type) {
                    OrderTypePay.FourI20Alipay, OrderTypePay.FourI20UsdtPay -> {
                        i20Pay(it.id, payTypeByServer.productId ?: "")
                    }

                    OrderTypePay.FourNumberRMB, OrderTypePay.FourUnionScan, OrderTypePay.FourUnionCloud,
                    OrderTypePay.fourGreatAlipayH5Pay, OrderTypePay.FourGreatAlipayWeb -> {
                        greatPay(it.id, payTypeByServer.productId ?: "")
                    }

                    else -> {}
                }
            },
            {
                Toaster.show(it.message)
            }
        ).subscribe()
        mDispose.add(d)
    }
}
