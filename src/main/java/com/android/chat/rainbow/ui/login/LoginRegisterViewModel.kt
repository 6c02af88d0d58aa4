/*
 * Holds the registration form as private MutableLiveData fields, each exposed read-only with a
 * setter, and sends it to the server. Some setters drop over-long input, which bounds what
 * register can send. register checks the fields in a fixed order and stops at the first failure.
 * It then posts the form; on success it saves the credentials and security answer with
 * putMmkvValue, posts an EventRegisterSuccessBean on EventBus and finishes the calling Activity.
 * getRandomUsername and getQuestionList fill the nickname and question fields from the server, and
 * every request's subscription is added to mDispose.
 */
package com.android.chat.rainbow.ui.login

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.eventbean.EventRegisterSuccessBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.putMmkvValue
import com.android.chat.rainbow.util.DeviceIdUtils
import com.hjq.toast.Toaster
import com.tencent.qcloud.tuicore.util.ToastUtil
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

/**
 * 登录注册页面
 */
class LoginRegisterViewModel : BaseViewModel() {

    // 1. 私有可变 LiveData
    private val _account = MutableLiveData("")
    // 2. 公开只读 LiveData（UI 层使用）
    val account: LiveData<String> get() = _account
    // 3. 只允许通过此方法修改
    fun setAccount(newValue: String) {
        // Input over the cap is dropped, not truncated: pasting a 13-character string leaves the
        // previous account unchanged.
        if(newValue.length>12){
            return
        }
        _account.value = newValue
    }


    // 1. 私有可变 LiveData
    private val _password = MutableLiveData("")
    // 2. 公开只读 LiveData（UI 层使用）
    val password: LiveData<String> get() = _password
    // 3. 只允许通过此方法修改
    fun setPassword(newValue: String) {
        // This 16-character cap matches the upper bound in isValidPassword, so the UI cannot
        // produce a password that fails on length from above.
        if(newValue.length>16){
            return
        }
        _password.value = newValue
    }

    //是否显示密码1
    private val _isShowPassword = MutableLiveData(false)
    // 2. 公开只读 LiveData（UI 层使用）
    val isShowPassword: LiveData<Boolean> get() = _isShowPassword
    // 3. 只允许通过此方法修改
    fun setShowPassword(newValue: Boolean) {
        _isShowPassword.value = newValue
    }


    // 1. 私有可变 LiveData
    private val _username = MutableLiveData("")
    // 2. 公开只读 LiveData（UI 层使用）
    val username: LiveData<String> get() = _username
    // 3. 只允许通过此方法修改
    fun setUsername(newValue: String) {
        // The nickname cap is 7 characters, but getRandomUsername writes _username directly and
        // bypasses it.
        if(newValue.length>7){
            return
        }
        _username.value = newValue
    }

    // 1. 私有可变 LiveData
    private val _confirmPassword = MutableLiveData("")
    // 2. 公开只读 LiveData（UI 层使用）
    val confirmPassword: LiveData<String> get() = _confirmPassword
    // 3. 只允许通过此方法修改
    fun setConfirmPassword(newValue: String) {
        // Same cap as the password, so the equality check in register can succeed for any accepted
        // password.
        if(newValue.length>16){
            return
        }
        _confirmPassword.value = newValue
    }


    //是否显示密码2
    private val _isShowConfirmPassword = MutableLiveData(false)
    // 2. 公开只读 LiveData（UI 层使用）
    val isShowConfirmPassword: LiveData<Boolean> get() = _isShowConfirmPassword
    // 3. 只允许通过此方法修改
    fun setShowConfirmPassword(newValue: Boolean) {
        _isShowConfirmPassword.value = newValue
    }



    //是否显示密码3
    private val _isShowSecondPassword = MutableLiveData(false)
    // 2. 公开只读 LiveData（UI 层使用）
    val isShowSecondPassword: LiveData<Boolean> get() = _isShowSecondPassword
    // 3. 只允许通过此方法修改
    fun setShowSecondPassword(newValue: Boolean) {
        _isShowSecondPassword.value = newValue
    }

    // 1. 私有可变 LiveData
    private val _secondConfirmPassword = MutableLiveData("")
    // 2. 公开只读 LiveData（UI 层使用）
    val secondConfirmPassword: LiveData<String> get() = _secondConfirmPassword
    // 3. 只允许通过此方法修改
    fun setSecondConfirmPassword(newValue: String) {
        // This is the security-question answer, and unlike the other text fields it has no length
        // cap.
        _secondConfirmPassword.value = newValue
    }


    // 1. 私有可变 LiveData
    private val _question = MutableLiveData("")
    // 2. 公开只读 LiveData（UI 层使用）
    val question: LiveData<String> get() = _question
    // 3. 只允许通过此方法修改
    fun setQuestion(newValue: String) {
        // getQuestionList also sets this, to the first entry of the list it receives.
        _question.value = newValue
    }


    //是否显示密码4
    private val _isShowSecondConfirmPassword = MutableLiveData(false)
    // 2. 公开只读 LiveData（UI 层使用）
    val isShowSecondConfirmPassword: LiveData<Boolean> get() = _isShowSecondConfirmPassword
    // 3. 只允许通过此方法修改
    fun setShowSecondConfirmPassword(newValue: Boolean) {
        _isShowSecondConfirmPassword.value = newValue
    }


    //是否同意协议
    private val _check = MutableLiveData(false)
    // 2. 公开只读 LiveData（UI 层使用）
    val check: LiveData<Boolean> get() = _check
    // 3. 只允许通过此方法修改
    fun setCheck(newValue: Boolean) {
        _check.value = newValue
    }


    /**
     * 注册
     */
    fun register(context: Context){
        // Checks run in this order and only the first failure is toasted: with an account filled
        // in but an empty nickname, the user sees the nickname prompt even if the passwords
        // differ.
        if (account.value.isNullOrEmpty()) {
            Toaster.show("请输入账号")
            return
        }
        if (username.value.isNullOrEmpty()) {
            Toaster.show("请输入昵称")
            return
        }
        if (password.value.isNullOrEmpty()) {
            Toaster.show("请输入密码")
            return
        }
        if (confirmPassword.value.isNullOrEmpty()) {
            Toaster.show("请确认密码")
            return
        }
        if (password.value != confirmPassword.value) {
            Toaster.show("两次密码输入不一致")
            return
        }
        if (secondConfirmPassword.value.isNullOrEmpty()) {
            Toaster.show("请输入密保问题答案")
            return
        }
        // The rule is checked only after equality, so a matching confirmPassword satisfies it too.
        if (!isValidPassword(password.value)){
            Toaster.show("密码规则不符合要求")
            return
        }
        // _check starts as false, so registration proceeds only after setCheck(true).
        if (check.value==false) {
            Toaster.show("请阅读并同意协议")
            return
        }
        // The security answer is sent from secondConfirmPassword and the question from _question;
        // deviceCode comes from DeviceIdUtils for the given context.
        mDispose.add(handleNetworkErrors(
            RxHttp.postJson("/api/user/register")
                .add("deviceCode", DeviceIdUtils.getDeviceId(context))
                .add("loginName", _account.value)
                .add("password", _password.value)
                .add("securityAnswer", _secondConfirmPassword.value)
                .add("securityQuestion", _question.value)
                .add("username", _username.value)
                .toObservableResponse<String>(typeOf<String>().javaType),
            onSuccess = {
                //是否保存第二密码
                putMmkvValue("is_save_second_password","1")
                putMmkvValue("Account",_account.value?:"")
                putMmkvValue("Password",_password.value?:"")
                putMmkvValue("question",_question.value?:"")
                putMmkvValue("second_password",_secondConfirmPassword.value?:"")
                ToastUtil.toastShortMessage("注册成功")
                val activity = context as Activity
                val event = EventRegisterSuccessBean(account.value?:"", password.value?:"",
                    question.value?:"", secondConfirmPassword.value?:"")
                EventBus.getDefault().post(event)
                activity.finish()

            },
            onError = {
                Toaster.show(it.message)
            }
        ).subscribe())
    }


    /**
     * 随机昵称
     */
    fun getRandomUsername(){
        // The server-supplied nickname replaces the current one without passing through
        // setUsername.
        mDispose.add(handleNetworkErrors(
            RxHttp.postForm("/api/user/randomname")
                .toObservableResponse<String>(typeOf<String>().javaType),
            onSuccess = {
                _username.value=it
            },
            onError = {
                Toaster.show(it.message)
            }
        ).subscribe())
    }


    /**
     * 获取密保问题
     */
    // 1. 私有可变 LiveData
    private val _questionList = MutableLiveData<List<String>>()
    /**
     * getQuestionList fills this; it has no value until a request succeeds.
     */
    val questionList: LiveData<List<String>> get() = _questionList
    fun getQuestionList(){
        mDispose.add(handleNetworkErrors(
            RxHttp.postForm("/api/user/login/securityQuestion/list")
                .toObservableResponse<MutableList<String>>(typeOf<MutableList<String>>().javaType),
            onSuccess = {
                _questionList.value=it.toMutableStateList()
                _question.value=questionList.value?.get(0)
            },
            onError = {
                Toaster.show(it.message)
            }
        ).subscribe())
    }


    /**
     * Accepts 8 to 16 characters that are all letters or digits, with at least one of each and no
     * character four times in a row. For example, "abc12345" passes, "abcdefgh" fails for lacking
     * a digit, "abc_1234" fails on the underscore and "aaaa1234" fails on the run. isLetter and
     * isDigit are Unicode-aware, so non-ASCII letters also count.
     */
    fun isValidPassword(password: String?): Boolean {
        if (password == null) {
            return false
        }

        // 1. 检查长度是否在8-16位之间
        if (password.length < 8 || password.length > 16) {
            return false
        }

        var hasLetter = false
        var hasDigit = false

        // 2. 检查是否包含至少一个字母和一个数字，并验证没有4个连续相同字符
        for (i in password.indices) {
            val ch = password[i]

            if (ch.isLetter()) {
                hasLetter = true
            } else if (ch.isDigit()) {
                hasDigit = true
            } else {
                // 如果不是字母也不是数字，则直接返回false
                return false
            }

            // 检查当前字符及其前三个字符是否构成四个连续相同的字符
            if (i >= 3 && ch == password[i - 1] && ch == password[i - 2] && ch == password[i - 3]) {
                return false
            }
        }

        // Reached only if no character was rejected and no run of four was found.
        return hasLetter && hasDigit
    }
}
