/*
 * Shows the password login screen as Jetpack Compose content and passes a successful login result
 * on to the Tencent IM SDK. All screen state lives in LoginByPasswordViewModel as LiveData. The UI
 * reads that state with observeAsState and changes it only through the view model's setters, so
 * each change recomposes the screen. That state drives three dialogs and a refreshTokenStatus
 * result: a successful signature is stored, used for TUILogin, and on IM success the main screen
 * opens and this one finishes. Registration finished on another screen reaches this activity
 * through EventBus for as long as it is registered.
 */
package com.android.chat.rainbow.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.database.SwitchUserManager
import com.android.chat.rainbow.eventbean.EventRegisterSuccessBean
import com.android.chat.rainbow.ext.getMmkvBooleanValue
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.putMmkvValue
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.main.MainActivity
import com.android.chat.rainbow.ui.privacy.PrivacyActivity
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds no screen state of its own apart from the view model. Everything shown comes from
 * LiveData, so recreation redraws the same form.
 */
class LoginByPasswordActivity : AppCompatActivity(){

    private var dialogWebView: WebView? = null
    private var webSettings: WebSettings? = null
    /**
     * Obtained through viewModels(), so the same instance and its LiveData survive configuration
     * changes, and typed values and open dialogs outlive a rotation.
     */
    private val viewmodel: LoginByPasswordViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the system bars. The Scaffold content padding applied to
        // the column below keeps the form clear of the top bar.
        WindowCompat.setDecorFitsSystemWindows(window,false)
        // The privacy dialog only appears while the stored "privacyPolicy" flag is false. Agreeing
        // stores the flag; all three dialog callbacks hide it through setPrivacyPolicy(false).
        if (!getMmkvBooleanValue("privacyPolicy")) {
            // Runs on every onCreate, including recreation. A user who declined the policy, which
            // leaves the flag unset, sees the dialog again the next time this activity is created.
            viewmodel.setPrivacyPolicy(true)
        }
        //注册event
        EventBus.getDefault().register(this)
        setContent {
            val context = LocalContext.current
            // Each observeAsState shows its default until the LiveData holds a value, so a fresh
            // view model gives empty fields, an unticked box and no dialogs.
            val account by viewmodel.account.observeAsState("")
            val password by viewmodel.password.observeAsState("")
            val check by viewmodel.check.observeAsState(false)
            val isShowPassword by viewmodel.isShowPassword.observeAsState(false)
            val isShowCheckDialog by viewmodel.isShowCheckDialog.observeAsState(false)
            val privacyPolicy by viewmodel.privacyPolicy.observeAsState(false)
            // This state has no default, so it starts as null and falls into the else branch until
            // the view model posts a result. Non-success states also do nothing on this screen.
            val refreshTokenStatus by viewmodel.refreshTokenStatus.observeAsState()
            val question by viewmodel.question.observeAsState("")

            // The IM login runs in an effect keyed on the signature, so it runs once per new
            // signature rather than on every recomposition.
            when(refreshTokenStatus) {
                is ResultState.Success -> {
                    // The explicit cast is needed because Kotlin cannot smart-cast a delegated
                    // property. The success payload is the signature string.
                    val data = (refreshTokenStatus as ResultState.Success<String>).data
                    // The IM user ID comes from the stored user info through getUserInfo, not from
                    // the account text field.
                    val userId = this.getUserInfo()?.id.toString()
                    LaunchedEffect(data) {
                    // The signature is saved before TUILogin starts, so it stays stored even if
                    // the IM login then fails.
                    SwitchUserManager.updateImToken(data)
                    // Tencent IM SDKAppID
                    TUILogin.login(
                        context,
                        TuiManagerUtil.SDK_APP_ID,
                        userId,
                        data,
                        object : TUICallback() {
                            // Errors are logged and shown to the user, who stays on this screen.
                            override fun onError(errorCode: Int, errorMessage: String?) {
                                Log.d("xxxxxxxxxx","errorCode:${errorCode}  errorMessage:${errorMessage}")
                                // runOnUiThread runs the block at once when already on the main
                                // thread and otherwise posts it there, since a Toast needs a
                                // looper thread.
                                runOnUiThread {
                                    // Falls back to a fixed failure text when the SDK passes a
                                    // null message.
                                    Toast.makeText(this@LoginByPasswordActivity, errorMessage ?: "登录失败", Toast.LENGTH_SHORT).show()
                                }
                            }

                            // Starting the main screen and then finishing removes the login form
                            // from the back stack, so Back from the main screen does not return
                            // here.
                            override fun onSuccess() {
                                MainActivity.launch(this@LoginByPasswordActivity)
                                finish()
                            }

                        })
                    }

                }
                else -> {}
            }

            val showDeviceDialog by viewmodel.showDeviceDialog.observeAsState(false)
            if (showDeviceDialog) {
                // The dialog is hidden before verify runs. The answer typed into it (it) goes to
                // verify along with this activity, and question is the prompt the view model
                // supplied.
                LoginCheckDeviceDialog(
                    question = question,
                    onDismissRequest = { viewmodel.setShowDeviceDialog(false) },
                    onConfirmation ={
                        viewmodel.setShowDeviceDialog(false)
                        viewmodel.verify(this@LoginByPasswordActivity,it)
                    })

            }

            // Raised by login while the agreement box is unticked; agreeing ticks it.
            if (isShowCheckDialog) {
                // The two agreement links open PrivacyActivity with the same codes as the matching
                // links at the bottom of the screen.
                LoginCheckDialog(
                    userAgreement = { PrivacyActivity.launch(context, "6") },
                    privacyAgreement = { PrivacyActivity.launch(context, "7") },
                    onConfirm = {
                        viewmodel.setShowCheckDialog(false)
                        viewmodel.setCheck(true)
                    },
                    onDismissRequest = { viewmodel.setShowCheckDialog(false) }
                )
            }

            MaterialTheme {
                if (privacyPolicy) {
                    // Only onAgree writes the flag, so declining or dismissing stores nothing, and
                    // the next onCreate raises this dialog again.
                    LoginCustomDialog(
                        title = "温馨提示",
                        content = "感谢您使用" + getString(R.string.app_name) + "！我们将通过《用户隐私权政策》帮助您了解我们收集、使用、储存和分享个人信息的情况，还将了解您所享有的权利。请您在使用前仔细阅读《用户隐私权政策》" +
                                "的全部内容，您同意并接受全部条款后开始使用我们的产品或服务。",
                        confirmButtonTxt = "我已阅读并同意",
                        onDecline = { this@LoginByPasswordActivity.viewmodel.setPrivacyPolicy(false) },
                        onAgree = {
                            putMmkvValue("privacyPolicy", true)
                            this@LoginByPasswordActivity.viewmodel.setPrivacyPolicy(false)
                        },
                        onDismissRequest = { this@LoginByPasswordActivity.viewmodel.setPrivacyPolicy(false) }
                    )
                }

                Scaffold(
                    topBar = {
                        TopBar()
                    }
                ) {
                    Surface(
                        color = MaterialTheme.colorScheme.background,
                    ) {
                        // padding(it) applies the Scaffold's content padding, which keeps the
                        // column below TopBar. The white background covers the full remaining
                        // area.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(it)
                                .background(Color.White),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            Image(
                                painter = painterResource(id = R.mipmap.logo),
                                contentDescription = "logo",
                                modifier = Modifier
                                    .size(128.dp)
                                    .aspectRatio(1f)
                                    .padding(top = 20.dp)
                            )
                            Spacer(modifier = Modifier.height(40.dp))
                            // Every keystroke goes to setAccount and comes back through the
                            // account LiveData. Without that round trip the field would not show
                            // what was typed.
                            AccountTextField(
                                value = account,
                                leadingIcon = R.drawable.login_icon_phone,
                                placeholder = "请输入用户ID",
                                description = ""
                            ) {
                                viewmodel.setAccount(it)
                            }

                            // onClickShowPwd flips the flag using the value read in this
                            // composition. Two quick taps before recomposition would set the same
                            // value twice.
                            PasswordTextField(
                                password = password,
                                leadingIcon = R.drawable.login_icon_code,
                                showPasswordIcon = R.drawable.icon_login_eyes_close,
                                hiddenPasswordIcon = R.drawable.icon_login_eyes_open,
                                isShowPassword = isShowPassword,
                                placeholder = "请输入密码",
                                onValueChange = { viewmodel.setPassword(it) },
                                onClickShowPwd = {
                                    viewmodel.setShowPassword(!isShowPassword)
                                }
                            )

                            Spacer(modifier = Modifier.height(4.dp))

                            // Opens the password recovery screen without finishing this one, so
                            // Back returns to the login form.
                            ActionBtn("忘记密码？") {
                                LoginRetrievePasswordActivity.launch(context)
                            }
                            Spacer(modifier = Modifier.height(20.dp))

                            LoginBtn(
                                btnText = "登录"
                            ) {
                                // login receives only the context. Account, password and the
                                // agreement box reach the view model solely through the setters on
                                // this screen, so it must already hold them when the button is
                                // pressed.
                                viewmodel.login(context)
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                            ActionBtn("立即注册") {
                                // Registration runs on its own screen. Its success returns here as
                                // an EventRegisterSuccessBean handled by onEvent.
                                LoginRegisterActivity.launch(context)
                            }

                            // A weighted spacer in a Column takes all leftover height, pushing the
                            // agreement row to the bottom of the screen.
                            Spacer(modifier = Modifier.weight(1f))
                            
                            Row{
                                // onToggle hands the new value straight to setCheck. The same
                                // check state is also set to true when the agreement dialog is
                                // confirmed.
                                PrivacyBox(check,
                                    onToggle = viewmodel::setCheck
                                )

                                Text(
                                    "同意",
                                    fontSize = 11.sp,
                                    color = colorResource(id = R.color.text_gray_80),
                                    modifier = Modifier.padding(top = 11.dp, bottom = 13.dp)
                                )

                                // The offset passed to the click handler is the tapped character
                                // index. It is ignored because the whole string acts as one link.
                                ClickableText(
                                    text = AnnotatedString("《用户隐私权政策》"),
                                    style = TextStyle(
                                        color = colorResource(id = R.color.text_gray_20),
                                        fontSize = 11.sp
                                    ),
                                    modifier = Modifier.padding(top = 11.dp, bottom = 13.dp)
                                )
                                { offset ->
                                    PrivacyActivity.launch(context,"7")
                                }

                                ClickableText(
                                    text = AnnotatedString("、"),
                                    style = TextStyle(
                                        color = colorResource(id = R.color.text_gray_80),
                                        fontSize = 11.sp
                                    ),
                                    modifier = Modifier.padding(top = 11.dp, bottom = 13.dp)
                                ) { offset ->
                                }

                                // Opens PrivacyActivity with the same code that the user-agreement
                                // link in LoginCheckDialog uses.
                                ClickableText(
                                    text = AnnotatedString("《授权说明》"),
                                    style = TextStyle(
                                        color = colorResource(id = R.color.text_gray_20),
                                        fontSize = 11.sp
                                    ),
                                    modifier = Modifier.padding(top = 11.dp, bottom = 13.dp)
                                )
                                { offset ->
                                    PrivacyActivity.launch(context,"6")
                                }
                            }
                            
                        }
                    }
                }
            }
            
        }


    }
    //接收注册成功事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(registerSuccessEvent: EventRegisterSuccessBean) {
        // Forwards account, pass, question and twoPass unchanged to the success screen.
        // ThreadMode.MAIN delivers the event on the main thread, and this activity stays in the
        // back stack beneath the new screen.
        LoginRegisterSuccessActivity.launch(
            this,
            registerSuccessEvent.account,
            registerSuccessEvent.pass,
            registerSuccessEvent.question,
            registerSuccessEvent.twoPass
        )
    }

    /**
     * Unregistering pairs with the register call in onCreate. Without it the bus would keep a
     * reference to the destroyed activity and still deliver onEvent to it.
     */
    override fun onDestroy() {
        //取消event注册
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * No intent flags are added, so callers should pass an Activity context. Android rejects
         * starting an activity from other contexts without FLAG_ACTIVITY_NEW_TASK.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, LoginByPasswordActivity::class.java))
        }
    }
}
