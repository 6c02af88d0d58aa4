/*
 * Draws one tappable row for an edit-profile list, plus a preview with sample text. The outer row
 * pushes its two children to opposite edges: the title on the left, and a nested row on the right
 * holding the value and a small arrow icon. A tap anywhere on the row calls the supplied onClick.
 */
package com.android.chat.rainbow.ui.main.profile.editinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.SpacerWidth

@Composable
fun EditInfoPageItem(title: String, value: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clickableNoRipper {
                onClick.invoke()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = title,
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 16.sp,
            )
        )

        // Arrangement.End keeps the value and arrow packed together at the right edge, while
        // SpaceBetween on the outer row separates this group from the title.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
        ) {
            Text(
                text = value,
                style = TextStyle(
                    color = Color(0xFF888888),
                    fontSize = 14.sp,
                    fontFamily = harmonyBlackFontFamily,
                )
            )

            SpacerWidth(width = 10.dp)

            Image(
                painter = painterResource(R.mipmap.icon_next_grey),
                contentDescription = "",
                modifier = Modifier
                    .size(10.dp)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun EditInfoPageItemPreview() {
    // The trailing lambda fills onClick with a no-op, since the preview only shows the layout.
    EditInfoPageItem(title = "昵称", value = "示例用户") {}
}
