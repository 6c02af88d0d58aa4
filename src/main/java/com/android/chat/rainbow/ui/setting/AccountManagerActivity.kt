/*
 * Builds a Compose settings page with four rows inside one white rounded card, and each row's
 * click starts another activity using this activity as the context. The pay-password row is the
 * only one that branches: it reads the stored user info to choose between changing an existing
 * password and setting a new one. The page keeps no state of its own, the back arrow finishes it,
 * and callers open it through launch.
 */
package com.android.chat.rainbow.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.setting.blacklist.UserBlackListActivity
import com.android.chat.rainbow.ui.setting.password.ModifyPayPasswordActivity
import com.android.chat.rainbow.ui.setting.password.SetPayPasswordActivity
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Account management: reset the login password, the pay password, the blacklist and cancelling
 * the account.
 */
class AccountManagerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                // The status bar gets the same grey as the Surface, with dark icons, so the bar
                // blends into the page; statusBarsPadding on the Column below keeps the title bar
                // from sitting under it.
                rememberSystemUiController().setStatusBarColor(Color(0xFFF6F6F6), darkIcons = true)
                Surface(modifier = Modifier.fillMaxSize(), color = Color(0xFFF6F6F6)) {
                    Column(modifier = Modifier
                        .fillMaxSize()
                        .statusBarsPadding()) {
                        TitleBar(title = "账号管理", leftClick = { finish() })
                        SpacerHeight(height = 12.dp)
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 12.dp)
                                .fillMaxWidth()
                                .background(Color.White, RoundedCornerShape(8.dp))
                        ) {
                            // Rows are drawn in the order declared, so reordering these calls
                            // reorders the card.
                            SettingPageItem(title = "重置登录密码") {
                                ResetPasswordActivity.launch(this@AccountManagerActivity)
                            }
                            SettingPageItem(title = "支付密码") {
                                // No stored user info, or no pay password yet: set one first.
                                if (getUserInfo()?.hasPayPassword == true) {
                                    ModifyPayPasswordActivity.launch(this@AccountManagerActivity, 1)
                                } else {
                                    SetPayPasswordActivity.launch(this@AccountManagerActivity)
                                }
                            }
                            SettingPageItem(title = "黑名单") {
                                UserBlackListActivity.launch(this@AccountManagerActivity)
                            }
                            // The last row is the only one that passes showLine = false.
                            SettingPageItem(title = "注销账号", showLine = false) {
                                LogoutActivity.launch(this@AccountManagerActivity)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * No intent flags are set, so the page is pushed on top of the caller's task.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, AccountManagerActivity::class.java))
        }
    }
}
