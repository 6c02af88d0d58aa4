/*
 * Renders a notice chat message as a Compose card inside the list item's ComposeView. layoutViews
 * takes the result the bean parsed and passes its image, title and explain text to the card
 * composable. The card's footer row opens the detail activity with those values plus the release
 * time. Any missing field becomes an empty string, so a message that failed to parse still draws
 * an empty card.
 */
package com.android.chat.rainbow.ui.chat.custommsg.notice

import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.android.chat.rainbow.R
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerHeight

class CustomImNoticeHolder(itemView: View?) : MessageBaseHolder<CustomImNoticeBean>(itemView) {

    /**
     * Looked up once at construction; if itemView is null or no view has this id, it stays null
     * and layoutViews draws no card.
     */
    private val composeView: ComposeView? = itemView?.findViewById(R.id.compose_view)

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_system_notice
    }

    override fun layoutViews(msg: CustomImNoticeBean?, position: Int) {
        super.layoutViews(msg, position)
        // setContent replaces any earlier composition, so a recycled holder shows the current
        // message rather than the one it last bound.
        composeView?.setContent {
            // Result is null when the bean's JSON did not parse; every field then defaults to "",
            // giving no image and blank texts.
            val result = msg?.customImNoticeResult
            CustomImNoticeHolderContent(result?.img ?: "", result?.title ?: "", result?.explain ?: "") {
                itemView.context?.let {
                    // The release time goes only to the detail screen; the card itself never shows
                    // it.
                    CustomImNoticeDetailActivity.launch(
                        it, result?.img ?: "", result?.title ?: "", result?.explain ?: "", result?.releaseTime ?: ""
                    )
                }
            }
        }
    }
}

/**
 * The card is a white column with a 10dp corner radius. Only the footer row calls onClick, so taps
 * on the image or texts do nothing.
 */
@Composable
fun CustomImNoticeHolderContent(
    img: String,
    title: String,
    content: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(10.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The image is drawn only for a non-empty URL. It is cropped to the full width at 190dp
        // high, and only its top corners are clipped to match the card radius.
        if(img.orEmpty().isNotEmpty()) {
            AsyncImage(
                model = img,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(190.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 10.dp, topEnd = 10.dp
                        )
                    ),
                contentScale = ContentScale.Crop
            )
        }
        SpacerHeight(16.dp)
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = title,
            style = TextStyle(
                color = Color(0xFF333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        )

        SpacerHeight(10.dp)
        // The explain text is cut to one line with an ellipsis, so long notices show only their
        // start here.
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = content,
            style = TextStyle(
                color = Color(0xFF737373),
                fontSize = 14.sp
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        SpacerHeight(12.dp)
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = Color(0xFFE5E5E5)
        )
        // The click modifier sits before the padding, so the padded area around the label and
        // arrow also responds to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickableNoRipper(onClick = { onClick() })
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "点击查看详情",
                style = TextStyle(
                    color = Color(0xFF777777),
                    fontSize = 12.sp
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Image(
                painter = painterResource(id = R.mipmap.icon_next_grey),
                contentDescription = "",
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

@Preview
@Composable
private fun CustomImNoticeHolderContentPreview() {
    // The empty image string skips the AsyncImage branch, so the preview shows only the text
    // layout.
    CustomImNoticeHolderContent(
        img = "",
        title = "xxx",
        content = "xxxx",
        onClick = {}
    )
}
