/*
 * Defines two shared composable lambdas, each run with a ColumnScope receiver, that draw one fixed
 * text label in identical styling: white, 16 sp, weight W500, centered. They differ only in the
 * string shown. Each lambda lives in a singleton object, so it is built once and every reference
 * returns that same instance.
 */
package com.android.chat.rainbow.ui.chat.frienddetail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Modifier order matters in both labels: height fixes the box at 54 dp, fillMaxWidth stretches it
 * across the parent, and wrapContentSize(Alignment.Center) lets the text measure at its own size,
 * centered in that box both ways.
 */
internal object ComposableSingletonsFriendDetailPageKt {
    // Card content: "send message" button label
    val lambda1: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "\u53d1\u9001\u6d88\u606f",
            modifier = Modifier.height(54.dp).fillMaxWidth().wrapContentSize(Alignment.Center),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
        )
    }

    // Card content: "delete friend" button label
    val lambda2: @Composable ColumnScope.() -> Unit = {
        Text(
            text = "\u5220\u9664\u597d\u53cb",
            modifier = Modifier.height(54.dp).fillMaxWidth().wrapContentSize(Alignment.Center),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Center
            )
        )
    }
}
