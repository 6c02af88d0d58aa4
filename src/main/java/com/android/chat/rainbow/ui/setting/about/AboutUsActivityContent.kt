/*
 * Renders the About Us screen for the given activity. It draws a full-size light surface, padded
 * to stay clear of the navigation bar, and makes the status bar transparent.
 */
package com.android.chat.rainbow.ui.setting.about

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

class AboutUsActivityContent(private val activity: AboutUsActivity) {

    @Composable
    operator fun invoke() {
        val systemUiController = rememberSystemUiController()
        // Dark icons keep the status bar symbols readable against the light surface that shows
        // through the transparent bar.
        systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = true)
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            color = Color(0xFFF8F9FB)
        ) {
            AboutUsScreen(activity)
        }
    }
}
