/*
 * Shows the result of a new registration and logs the new user in. The account, password, security
 * question and second password arrive as intent extras and are wrapped in registerData. onCreate
 * hosts LoginRegisterSuccessActivityContent in a ComposeView. That content calls imLogin when the
 * view model reports a new signature. imLogin stores the signature and a login flag, then calls
 * TUILogin.login. On success it opens MainActivity and closes this task's earlier screens. On
 * failure it only shows a toast.
 */
package com.android.chat.rainbow.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.database.SwitchUserManager
import com.android.chat.rainbow.eventbean.EventRegisterSuccessBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.putMmkvValue
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.main.MainActivity
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback

/**
 * Registration success: shows the new account's details, saves them as a picture to the album
 * and logs the new user in (user info, IM signature, IM login) before opening the home screen.
 */
class LoginRegisterSuccessActivity : ComponentActivity() {

    /**
     * ViewModelLazy creates the view model on first access and then returns the same instance.
     */
    val viewModel: LoginRegisterSuccessViewModel by ViewModelLazy(
        LoginRegisterSuccessViewModel::class,
        LoginRegisterSuccessActivityViewModelStore(this),
        LoginRegisterSuccessActivityDefaultFactory(this),
        LoginRegisterSuccessActivityCreationExtras(null, this)
    )

    /** The registration's details, as the register screen reported them. */
    val registerData: EventRegisterSuccessBean by lazy {
        // A missing extra becomes "". The lazy block reads the intent only once, on first access.
        EventRegisterSuccessBean(
            intent.getStringExtra(ACCOUNT).orEmpty(),
            intent.getStringExtra(PASS).orEmpty(),
            intent.getStringExtra(QUESTION).orEmpty(),
            intent.getStringExtra(TWO_PASS).orEmpty()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val composeView = ComposeView(this)
        setContentView(composeView)
        composeView.setContent { LoginRegisterSuccessActivityOnCreateContent(composeView, this).invoke() }
    }

    /**
     * Logs in to IM with the new signature; on success the home screen opens and the login
     * screens below this one close.
     */
    fun imLogin(userSig: String) {
        // The signature and the "login" flag are saved before the IM login starts, so they stay
        // saved even if onError runs.
        SwitchUserManager.updateImToken(userSig)
        putMmkvValue("login", true)
        TUILogin.login(
            this,
            TuiManagerUtil.SDK_APP_ID,
            getUserInfo()?.id.toString(),
            userSig,
            object : TUICallback() {
                override fun onError(errorCode: Int, errorMessage: String?) {
                    Log.d("LoginRegisterSuccess", "errorCode:${errorCode}  errorMessage:${errorMessage}")
                    // The toast shows the SDK's message, or the numeric code when the message is
                    // null.
                    Toast.makeText(
                        this@LoginRegisterSuccessActivity,
                        errorMessage ?: errorCode.toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onSuccess() {
                    // MainActivity is started first. finishAffinity then closes this activity and
                    // the ones below it in the task that share its affinity.
                    MainActivity.launch(this@LoginRegisterSuccessActivity)
                    finishAffinity()
                }
            })
    }

    companion object {
        /**
         * These keys are shared by launch and registerData, so renaming one side breaks the
         * extras.
         */
        private const val ACCOUNT = "account"
        private const val PASS = "pass"
        private const val QUESTION = "question"
        private const val TWO_PASS = "twoPass"

        fun launch(context: Context, account: String, pass: String, question: String, twoPass: String) {
            context.startActivity(
                Intent(context, LoginRegisterSuccessActivity::class.java)
                    .putExtra(ACCOUNT, account)
                    .putExtra(PASS, pass)
                    .putExtra(QUESTION, question)
                    .putExtra(TWO_PASS, twoPass)
            )
        }
    }
}
