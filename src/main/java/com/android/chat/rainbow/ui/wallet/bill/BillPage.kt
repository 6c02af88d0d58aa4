package com.android.chat.rainbow.ui.wallet.bill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerWidth

/**
 * One bill row: image, description and time, and the amount; type 0 is income and gets a "+",
 * as on the detail screen.
 */
@Composable
fun BillPageItem(img: String, description: String, createTime: String, money: String, type: Int, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickableNoRipper(onClick = onClick)) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(model = img, contentDescription = "", modifier = Modifier.size(40.dp).clip(CircleShape))
            SpacerWidth(12.dp)
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(description, style = TextStyle(Color(0xFF333333), fontSize = 14.sp, fontWeight = FontWeight.Medium))
                Text(createTime, style = TextStyle(Color(0xFF999999), fontSize = 12.sp))
            }
            Text(
                if (type == 0) "+$money" else money,
                style = TextStyle(
                    if (type == 0) Color(0xFFF25C5C) else Color(0xFF333333),
                    fontSize = 16.sp, fontWeight = FontWeight.Bold
                )
            )
        }
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = Color(0x66CCCCCC))
    }
}

/** The list's only item while there are no bills. */
@Composable
fun LazyItemScope.BillEmptyContent() {
    BillActivityComposableSingletons.lambda_1(this)
}
