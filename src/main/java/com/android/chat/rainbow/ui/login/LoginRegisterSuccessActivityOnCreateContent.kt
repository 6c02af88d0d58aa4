package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Supplies the screen's root composable content for this activity's ComposeView.
 */
class LoginRegisterSuccessActivityOnCreateContent internal constructor(
    private val composeView: ComposeView,
    private val activity: LoginRegisterSuccessActivity,
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        val systemUiController = rememberSystemUiController()
        // Status bar goes transparent with dark icons, which stay readable on the light surface
        // below.
        systemUiController.setStatusBarColor(
            color = Color.Transparent,
            darkIcons = true
        )

        // Only the navigation bar is padded, so content still draws under the status bar.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            color = Color(0xFFFAFAFA),
            // Called through invoke() in a lambda: a class of a composable function type has no
            // generic invoke bridge, so it can't be handed over as the lambda itself.
            content = {
                LoginRegisterSuccessActivityContent(
                    composeView = composeView,
                    activity = activity
                ).invoke()
            }
        )
    }
}
