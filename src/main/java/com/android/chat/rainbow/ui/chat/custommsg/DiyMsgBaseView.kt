/*
 * Wraps caller-supplied message content in a shadowed card with rounded 16dp corners and can lay a
 * small notice icon over its top-right corner. The content lambda is drawn first in a Box, and a
 * full-width column drawn after it places the icon on top.
 */
package com.android.chat.rainbow.ui.chat.custommsg

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.R

@Composable
fun DiyBaseView(
    showNotice: Boolean = true,
    contentView: @Composable () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .padding(vertical = 5.dp)
    ) {
        Card(
            modifier = Modifier.shadow(
                elevation = 6.dp,
                shape = RoundedCornerShape(16.dp),
                ambientColor = Color(0xFFCCCCCC),
                spotColor = Color(0xFFCCCCCC)
            )
        ) {
           // Box stacks its children, so the later column overlays the content.
           Box{
               contentView()
               // Full width plus End alignment pins the icon 16dp from the card's right edge and
               // 20dp below its top.
               Column(
                   modifier = Modifier.fillMaxWidth().padding(top = 20.dp, end = 16.dp),
                   horizontalAlignment = Alignment.End
               ) {
                   // When false, the column stays empty and only the content shows.
                   if (showNotice){
                       Image(painterResource(R.mipmap.icon_notice_small), contentDescription = "")
                   }
               }
           }
        }

    }
}
