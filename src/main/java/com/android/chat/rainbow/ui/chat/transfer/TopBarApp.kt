package com.android.chat.rainbow.ui.chat.transfer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.android.chat.rainbow.view.TitleBar

/**
 * The screen's top bar: a back button and the centred title, kept clear of the status bar.
 */
@Composable
fun TopBarApp(title: String, onBack: () -> Unit) {
    Box(modifier = Modifier.statusBarsPadding()) {
        TitleBar(title = title, leftClick = onBack)
    }
}
