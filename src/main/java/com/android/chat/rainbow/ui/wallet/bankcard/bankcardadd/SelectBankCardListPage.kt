/*
 * Draws one selectable bank card entry as a full-width, 125dp white box. Taps anywhere in the box
 * go to onClick, and the box is covered by a background image loaded from bankCardBg.
 */
package com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.DefaultCardView

@Composable
fun SelectBanCardListPageItem(
    icon: String, bankCardName: String, bankCardBg: String, onClick: () -> Unit
) {
    DefaultCardView {
        Box(modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipper { onClick.invoke() }
            .height(125.dp)
            .background(Color.White),
            contentAlignment = Alignment.TopStart) {
            // FillBounds stretches the image to the box size without keeping its aspect ratio.
            // Only the image is clipped to 10dp corners, so the Box's white background shows at
            // the corners.
            AsyncImage(model = bankCardBg, contentDescription = "",
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.FillBounds)
        }
    }
}
