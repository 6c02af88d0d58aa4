/*
 * Holds the pay-password change form as LiveData for the UI and submits it to the server. The text
 * setters cap input at six characters. setPayPassword validates the fields and posts them to one
 * of two endpoints chosen by type. On success it re-fetches the user profile and then marks
 * setPassPasswordStatus as Success. getUserQuestion loads the security question text separately,
 * and every subscription is added to mDispose.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.setUserInfo
import com.android.chat.rainbow.ext.toJson
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

class ModifyPayPasswordViewModel : BaseViewModel() {
    //1:旧密码修改 其他:密保答案修改
    private var type = 0

    fun setType(value: Int) {
        type = value
    }

    private val _oldPassword = MutableLiveData("")
    val oldPassword: LiveData<String> = _oldPassword

    fun setOldPassword(valued: String) {
        // Longer input is ignored rather than truncated: pasting "1234567" leaves the previous
        // value unchanged.
        if (valued.length > 6) return
        _oldPassword.value = valued
    }

    private val _isShowOldPassword = MutableLiveData(false)
    val isShowOldPassword: LiveData<Boolean> = _isShowOldPassword

    fun setShowOldPassword(value: Boolean) {
        _isShowOldPassword.value = value
    }

    private val _password = MutableLiveData("")
    val password: LiveData<String> = _password

    fun setPassword(valued: String) {
        if (valued.length > 6) return
        _password.value = valued
    }

    private val _confirmPassword = MutableLiveData("")
    val confirmPassword: LiveData<String> = _confirmPassword

    fun setConfirmPassword(valued: String) {
        if (valued.length > 6) return
        _confirmPassword.value = valued
    }

    private val _isShowPayPassword = MutableLiveData(false)
    val isShowPayPassword: LiveData<Boolean> = _isShowPayPassword

    fun setShowPayPassword(value: Boolean) {
        _isShowPayPassword.value = value
    }

    private val _isShowSecondPayPassword = MutableLiveData(false)
    val isShowSecondPassword: LiveData<Boolean> = _isShowSecondPayPassword

    fun setShowSecondPayPassword(value: Boolean) {
        _isShowSecondPayPassword.value = value
    }

    fun setPayPassword() {
        // Checks run in order and stop at the first failure with a single toast. oldPassword holds
        // the security answer whenever type is not 1.
        if (oldPassword.value.isNullOrEmpty()) {
           if (type==1) {
               Toaster.show("请输入旧支付密码")
           }else {
               Toaster.show("请输入密保答案")
           }
            return
        }
        if (password.value.isNullOrEmpty()) {
            Toaster.show("请输入支付密码")
            return
        }
        if (confirmPassword.value.isNullOrEmpty()) {
            Toaster.show("请输入确认支付密码")
            return
        }
        // Only reached when both fields are non-empty. For example, "123456" against "123465"
        // stops here and no request is sent.
        if (password.value != confirmPassword.value) {
            Toaster.show("两次支付密码输入不一致")
            return
        }


        var url:String
        val data = mutableMapOf<String, String?>()
        // The same oldPassword value is sent as oldPassword to updatePayPassword2 when type is 1,
        // and otherwise as securityAnswer to updatePayPassword3.
        if (type==1) {
            data["oldPassword"] = oldPassword.value
            data["newPassword"] = password.value
            url = "/api/wallet/updatePayPassword2"
        }else {
            data["securityAnswer"] = oldPassword.value
            data["newPassword"] = password.value
            url = "/api/wallet/updatePayPassword3"
        }

        RxHttp.postForm(url)
            .addAll(data)
            .toObservableResponse(String::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .handleNetworkErrors({
                // A successful change triggers a profile refresh, and the status LiveData is set
                // only after that second request also succeeds.
                getUserInfoRequest()
            }, {
                Toaster.show(it.message)
            }).subscribe().apply {
                mDispose.add(this)
            }
    }

    /**
     * Only ever set to Success(""); failures appear as toasts, not as a state value.
     */
    private val _setPassPasswordStatus = MutableLiveData<ResultState<String>>()
    val setPassPasswordStatus: LiveData<ResultState<String>> = _setPassPasswordStatus

    private fun getUserInfoRequest() {
        RxHttp.get("/api/user/my")
            .toObservableResponse<UserInfoResultBean>()
            .handleNetworkErrors({
                // The profile is serialised to JSON and stored via setUserInfo before Success is
                // posted.
                val json = it.toJson()
                setUserInfo(json)
                _setPassPasswordStatus.value = ResultState.Success("")
            }, {
                Toaster.show(it.message)
            }).subscribe().apply {
                mDispose.add(this)
            }
    }

    private val _question = MutableLiveData("")
    val question: LiveData<String> = _question
    fun getUserQuestion(){
        // The loginName comes from the stored user info, and the returned string is published to
        // question unchanged.
        RxHttp.postForm("/api/user/login/securityQuestion/user")
            .add("loginName",getUserInfo(this)?.loginName)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                _question.value = it
            }, {
                Toaster.show(it.message)
            }).subscribe().apply {
                mDispose.add(this)
            }
    }
}
