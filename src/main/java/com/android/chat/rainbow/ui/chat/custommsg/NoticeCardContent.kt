/*
 * Lays out one notice card from plain strings, so each holder only maps its message fields to a
 * title, an optional explanation and label/value pairs.
 */
package com.android.chat.rainbow.ui.chat.custommsg

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.ui.im.custommsg.loginnotice.LoginNoticeItemView
import com.android.chat.rainbow.view.SpacerHeight

/**
 * The system notice card the notice holders share: DiyBaseView's card with a title, an optional
 * explanation and label/value rows (rows whose value is empty are left out).
 */
@Composable
fun NoticeCardContent(title: String, explain: String?, rows: List<Pair<String, String?>>) {
    DiyBaseView {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(
                text = title,
                style = TextStyle(color = Color(0xFF333333), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            )
            // A null or empty explanation adds neither the text nor its spacer.
            if (!explain.isNullOrEmpty()) {
                SpacerHeight(8.dp)
                Text(text = explain, style = TextStyle(color = Color(0xFF737373), fontSize = 13.sp))
            }
            // Rows keep their order, and null or empty values are dropped before layout. For A to
            // "5", B to null and C to "", only A is drawn. Each row that is shown has an 8dp gap
            // above it.
            rows.filter { !it.second.isNullOrEmpty() }.forEach {
                SpacerHeight(8.dp)
                LoginNoticeItemView(it.first, it.second)
            }
        }
    }
}
