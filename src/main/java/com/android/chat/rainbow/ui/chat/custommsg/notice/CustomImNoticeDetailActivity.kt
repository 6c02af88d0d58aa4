/*
 * Shows one notice in full from four strings passed as intent extras: an image address, a title,
 * the body text and a release time. onCreate reads them once and renders a fixed title bar over a
 * scrolling column. Apart from the image, which AsyncImage loads from its address, nothing is
 * fetched. Any missing extra becomes an empty string.
 */
package com.android.chat.rainbow.ui.chat.custommsg.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import coil.compose.AsyncImage
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

/**
 * 公告详情：图片、标题、发布时间、全文
 */
class CustomImNoticeDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * The four values are stored as extras under fixed keys that onCreate reads back; the
         * release time is passed as text and shown as it is, without formatting.
         */
        fun launch(context: Context, img: String, title: String, explain: String, releaseTime: String) {
            val intent = Intent(context, CustomImNoticeDetailActivity::class.java)
            intent.putExtra("img", img)
            intent.putExtra("title", title)
            intent.putExtra("explain", explain)
            intent.putExtra("releaseTime", releaseTime)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drawing edge to edge means the column below has to pad itself under the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Read once here and captured by the content lambda; a missing extra, or a missing intent,
        // gives an empty string.
        val img = intent?.getStringExtra("img") ?: ""
        val title = intent?.getStringExtra("title") ?: ""
        val explain = intent?.getStringExtra("explain") ?: ""
        val releaseTime = intent?.getStringExtra("releaseTime") ?: ""
        setContent {
            MaterialTheme {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                        .statusBarsPadding()
                ) {
                    // The title bar sits outside the scrolling column, so it stays in place while
                    // long text scrolls.
                    TitleBar(title = "公告详情", leftClick = { finish() })
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 16.dp)
                    ) {
                        // With no image address, neither the image nor its 16dp gap is drawn, so
                        // the title moves to the top.
                        if (img.isNotEmpty()) {
                            // Fills the width at a fixed 190dp height; Crop scales the image to
                            // cover that box and cuts off the overflow instead of stretching it.
                            AsyncImage(
                                model = img,
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(190.dp)
                                    .clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Crop
                            )
                            SpacerHeight(16.dp)
                        }
                        Text(
                            text = title,
                            style = TextStyle(color = Color(0xFF333333), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        )
                        SpacerHeight(8.dp)
                        Text(text = releaseTime, style = TextStyle(color = Color(0xFF999999), fontSize = 12.sp))
                        SpacerHeight(16.dp)
                        // The full text is shown without a line limit, and the 30dp gap below it
                        // keeps its end clear of the bottom edge when scrolled down.
                        Text(text = explain, style = TextStyle(color = Color(0xFF555555), fontSize = 15.sp))
                        SpacerHeight(30.dp)
                    }
                }
            }
        }
    }
}
