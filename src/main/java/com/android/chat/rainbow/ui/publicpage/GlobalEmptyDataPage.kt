/*
 * Draws a full-screen empty-state page: an image centered horizontally, with a grey caption under
 * it. Callers pass a caption and an image resource id, or use the defaults.
 */
package com.android.chat.rainbow.ui.publicpage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R

/**
 * The preview can render this function directly because every parameter has a default.
 */
@Preview
@Composable
fun GlobalEmptyDataPage(title :String = "没有相关数据"  , icon:Int =  R.mipmap.icon_qsy) {
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {

        // The Column stacks from the top, so this fixed 106 dp gap sets how far down the content
        // sits.
        Spacer(modifier = Modifier.height(106.dp))
        Image(
            painter = painterResource(icon),
            contentDescription = ""
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = title,
            style = TextStyle(
                color = Color(0xFF7C7C7C),
                fontSize = 14.sp,
                fontWeight = FontWeight.Light
            )
        )

    }

}

// Shows the empty page with its default title and icon.
@Composable
fun looklook() {
    GlobalEmptyDataPage()
}
