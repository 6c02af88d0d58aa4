package com.android.chat.rainbow.ui.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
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
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerWidth

/**
 * @Description 设置页
 */

@Composable
fun SettingPageItem(
    title: String,
    titleColor: Color = Color(0xFF0F1828),
    value: String = "",
    showLine: Boolean = true,
    onClickItem: () -> Unit
) {
    // The click handler covers the whole column, including the divider below the row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipper {
                onClickItem()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceBetween puts the title at the start and the value with the arrow at the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 16.dp),
                style = TextStyle(
                    color = titleColor, fontSize = 15.sp,
                    fontWeight = FontWeight.W500
                )
            )
            // padding(16.dp) applies to all four sides inside the 54dp-high row, so 54 - 16 - 16
            // leaves 22dp of height for the value text and the arrow.
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically
            ) {
                // With the default empty value, this Text is empty but the 10dp spacer and arrow
                // still render, so the arrow stays at the right edge.
                Text(
                    text = value,
                    style = TextStyle(
                        color = Color(0xFF888888), fontSize = 14.sp
                    )
                )
                SpacerWidth(width = 10.dp)
                Image(
                    painter = painterResource(id = R.mipmap.icon_next_grey),
                    contentDescription = ""
                )
            }
        }
        if (showLine) {
            // The divider starts 14dp in, 2dp left of the title's 16dp start padding.
            HorizontalDivider(
                modifier = Modifier.padding(start = 14.dp),
                color = Color(0xFFF6F6F6)
            )
        }
    }
}

@Preview(backgroundColor = 0xFFFFFF)
@Composable
private fun SettingPageItemPreview() {
    SettingPageItem(title = "账号管理", value = "xxx") {

    }
}
