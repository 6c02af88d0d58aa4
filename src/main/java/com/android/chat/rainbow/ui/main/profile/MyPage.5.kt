package com.android.chat.rainbow.ui.main.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerWidth

// Draws the clickable "good number" shop row and runs the given click action.
@Composable
fun GoodNumber(goodnumberClick: () -> Unit) {
    // Padding comes before background and click, so the white rounded card and its tap area are
    // both inset 12dp from the parent on each side; moving padding after them would widen the card
    // to the full width.
    Box(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .height(60.dp)
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(15.dp))
            .clickableNoRipper { goodnumberClick() },
        contentAlignment = Alignment.Center,
    ) {
        // The row has no inner padding, so the icon and arrow sit flush against the card's edges.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_my_nice_number),
                contentDescription = "",
                modifier = Modifier.size(30.dp),
                contentScale = ContentScale.FillBounds
            )
            SpacerWidth(12.dp)
            // Weight 1f gives the label all width left over after the two images, which pushes the
            // arrow to the row's far end.
            Text(
                text = "靓号商城",
                modifier = Modifier.weight(1f),
                color = Color.Black,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
            )
            Image(
                painter = painterResource(R.mipmap.ic_arrow_right_goodnumber),
                contentDescription = "",
                modifier = Modifier.height(16.dp),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
