/*
 * Renders one row of an invite list: a round avatar loaded from the head value, a bold single-line
 * name, an optional grey description and a check icon at the end. The row holds no selection state
 * of its own. The caller passes isSelect in and gets taps back through onClick. When
 * isEnableSelect is false, the tap handler is turned off and the icon always shows as checked,
 * whatever isSelect says.
 */
package com.android.chat.rainbow.ui.chat.groupmember

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.DefaultCardView
import com.android.chat.rainbow.view.SpacerWidth

/**
 * isSelect only affects the icon while isEnableSelect is true. An empty des hides the second text
 * line.
 */
@Composable
fun InviteFriendItem(
    head: String,
    username: String,
    isSelect: Boolean,
    isEnableSelect: Boolean,
    des: String,
    onClick:()->Unit,
) {
    DefaultCardView {
        // isEnableSelect is passed as the enabled flag of the click modifier, so the same flag
        // that gates the tap also picks the icon branch below.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding()
                .background(Color.White)
                .clickableNoRipper(
                    enabled = isEnableSelect,
                    onClick = {
                        onClick.invoke()
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 15.dp, horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ){
                // The 50.dp corner radius is larger than half of the 44.dp size (22.dp), so the
                // corners meet and the avatar clips to a full circle. Crop fills that circle
                // without stretching the image.
                AsyncImage(
                    model = head,
                    contentDescription = "",
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(50.dp)),
                    contentScale = ContentScale.Crop
                )
                // weight(1f) gives the text column whatever width is left after the avatar, the
                // icon and the spacer, so a long name ends in an ellipsis instead of pushing the
                // icon out of the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = username,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyle(
                            color = Color(0xFF2F2F2F),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // With an empty des the column has a single child, so the 10.dp spacedBy gap
                    // never appears under the name.
                    if (des.isNotEmpty()){
                        Text(
                            text = des,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = TextStyle(
                                color = Color(0xFF888888),
                                fontSize = 14.sp,
                            )
                        )
                    }
                }

                // There are three cases. Enabled and selected shows the selected icon. Enabled and
                // not selected shows the normal icon. Disabled always shows the selected icon.
                if (isEnableSelect) {
                    Image(
                        painter = painterResource(id = if (isSelect) R.mipmap.bth_check_selected else R.mipmap.bth_check_normal),
                        contentDescription = ""
                    )
                }else
                    Image(
                        painter = painterResource(id = R.mipmap.bth_check_selected),
                        contentDescription = ""
                    )
                // This spacer adds to the row's 10.dp horizontal padding, so the icon sits 25.dp
                // from the right edge.
                SpacerWidth(width = 15.dp)
            }
        }
    }
}
