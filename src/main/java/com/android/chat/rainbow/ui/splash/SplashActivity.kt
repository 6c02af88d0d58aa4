/*
 * Picks the start screen in onCreate. Without the "login" flag, a current account or an IM token
 * it goes straight to login; otherwise it signs in to IM asynchronously and waits for the
 * callback. Success opens MainActivity and failure falls back to login, and both paths finish the
 * splash so that back does not return to it.
 */
package com.android.chat.rainbow.ui.splash

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.chat.rainbow.R
import com.android.chat.rainbow.database.SwitchUserManager
import com.android.chat.rainbow.ext.getMmkvBooleanValue
import com.android.chat.rainbow.ui.chat.TuiManagerUtil
import com.android.chat.rainbow.ui.login.LoginByPasswordActivity
import com.android.chat.rainbow.ui.main.MainActivity
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback

/**
 * The launcher: a saved login signs in to IM with its stored signature and opens the home
 * screen; anything else opens the login screen.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val account = SwitchUserManager.getCurrent()
        // All three checks must pass; a null account short-circuits the test before imToken is
        // read.
        if (!getMmkvBooleanValue("login") || account == null || account.imToken.isEmpty()) {
            openLogin()
            return
        }
        TUILogin.login(this, TuiManagerUtil.SDK_APP_ID, account.userId, account.imToken, object : TUICallback() {
            override fun onSuccess() {
                MainActivity.launch(this@SplashActivity)
                finish()
            }

            // The error code and message are dropped; any failure leads to the login screen.
            override fun onError(errorCode: Int, errorMessage: String?) = openLogin()
        })
    }

    /**
     * Shared by the early return and the error callback.
     */
    private fun openLogin() {
        LoginByPasswordActivity.launch(this)
        finish()
    }
}
