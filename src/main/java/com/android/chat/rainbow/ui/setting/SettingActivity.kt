/*
 * Hosts the settings screen in Compose. onCreate starts the cache, config and local user loads on
 * the view model, then observes its LiveData as Compose state and passes the values to
 * SettingContent. The actions reach back through the public viewModel, so a toggle or dialog
 * change goes view model, then LiveData, then recomposition. The log-off dialog is composed only
 * while its flag is true.
 */
package com.android.chat.rainbow.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.ui.chat.dialog.LogOffDialog

/**
 * Settings screen. Its state lives in SettingViewModel, kept in the activity's ViewModelStore, so it
 * survives activity recreation.
 */
class SettingActivity : AppCompatActivity() {

    /**
     * Created lazily on first access, which happens in onCreate before setContent.
     */
    val viewModel: SettingViewModel by ViewModelLazy(
        SettingViewModel::class, ViewModelsDefaultStore(this), ViewModelsDefaultFactory(this), ViewModelsDefaultExtras(null, this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loads start before composition, so the UI shows the defaults below until each
        // LiveData emits.
        viewModel.getCache(this)
        viewModel.getConfig()
        viewModel.getLocalUserInfo()
        setContent {
            // The initial values false and empty string render until real values arrive.
            val friendVerify by viewModel.friendVerify.observeAsState(false)
            val allowNoAdd by viewModel.allowNoAdd.observeAsState(false)
            val allowQrAdd by viewModel.allowQrAdd.observeAsState(false)
            val allowCardAdd by viewModel.allowCardAdd.observeAsState(false)
            val allowGroupJoin by viewModel.allowGroupJoin.observeAsState(false)
            val cacheSize by viewModel.cacheSize.observeAsState("")
            val logOffDialog by viewModel.logOffDialog.observeAsState(false)
            // There is no initial value, so config starts as null, and the copy actions need it
            // loaded.
            val config by viewModel.config.observeAsState()
            if (logOffDialog) {
                LogOffDialog(
                    { viewModel.setLogOffDialog(false) },
                    {
                        // Clears the flag first, then logs out.
                        viewModel.setLogOffDialog(false)
                        LogoutUtil.logout(this@SettingActivity)
                    }
                )
            }
            MaterialTheme {
                SettingContent(
                    activity = this@SettingActivity,
                    friendVerify = friendVerify,
                    allowNoAdd = allowNoAdd,
                    allowQrAdd = allowQrAdd,
                    allowCardAdd = allowCardAdd,
                    allowGroupJoin = allowGroupJoin,
                    config = config,
                    cacheSize = cacheSize
                )
            }
        }
    }

    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
