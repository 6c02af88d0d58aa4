/*
 * Draws a centred empty-state block for lists with nothing to show: an image, a 12dp gap and a
 * grey caption built from title.
 */
package com.android.chat.rainbow.ui.chat.groupadministrator

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.view.SpacerHeight

/**
 * The placeholder of a list with no rows: the empty icon and "暂无" + [title], e.g. "暂无搜索结果".
 */
@Composable
fun SearchList(modifier: Modifier = Modifier, title: String) {
    // fillMaxWidth is chained after the caller's modifier, so the block always spans the width and
    // centres its children whatever modifier is passed.
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painter = painterResource(R.mipmap.icon_qsy), contentDescription = "")
        SpacerHeight(12.dp)
        Text(text = "暂无$title", style = TextStyle(color = Color(0xFF7C7C7C), fontSize = 14.sp))
    }
}
