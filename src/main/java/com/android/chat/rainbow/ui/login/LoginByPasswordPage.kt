package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Draws the title in black at 18sp, indented 30dp from the left edge.
 */
@Composable
fun LoginTitle(title: String) {
    // Filling the width lets BottomStart pin the title to the lower-left corner when the parent
    // gives extra space.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomStart) {
        Box(
            modifier = Modifier.padding(start = 30.dp),
            contentAlignment = Alignment.TopStart
        ) { Text(title, color = Color.Black, fontSize = 18.sp) }
    }
}

@Preview
@Composable
private fun LoginTitlePreview() {
    LoginTitle(title = "登录")
}
