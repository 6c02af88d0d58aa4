/*
 * Draws one label-value row of a login notice. A gray title sits in a fixed 100dp column, followed
 * by black, medium-weight content that fills the remaining width. Both texts are 12sp and
 * top-aligned, so content that wraps keeps the title beside its first line.
 */
package com.android.chat.rainbow.ui.im.custommsg.loginnotice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LoginNoticeItemView(
    title:String?,content:String?
){
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // A null title renders as empty text, so the content column still starts 100dp from the
        // left.
        Text(
            text = title ?: "",
            modifier = Modifier
                .width(100.dp),
            style = TextStyle(color = Color.Gray, fontSize = 12.sp)
        )
        Text(
            text = content ?: "",
            modifier = Modifier
                .fillMaxWidth()
            ,
            style = TextStyle(color = Color.Black, fontSize = 12.sp),
            fontWeight = FontWeight.W500
        )
    }
}
