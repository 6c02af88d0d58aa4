/*
 * Hosts the profile-editing screen in Compose, and every value it shows comes from
 * EditInfoViewModel LiveData. Each LiveData is observed with a default of an empty string or
 * false, so the first frame draws before any value arrives. Two view-model flags decide whether
 * the username and introduce dialogs appear. Confirming a dialog stores the text and requests an
 * update, while cancelling only lowers the flag. The values and the activity itself go to
 * EditUserInfoContent.
 */
package com.android.chat.rainbow.ui.main.profile.editinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import com.google.accompanist.systemuicontroller.rememberSystemUiController

class EditUserInfoActivity : AppCompatActivity() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, EditUserInfoActivity::class.java))
        }
    }

    /**
     * Scoped to this activity by viewModels() and left public, so the action classes in this
     * package can reach it through the activity.
     */
    val viewModel: EditInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars, which is why the surface adds navigation bar
        // padding and the status bar is made transparent.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val username by viewModel.username.observeAsState("")
            val birthday by viewModel.birthday.observeAsState("")
            val introduce by viewModel.introduce.observeAsState("")
            val head by viewModel.head.observeAsState("")
            val id by viewModel.id.observeAsState("")
            val noBeautiful by viewModel.noBeautiful.observeAsState(false)
            val showUsernameDialog by viewModel.showUsernameDialog.observeAsState(false)
            if (showUsernameDialog) {
                EditInfoInputUsernameDialog(username, {
                    // The dialog closes first, and setUsername runs before updateUsername, so the
                    // view model already holds the new text when the update is requested.
                    viewModel.setShowUsernameDialog(false)
                    viewModel.setUsername(it)
                    viewModel.updateUsername()
                }) {
                    viewModel.setShowUsernameDialog(false)
                }
            }
            val showIntroduceDialog by viewModel.showIntroduceDialog.observeAsState(false)
            if (showIntroduceDialog) {
                EditInfoInputInputIntroducDialog(introduce, {
                    viewModel.setShowIntroduceDialog(false)
                    viewModel.setIntroduce(it)
                    viewModel.updateSignature()
                }) {
                    viewModel.setShowIntroduceDialog(false)
                }
            }
            MaterialTheme {
                // Makes the status bar transparent with dark icons, so they stay readable over the
                // white surface beneath.
                rememberSystemUiController().setStatusBarColor(Color.Transparent, true)
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                    color = Color.White
                ) {
                    EditUserInfoContent(
                        this@EditUserInfoActivity,
                        head,
                        id,
                        noBeautiful,
                        username,
                        birthday,
                        introduce
                    )
                }
            }
        }
    }
}
