package com.android.chat.rainbow.ui.setting

import android.app.Activity
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.database.MyAppDatabase
import com.android.chat.rainbow.ext.putMmkvValue
import com.android.chat.rainbow.ext.removeMmkvKey
import com.android.chat.rainbow.ui.login.LoginByPasswordActivity
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback

/**
 * Ends the login: IM logout, the login's stored keys and the current account's login flag are
 * cleared, every activity is finished and the login screen opens.
 */
object LogoutUtil {
    fun logout(activity: Activity) {
        TUILogin.logout(object : TUICallback() {
            override fun onSuccess() {}
            override fun onError(errorCode: Int, errorMessage: String?) {}
        })
        putMmkvValue("login", false)
        listOf("token", "userInfo", "userSig").forEach { it.removeMmkvKey() }
        MyAppDatabase.getDatabase(activity).switchAccountDao().resetAllLoginStatus()
        MyApplication.instance.activityStack.forEach { it.finish() }
        LoginByPasswordActivity.launch(activity)
    }
}
