/*
 * Draws the centred header of a bill detail screen: an image loaded from the img string, the
 * bill's name and its amount, separated by fixed spacers and closed by a faded divider.
 */
package com.android.chat.rainbow.ui.wallet.bill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.android.chat.rainbow.view.SpacerHeight

@Composable
fun BillDetailPageTitle(img:String, type: Int, name :String, money: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SpacerHeight(10.dp)
        AsyncImage(model = img, contentDescription = "", modifier = Modifier.size(70.dp))
        SpacerHeight(7.dp)
        Text(text = name, style= TextStyle(Color(0xff333333), fontSize = 14.sp, fontWeight = FontWeight.Medium))
        SpacerHeight(20.dp)
        // Only type 0 gets a leading plus, so money "12.50" shows as "+12.50". Any other type
        // shows money exactly as passed, so any minus sign must already be in the string.
        Text(text = if (type ==0) "+${money}" else money, style= TextStyle(Color(0xff333333), fontSize = 24.sp, fontWeight = FontWeight.Bold))
        SpacerHeight(30.dp)
        // The divider is inset 20 dp on each side, and its ARGB colour has alpha 0x66, about 40%
        // opacity.
        HorizontalDivider(modifier = Modifier.padding(horizontal = 20.dp), color = Color(0x66CCCCCC))
    }
}
