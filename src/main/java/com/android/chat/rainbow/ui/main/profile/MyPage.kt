package com.android.chat.rainbow.ui.main.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

//个人主页内容
@Composable
fun ProfileTitle(personClick: () -> Unit) {
    // Full-width box with only start and top insets, 12dp and 50dp, so the title sits at the
    // top-left.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 50.dp, end = 0.dp, bottom = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The title text, size, weight and near-black colour are fixed here.
        Text(
            text = "我的",
            style = TextStyle(
                color = Color(0xFF1A1A1A),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
