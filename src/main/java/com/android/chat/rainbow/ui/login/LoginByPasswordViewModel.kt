/*
 * Drives password login and its fallback verification path through LiveData-backed UI state. login
 * checks the account, password and agreement flag, then posts the credentials. A 10-character
 * response is stored as the check code, and the user's security question is fetched to open the
 * device dialog. verify sends the answer with that check code, then opens a WebView captcha whose
 * JsBridge result goes to slider. Both success paths set the "login" flag, then load user info,
 * which in turn fetches and stores the IM token.
 */
package com.android.chat.rainbow.ui.login

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.R
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.putMmkvValue
import com.android.chat.rainbow.ext.setUserInfo
import com.android.chat.rainbow.ext.setUserSig
import com.android.chat.rainbow.ext.toJson
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.util.DeviceIdUtils
import com.hjq.toast.Toaster
import org.json.JSONObject
import rxhttp.wrapper.param.RxHttp

class LoginByPasswordViewModel : BaseViewModel() {

    // 是否展示二次弹窗
    private val _isShowCheckDialog = MutableLiveData(false)
    /**
     * Read-only view of the backing MutableLiveData, so only the setter below changes it; the same
     * pattern repeats for each field.
     */
    val isShowCheckDialog: LiveData<Boolean> get() = _isShowCheckDialog
    fun setShowCheckDialog(isShowCheckDialog: Boolean) {
        _isShowCheckDialog.value = isShowCheckDialog
    }

    // 输入的账号
    private val _account = MutableLiveData("")
    val account: LiveData<String> get() = _account
    fun setAccount(account: String) {
        _account.value = account
    }

    // 输入的密码
    private val _password = MutableLiveData("")
    val password: LiveData<String> get() = _password
    fun setPassword(password: String) {
        _password.value = password
    }

    // 是否展示密码
    private val _isShowPassword = MutableLiveData(false)
    val isShowPassword: LiveData<Boolean> get() = _isShowPassword
    fun setShowPassword(isShowPassword: Boolean) {
        _isShowPassword.value = isShowPassword
    }


    // 是否勾选了协议
    private val _check = MutableLiveData(false)
    val check: LiveData<Boolean> get() = _check
    fun setCheck(isCheck: Boolean) {
        _check.value = isCheck
    }

    // 登录
    fun login(context: Context) {
        // Checks run in order (account, password, agreement), and each failure stops before any
        // request is made.
        if (account.value.isNullOrEmpty()) {
            Toaster.show("请输入账号")
        } else if (password.value.isNullOrEmpty()) {
            Toaster.show("请输入密码")
        } else {
            // The flag starts false, so nothing is sent until setCheck(true). An unchecked
            // agreement only raises the dialog flag and returns.
            if (check.value == false) {
                _isShowCheckDialog.value = true
                return
            }
            // Like every request here, the subscription is kept in mDispose. The first lambda gets
            // the success value and the second gets the error.
            mDispose.add(
                RxHttp.postJson("/api/user/login")
                    .add("deviceCode", DeviceIdUtils.getDeviceId(MyApplication.instance))
                    .add("loginName", _account.value)
                    .add("password", _password.value)
                    .toObservableResponse<String>()
                    .handleNetworkErrors({
                        // A response of exactly 10 characters is not treated as a login. It
                        // becomes the check code that verify later sends, and the flow switches to
                        // the security question.
                        if (it.length == 10) {
                            _checkCode.value = it
                            // The account was already checked as non-empty above, so toString()
                            // passes the entered name.
                            getUserQuestion(_account.value.toString())
                        } else {
                            putMmkvValue("login", true)
                            Toaster.show("登录成功")
                            getUserInfo()
                        }
                    }, {
                        Toaster.show(it.message)
                    })
                    .subscribe()
            )
        }
    }

    // 查询的问题
    private val _question = MutableLiveData("")
    val question: LiveData<String> get() = _question
    fun setQuestion(question: String) {
        _question.value = question
    }

    // 查询用户问题
    fun getUserQuestion(loginName: String) {
        mDispose.add(
            RxHttp.postForm("/api/user/login/securityQuestion/user")
                .add("loginName", loginName)
                .toObservableResponse<String>()
                .handleNetworkErrors({
                    // The question is stored before the dialog flag is raised, so an observer of
                    // showDeviceDialog can read it at once.
                    _question.value = it.toString()
                    setShowDeviceDialog(true)
                }, {
                    Toaster.show(it.message)
                })
                .subscribe()
        )
    }

    // 二次验证使用的校验码
    private val _checkCode = MutableLiveData<String>()
    /**
     * Only login's 10-character branch sets this. Until then it holds no value, which verify would
     * send as is.
     */
    val checkCode: LiveData<String> get() = _checkCode

    // 是否同意隐私协议
    private var _privacyPolicy = MutableLiveData(false)
    val privacyPolicy: LiveData<Boolean> get() = _privacyPolicy
    fun setPrivacyPolicy(privacyPolicy: Boolean) {
        _privacyPolicy.value = privacyPolicy
    }

    // 获取当前用户信息
    fun getUserInfo() {
        mDispose.add(
            RxHttp.get("/api/user/my")
                .toObservableResponse<UserInfoResultBean>()
                .handleNetworkErrors({
                    // User info is saved before the IM token request starts, so the two calls
                    // always run in this order.
                    setUserInfo(it.toJson())
                    getIMToken()
                }, {
                    Toaster.show(it.message)
                })
                .subscribe()
        )
    }

    // 返回的数据
    private val _refreshTokenStatus = MutableLiveData<ResultState<String>>()
    val refreshTokenStatus: LiveData<ResultState<String>> get() = _refreshTokenStatus
    fun setRefreshTokenStatus(resultState: ResultState<String>) {
        _refreshTokenStatus.value = resultState
    }

    // 获取IM Token
    private fun getIMToken() {
        mDispose.add(
            RxHttp.get("/api/user/refresh/token")
                .toObservableResponse<String>()
                .handleNetworkErrors({
                    // Observers of refreshTokenStatus are notified before setUserSig stores the
                    // token.
                    _refreshTokenStatus.value = ResultState.Success(it)
                    setUserSig(it)
                }, {
                    Toaster.show(it.message)
                })
                .subscribe()
        )
    }

    // 登录异常时展示的弹窗
    private val _isShowDeviceDialog = MutableLiveData(false)
    /**
     * This exposes the same object as the private field, so writes through it change the dialog
     * state directly.
     */
    val showDeviceDialog: MutableLiveData<Boolean> = _isShowDeviceDialog
    fun setShowDeviceDialog(isShowDeviceDialog: Boolean) {
        _isShowDeviceDialog.value = isShowDeviceDialog
    }

    /**
     * 校验安全码
     */
    fun verify(context: Context, secPassword: String) {
        // Sends the security answer together with the check code saved by login, so login must
        // reach its 10-character branch first.
        mDispose.add(
            RxHttp.postJson("/api/user/verify")
                .add("securityAnswer", secPassword)
                .add("check", _checkCode.value)
                .toObservableResponse<String>()
                .handleNetworkErrors({
                    // On success the captcha dialog opens. The response string captured here is
                    // later passed to slider as userId.
                    showWebDialog(context, object : JsBridge.CallBack {
                        override fun onResult(ticket: String?, randstr: String?) {
                            // Missing ticket or randstr values are sent as empty strings rather
                            // than null.
                            slider(context, ticket ?: "", randstr ?: "", it)
                        }
                    })
                }, {
                    Toaster.show(it.message)
                })
                .subscribe()
        )
    }

    /**
     * 第二次验证
     */
    fun slider(context: Context, ticket: String, randstr: String, userId: String) {
        mDispose.add(
            RxHttp.postForm("/client/user/login/v2/slider")
                .add("ticket", ticket)
                .add("randstr", randstr)
                .add("userId", userId)
                .toObservableResponse<String>()
                .handleNetworkErrors({
                    // Same handling as login's direct success: set the flag, notify the user, then
                    // start the user info and token chain.
                    putMmkvValue("login", true)
                    Toaster.show("登录成功")
                    getUserInfo()
                }, {
                    Toaster.show(it.message)
                })
                .subscribe()
        )
    }

    /**
     * Builds a full-screen, title-less dialog hosting a WebView. The page's result reaches
     * callBack through JsBridge.
     */
    fun showWebDialog(context: Context, callBack: JsBridge.CallBack) {
        val webViewDialog = Dialog(context)
        webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        webViewDialog.setContentView(R.layout.dialog_webview)

        // 设置弹窗样式
        val window = webViewDialog.window
        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A zero dim amount leaves the screen behind the dialog undimmed, matching the
            // transparent background.
            attributes.dimAmount = 0f // 背景透明度
        }

        // The !! throws if dialog_webview has no dialogWebView view.
        val webView = webViewDialog.findViewById<WebView>(R.id.dialogWebView)!!.apply {
            // 将WebView背景设置为透明
            setBackgroundColor(Color.TRANSPARENT)
            settings.apply {
                useWideViewPort = true
                loadWithOverviewMode = true
                // LOAD_NO_CACHE makes the page load fresh each time the dialog opens.
                cacheMode = WebSettings.LOAD_NO_CACHE
                javaScriptEnabled = true
            }
            // 添加JavaScript接口
            addJavascriptInterface(JsBridge(webViewDialog, callBack), "jsBridge")
        }

        // The captcha page is loaded from the app's assets before the dialog is shown.
        webView.loadUrl("file:///android_asset/captcha.html")
        webViewDialog.show()
    }

    /**
     * JavaScript与Android交互的接口类
     * @param webViewDialog 用于关闭的Dialog对象
     * @param callBack 回调接口，用于处理ticket和randstr
     */
    // webView回调
    class JsBridge(private val webViewDialog: Dialog, private val callBack: CallBack) {
        /**
         * 接受JavaScript传递的JSON数据
         * @param data JSON格式的字符串，包含ret、ticket和randstr字段
         */
        // 接受webView加载的JSON数据
        @JavascriptInterface
        fun getData(data: String) {
            // Logs the raw payload at error level before it is parsed.
            Log.e("JsBridge", "getData: $data")
            // The dialog is cancelled first, so it closes whether the result is a success, a
            // failure or unparseable.
            webViewDialog.cancel()
            try {
                val json = JSONObject(data)
                // A missing ret defaults to 1 and counts as failure. For example,
                // {"ret":0,"ticket":"t","randstr":"r"} calls onResult("t","r"), while
                // {"ticket":"t"} only shows the failure toast.
                val ret = json.optInt("ret", 1)
                if (ret == 1) {
                    Toaster.show("图形验证码获取失败")
                } else {
                    // 提取ticket和randstr字段
                    val ticket = json.optString("ticket", "")
                    val randstr = json.optString("randstr", "")
                    callBack.onResult(ticket, randstr)
                }
            } catch (e: Exception) {
                // Input that is not a JSON object lands here and shows the same failure toast as
                // ret == 1.
                e.printStackTrace()
                Toaster.show("图形验证码获取失败")
            }
        }

        /**
         * 回调接口，用于返回ticket和randstr给外部调用者
         * @param ticket 验证码ticket
         * @param randstr 验证码随机字符串
         */
        interface CallBack {
            /**
             * 当成功获取验证码ticket和randstr时调用
             * @param ticket 验证码ticket
             * @param randstr 验证码随机字符串
             */
            fun onResult(ticket: String?, randstr: String?)
        }
    }

}
