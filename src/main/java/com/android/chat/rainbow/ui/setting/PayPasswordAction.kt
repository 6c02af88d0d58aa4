/*
 * Sends the pay-password entry to either the modify screen or the set screen, based on the stored
 * user info.
 */
package com.android.chat.rainbow.ui.setting

import androidx.compose.foundation.layout.ColumnScope
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.setting.password.ModifyPayPasswordActivity
import com.android.chat.rainbow.ui.setting.password.SetPayPasswordActivity

internal class PayPasswordAction(
    private val scope: ColumnScope, private val activity: SettingActivity
) : () -> Unit {
    override fun invoke() {
        val info = scope.getUserInfo()
        // Comparing with true also covers a null flag, so null info or a null or false flag opens
        // the set-password screen.
        if (info != null && info.hasPayPassword == true) {
            ModifyPayPasswordActivity.launch(activity, 1)
        } else {
            SetPayPasswordActivity.launch(activity)
        }
    }
}
