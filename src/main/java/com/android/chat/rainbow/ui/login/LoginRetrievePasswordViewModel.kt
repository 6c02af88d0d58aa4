/*
 * Holds the form state for resetting a password by security question, and sends the reset request.
 * Each field lives in a private MutableLiveData exposed read-only, and its setter drops any input
 * over that field's length cap. getUserQuestion fills the question for a login name.
 * updatePassword then checks the fields in a fixed order and posts a JSON request only when every
 * check passes, publishing success through updateSuccess. Both requests add their subscriptions to
 * mDispose.
 */
package com.android.chat.rainbow.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster

import rxhttp.wrapper.param.RxHttp

class LoginRetrievePasswordViewModel : BaseViewModel() {
    /**
     * 会员账号
     */
    private val _account: MutableLiveData<String> = MutableLiveData("")
    val account: LiveData<String> = _account

    fun setAccount(value: String) {
        // Over-long input is ignored, not trimmed: with "abc" stored, a 13-character value leaves
        // "abc" in place and observers see no change.
        if (value.length > 12) return
        _account.value = value
    }

    /**
     * 会员密码
     */
    private val _password: MutableLiveData<String> = MutableLiveData("")
    val password: LiveData<String> = _password

    fun setPassword(value: String) {
        // Same 16-character cap as confirmPassword, so both fields can hold the same value.
        if (value.length > 16) return
        _password.value = value
    }

    /**
     * 是否显示密码
     */
    private val _isShowPassword: MutableLiveData<Boolean> = MutableLiveData(false)
    val isShowPassword: LiveData<Boolean> = _isShowPassword

    fun setShowPassword(value: Boolean) {
        _isShowPassword.value = value
    }

    /**
     * 确认密码
     */
    private val _confirmPassword: MutableLiveData<String> = MutableLiveData("")
    val confirmPassword: LiveData<String> = _confirmPassword

    fun setConfirmPassword(value: String) {
        if (value.length > 16) return
        _confirmPassword.value = value
    }

    /**
     * 是否显示确认密码
     */
    private val _isShowConfirmPassword: MutableLiveData<Boolean> = MutableLiveData(false)
    val isShowConfirmPassword: LiveData<Boolean> = _isShowConfirmPassword

    fun setShowConfirmPassword(value: Boolean) {
        _isShowConfirmPassword.value = value
    }


    /**
     * 二级密码
     */
    private val _secondPassword: MutableLiveData<String> = MutableLiveData("")
    val secondPassword: LiveData<String> = _secondPassword

    fun setSecondPassword(value: String) {
        if (value.length > 6) return
        _secondPassword.value = value
    }

    /**
     * 是否显示二级密码
     */
    private val _isShowSecondPassword: MutableLiveData<Boolean> = MutableLiveData(false)
    val isShowSecondPassword: LiveData<Boolean> = _isShowSecondPassword

    fun setShowSecondPassword(value: Boolean) {
        _isShowSecondPassword.value = value
    }

    /**
     * 是否修改密码成功
     */
    private val _updateSuccess: MutableLiveData<ResultState<String>> = MutableLiveData()
    val updateSuccess: LiveData<ResultState<String>> = _updateSuccess

    /**
     * 修改密码
     */
    fun updatePassword() {
        // The checks run in this order and stop at the first failure, so only one toast shows. For
        // example, with the account set but no answer, only the answer prompt appears even if both
        // passwords are also empty.
        if (account.value.isNullOrEmpty()) {
            Toaster.show("请输入账号")
            return
        }
        if (secondPassword.value.isNullOrEmpty()) {
            Toaster.show("请输入密保答案")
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
        // The question must be filled, by getUserQuestion or setQuestion, even though the request
        // below does not send it.
        if (question.value.isNullOrEmpty()) {
            Toaster.show("密保问题未填写")
            return
        }


        // Sends the login name, new password and security answer as JSON. An error is shown as a
        // toast and leaves updateSuccess unchanged.
        val subscribe =
            RxHttp.postJson("/api/user/updatePass")
                .add("loginName", _account.value)
                .add("password", _password.value)
                .add("securityAnswer", _secondPassword.value)
                .toObservableResponse<String>()
                .handleNetworkErrors(
                    onSuccess = {
                        _updateSuccess.value = ResultState.Success("")
                    },
                    onError = {
                        Toaster.show(it.message)
                    }
                ).subscribe()
        mDispose.add(subscribe)
    }

    /**
     * 密保问题
     */
    private val _question: MutableLiveData<String> = MutableLiveData("")
    val question: LiveData<String> = _question

    fun setQuestion(value: String) {
        _question.value = value
    }

    /**
     * 获取用户密保问题
     */
    fun getUserQuestion(loginName: String) {
        // An empty name sends nothing, so the question keeps its previous value.
        if (loginName.isEmpty()) return
        // On failure nothing is shown and the question stays as it was. If it was empty, a later
        // updatePassword stops at the question check.
        mDispose.add(RxHttp.postForm("/api/user/login/securityQuestion/user")
            .add("loginName", loginName)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    _question.value = it.toString()
                },
                onError = {
                }
            ).subscribe())
    }
}
