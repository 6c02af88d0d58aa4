/*
 * Drives a wallet withdrawal screen by keeping inputs, selections and dialog flags in LiveData
 * that the UI observes and writes back through small setter methods. A typical flow starts with
 * getWallet loading the balance and withdrawSport loading the channels, which preselects the first
 * one. withdraw then validates the amount and, depending on the channel, raises an account-input
 * dialog or loads bank cards. The fee quote from walletWithdrawCalcprocemoney fills the amount
 * dialog, and an apply method finally posts the stored amount, account and pay password. Each
 * request's disposable goes into mDispose, and successful applies post EventWithdrawSuccessBean on
 * EventBus.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import android.content.Context
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.BankData
import com.android.chat.rainbow.bean.WalletBeanBean
import com.android.chat.rainbow.bean.WithdrawSupportResultBean
import com.android.chat.rainbow.eventbean.EventWithdrawSuccessBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.isValidNumber
import com.android.chat.rainbow.ui.setting.password.SetPayPasswordActivity
import com.hjq.toast.Toaster
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import rxhttp.wrapper.param.RxHttp

/*
* 提现
* */
class WithdrawViewModel : BaseViewModel() {

    /**
     * Amount typed by the user, kept as text. The fee quote and the three channel apply methods
     * read it; applyWithdraw takes its own money argument instead.
     */
    private val _value = MutableLiveData("")
    val value: LiveData<String> get() = _value
    /**
     * Input that isValidNumber rejects is dropped, so the field keeps its previous text rather
     * than being cleared.
     */
    fun changeValue(value: String) {
        if (value.isValidNumber()) {
            _value.value = value
        }
    }




    /**
     * Balance shown as text. It stays "0.00" until getWallet succeeds, and withdraw passes it with
     * the amount to isALessThanB.
     */
    private val _money = MutableLiveData("0.00")
    val money: LiveData<String> get() = _money
    /**
     * The error handler is empty, so a failed request leaves the balance shown before the call.
     */
    fun getWallet() {
        val disposable = RxHttp.get("/api/user/wallet")
            .toObservableResponse<WalletBeanBean>(typeOf<WalletBeanBean>().javaType)
            .handleNetworkErrors(
                {
                    val bean: WalletBeanBean = it
                    //余额+冻结余额
                    _money.value = (bean.money + bean.freezeMoney).toString()

                },
                {}
            )
            .subscribe()
        mDispose.add(disposable)

    }


    /**
     * Copies the balance text straight into the amount, skipping the isValidNumber check that
     * changeValue applies.
     */
    fun allWithdraw(){
        _value.value = _money.value
    }

    /*
    * 提现方式选择
    * */

    private val _withdrawSupportList = MutableLiveData<List<WithdrawTypeBean>>()
    val withdrawSupportList: LiveData<List<WithdrawTypeBean>> get() = _withdrawSupportList


    /**
     * Channel chosen for the withdrawal. Its payWay decides which dialog withdraw opens and which
     * way and subWay codes the fee quote sends.
     */
    private val _selectWithdrawTypeBean = MutableLiveData<WithdrawTypeBean>()
    val selectWithdrawTypeBean : LiveData<WithdrawTypeBean> get() = _selectWithdrawTypeBean


    fun setSelectWithdrawTypeBean(value:WithdrawTypeBean){
        _selectWithdrawTypeBean.value = value
    }



    //获取提现通道
     fun withdrawSport(){
        // The request carries no fields. PayTypeUtils turns the response into the channel list
        // offered for selection.
        val disposable = RxHttp.postJson("/api/wallet/withdraw/support")
            .toObservableResponse<WithdrawSupportResultBean>(typeOf<WithdrawSupportResultBean>().javaType)
            .handleNetworkErrors(
                {
                    val withdrawSupportResultBean:WithdrawSupportResultBean = it
                    _withdrawSupportList.value = PayTypeUtils.getTypeWithdrawSupport(withdrawSupportResultBean)

                    // Preselects the first channel only when the list has entries; an empty result
                    // keeps any earlier selection.
                    if (_withdrawSupportList.value.isNullOrEmpty().not()){
                        _selectWithdrawTypeBean.value = _withdrawSupportList.value?.get(0)
                    }
                },
                {}
            )
            .subscribe()
        mDispose.add(disposable)
    }

    /*
    * 提现方式弹框
    * */

    private val _showWithdrawWayDialog = MutableLiveData(false)
    val showWithdrawWayDialog:LiveData<Boolean> get() = _showWithdrawWayDialog

    fun setShowWithdrawWayDialog(value: Boolean){
        _showWithdrawWayDialog.value = value
    }


    /*
    * 立即提现
    * */
    fun withdraw(context: Context){
        // Checks run in this order, and the first failure shows a toast and returns: channel,
        // empty amount, the isALessThanB comparison of balance and amount, then the minimum. A
        // null balance or amount reaches isALessThanB as an empty string.
        if (selectWithdrawTypeBean.value == null){
            Toaster.show("请选择到账方式")
            return
        }

        if (value.value.isNullOrEmpty()){
            Toaster.show("请输入结算金额")
            return
        }
        if (isALessThanB(money.value?:"",value.value?:"")){
            Toaster.show("请正确输入结算金额")
            return
        }
        // The non-null assertion holds because the empty check above already returned for null.
        // For example, "99.5" is rejected and "100" passes.
        if (value.value!!.toDouble() < 100){
            Toaster.show("提现金额最少100")
            return
        }
        val userInfo = getUserInfo()
        // A missing user record is treated like having no pay password, so both cases open
        // SetPayPasswordActivity instead of continuing.
        if (userInfo != null && userInfo.hasPayPassword == true) {
            when(selectWithdrawTypeBean.value?.payWay){
                // BankCardFourGreat shares the Alipay account dialog with FourAlipayI20. Any
                // payWay not listed here gets the unsupported toast.
                WithdrawTypePay.BankCardFourGreat,WithdrawTypePay.FourAlipayI20 -> setShowShowInputAlipayAccountDialog(true)
                WithdrawTypePay.FourUSDTI20 -> setShowShowInputUSDTAccountDialog(true)
                WithdrawTypePay.BankCardFourI20BankCard ->{
                    // The bank card channel opens its dialog only after the card list arrives,
                    // through getBankCardList.
                    getBankCardList()
                }
                else ->Toaster.show("暂不支持这种体现方式")
            }
        } else {
            SetPayPasswordActivity.launch(context)
        }


    }

    /**
     * Has no initial value, so observers receive nothing until getBankCardList or the setter
     * writes it.
     */
    private val _showBankCardFourGreat = MutableLiveData<Boolean>()
    val showBankCardFourGreat : LiveData<Boolean> get() = _showBankCardFourGreat

    fun setShowBankCardFourGreat(value: Boolean){
        _showBankCardFourGreat.value = value
    }

    private val _list = MutableLiveData<List<BankData>>()
    val list: LiveData<List<BankData>> get() = _list

    private val _bankData = MutableLiveData<BankData>()
    val bankData:LiveData<BankData> get() = _bankData

     /**
      * Stores the card picked from the loaded list.
      */
     fun changeBankData(value: BankData){
         _bankData.value = value
     }
    /*
   * 获取银行卡列表
   * */
    private fun getBankCardList(){
        val disposable = RxHttp.get("/api/wallet/bankCard/four/list")
            .toObservableResponseList(BankData::class.java)
            .handleNetworkErrors(
                {
                    // The list is converted to a Compose snapshot state list before publishing,
                    // then the dialog flag is raised. A failed request raises neither.
                    _list.value = it.toMutableStateList()
                    setShowBankCardFourGreat((true))
                },
                {}
            )
            .subscribe()
        mDispose.add(disposable)
    }

    /*
   * AliPayInfoBean 支付宝信息
   * */
    private val _alipayAccount = MutableLiveData<AliPayInfoBean>()
    /**
     * Written by the Alipay input dialog. Both Alipay apply methods read its number and nickName,
     * passing null to add when it was never set.
     */
    val alipayAccount : LiveData<AliPayInfoBean> get() = _alipayAccount

    fun setAlipayAccount(value: AliPayInfoBean){
        _alipayAccount.value = value
    }



    /*
    * 输入支付宝信息弹框
    * */
    private val _showInputAlipayAccountDialog = MutableLiveData(false)
    val showInputAlipayAccountDialog:LiveData<Boolean> get() = _showInputAlipayAccountDialog

    fun setShowShowInputAlipayAccountDialog(value: Boolean){
        _showInputAlipayAccountDialog.value = value
    }

    /*
        * 输入USDT信息弹框
        * */
    private val _showInputUSDTAccountDialog = MutableLiveData(false)
    val showInputUSDTAccountDialog:LiveData<Boolean> get() = _showInputUSDTAccountDialog

    fun setShowShowInputUSDTAccountDialog(value: Boolean){
        _showInputUSDTAccountDialog.value = value
    }

    /**
     * USDT address entered through the USDT dialog, read by withdrawFourUSDT.
     */
    private val _usdtAccount = MutableLiveData<String>()
    val usdtAccount : LiveData<String> get() = _usdtAccount

    fun setUSDTAccount(value:String){
        _usdtAccount.value = value
    }


    /*
    * 提现金额弹框
    * */
    private val _showWidthdrawalMoneyDialog = MutableLiveData(false)
    val showWidthdrawalMoneyDialog:LiveData<Boolean> get() = _showWidthdrawalMoneyDialog
    fun setShowWidthdrawalMoneyDialog(value:Boolean){
        _showWidthdrawalMoneyDialog.value = value
    }

    private val _widthdrawalMoneyBean = MutableLiveData(WidthdrawalMoneybean(calc = "",realMoney = ""))  //第一个参数到账，第二个参数手续费

    val getWidthdrawalMoneyBean : LiveData<WidthdrawalMoneybean> get() = _widthdrawalMoneyBean
    fun setWidthdrawalMoneyBean(value:WidthdrawalMoneybean){
        _widthdrawalMoneyBean.value = value
    }

    /**
     * Two codes are derived from the selected payWay: way for the channel family and subWay for
     * the exact channel. For example, FourUSDTI20 sends way 3 and subWay 33.
     * BankCardFourI20BankCard sends way 2 from the fallback and subWay 30. A payWay in neither
     * list sends way 2 with subWay null.
     */
    fun walletWithdrawCalcprocemoney(){
        var integer: Int? = null
        val way = when(selectWithdrawTypeBean.value?.payWay){
            WithdrawTypePay.JOkj -> 26
            WithdrawTypePay.FourAlipayI20 -> 32
            WithdrawTypePay.Hee -> 21
            WithdrawTypePay.FourUSDTI20 ->3
            else -> 2
        }

        when(selectWithdrawTypeBean.value?.payWay){
            WithdrawTypePay.BankCardFourI20BankCard -> integer = 30  //银行卡四方i20
            WithdrawTypePay.FourAlipayI20 -> integer = 32
            WithdrawTypePay.BanCardFourTtzf -> integer = 20
            WithdrawTypePay.BankCardFourGreat -> integer = 25
            WithdrawTypePay.JOkj -> integer = 26
            WithdrawTypePay.FourUSDTI20 -> integer = 33
            else ->{}
        }
        // kind is fixed at 1, matching the three channel-specific apply methods.
        val hashMap = hashMapOf<String?, Any?>(
            "money" to value.value,
            "kind" to 1,
            "way" to way,
            "subWay" to integer
        )

        val disposable = RxHttp.postForm("/api/wallet/withdraw/calcProceMoney")
            .addAll(hashMap)
            .toObservableResponse<String>(typeOf<String>().javaType)
            .handleNetworkErrors(
                {
                    val result:String = it
                    try {
                        // The response is a JSON string that must hold both realMoney and calc. If
                        // either is missing, getString throws and the bean keeps its earlier
                        // values.
                        val resultJSONObject = JSONObject(result)
                        val realMoney = resultJSONObject.getString("realMoney")
                        val calc = resultJSONObject.getString("calc")
                        _widthdrawalMoneyBean.value = WidthdrawalMoneybean(realMoney = realMoney,calc = calc)
                        setShowWidthdrawalMoneyDialog(true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }finally {
                        // Runs after both success and a parse failure, so the amount dialog opens
                        // either way, possibly showing the previous quote. A network error skips
                        // this handler entirely.
                        setShowWidthdrawalMoneyDialog(true)
                    }
                },
                {}
            )
            .subscribe()
        mDispose.add(disposable)
    }


    /*
    * 输入支付密码
    * */

    private val _payPassword = MutableLiveData("")
    /**
     * Pay password entered in the password dialog, sent as the password field by the three channel
     * apply methods.
     */
    val payPassword : LiveData<String> get() = _payPassword

    fun setPayPassword(value: String){
        _payPassword.value = value
    }

    private val _showPayPasswordDialog = MutableLiveData(false)
    val showPayPasswordDialog :LiveData<Boolean> get() = _showPayPasswordDialog

    fun setShowPayPasswordDialog(value:Boolean){
        _showPayPasswordDialog.value = value
    }


    /*
    * 手续费
    * */
    private val _serviceCharge = MutableLiveData("")
    val serviceCharge :LiveData<String> get() = _serviceCharge
    //四方i20 支付宝提现
    fun withdrawFourI20(){
        // Posts the Alipay account, nickname, pay password, kind 1 and amount. Success shows a
        // toast and posts EventWithdrawSuccessBean, while failure shows the error message as a
        // toast.
        val disposable = RxHttp.postForm("/api/wallet/withdraw/apply/i20/alipay")
            .add("alipayAccount", alipayAccount.value?.number)
            .add("alipayNickName",alipayAccount.value?.nickName)
            .add("password",payPassword.value)
            .add("kind",1)
            .add("money",value.value)
            .toObservableResponse<String>(typeOf<String>().javaType)
            .handleNetworkErrors(
                {
                    Toaster.show("已提交提现申请")
                    EventBus.getDefault().post(EventWithdrawSuccessBean())
                },
                {
                    Toaster.show(it.message)
                }
            )
            .subscribe()
        mDispose.add(disposable)
    }


    /*
    * 大额四方支付宝提现
    * */
     fun withdrawFourAliGreat(){
        // Uses the same form fields and result handling as withdrawFourI20; only the endpoint
        // differs.
        val disposable = RxHttp.postForm("/api/wallet/withdraw/apply/great/alipay")
            .add("alipayAccount", alipayAccount.value?.number)
            .add("alipayNickName",alipayAccount.value?.nickName)
            .add("password",payPassword.value)
            .add("kind",1)
            .add("money",value.value)
            .toObservableResponse<String>(typeOf<String>().javaType)
            .handleNetworkErrors(
                {
                    Toaster.show("已提交提现申请")
                    EventBus.getDefault().post(EventWithdrawSuccessBean())
                },
                {
                    Toaster.show(it.message)
                }
            )
            .subscribe()
        mDispose.add(disposable)

    }


    /*
    * 四方usdt提现申请
    * */
    fun withdrawFourUSDT(){
        // Sends the USDT address in place of the Alipay fields. The other fields and the result
        // handling match the Alipay applies.
        val disposable = RxHttp.postForm("/api/wallet/withdraw/apply/i20/usdt")
            .add("usdtAccount", usdtAccount.value)
            .add("password",payPassword.value)
            .add("kind",1)
            .add("money",value.value)
            .toObservableResponse<String>(typeOf<String>().javaType)
            .handleNetworkErrors(
                {
                    Toaster.show("已提交提现申请")
                    EventBus.getDefault().post(EventWithdrawSuccessBean())
                },
                {
                    Toaster.show(it.message)
                }
            )
            .subscribe()
        mDispose.add(disposable)
    }

    /**
     * Takes card id, amount, password and kind as arguments instead of reading this view model's
     * state, unlike the other apply methods.
     */
    fun applyWithdraw(
        cardId: Int,
        money: String,
        password: String,
        kind: Int,
        branchName: String,
        subWay:String = "",
        city:String = ""
    ){

        // Empty optional strings become null here. With the defaults, subWay "" and city "" go
        // into the map as null values, while cardId, money, password and kind are always put as
        // given.
        val map = hashMapOf<String?, Any?>(
            "cardId" to cardId,
            "money" to money,
            "password" to password,
            "kind" to kind,
            "branchName" to branchName.ifEmpty { null },
            "subWay" to subWay.ifEmpty { null },
            "city" to city.ifEmpty { null },
        )

        val disposable = RxHttp.postForm("/api/wallet/withdraw/apply")
            .addAll(map)
            .toObservableResponse<String>(typeOf<String>().javaType)
            .handleNetworkErrors(
                {
                    // Success and failure are handled the same way as in the other apply methods.
                    Toaster.show("已提交提现申请")
                    EventBus.getDefault().post(EventWithdrawSuccessBean())
                },
                {
                    Toaster.show(it.message)
                }
            )
            .subscribe()
        mDispose.add(disposable)
    }
}
