/*
 * Draws one tappable row in a friend-selection list, with a round avatar loaded from the head URL,
 * the name and ID, and a check icon. The row keeps no selection state of its own. The caller
 * passes isSelect and must change it inside onClick and recompose, or the icon stays the same.
 */
package com.android.chat.rainbow.ui.main.msg.creategroup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerHeight

@Composable
fun SelectFriendItem(
    head:String,//头像
    username:String,//用户名
    isSelect:Boolean,//是否选中
    id:String,//ID
    onClick: () -> Unit
){
    // The click handler sits on the outer full-width column, so a tap on the avatar, the text or
    // the icon calls onClick.
    Column(
        modifier = Modifier.fillMaxWidth().clickableNoRipper {
            onClick()
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {

            // A corner radius of 50dp is more than half of the 44dp side, so the clip makes a
            // circle, and Crop fills it without stretching.
            AsyncImage(model = head,
                contentDescription = "",
                modifier = Modifier.size(44.dp).clip(RoundedCornerShape(50.dp)),
                contentScale = ContentScale.Crop)


            // weight(1f) gives the text the space left between the avatar and the icon, so a long
            // name is cut to one line with an ellipsis instead of pushing the icon off the row.
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = username,
                    style = TextStyle(
                        color = Color(0xFF262224),
                        fontSize = 16.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                SpacerHeight(4.dp)
                // The ID is joined after a full-width colon, so an id of 1024 shows as "ID：1024".
                Text(
                    text = "ID："+id,
                    style = TextStyle(
                        color = Color(0xFF7C7C7C),
                        fontSize = 12.sp,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            // Picks the checked or the unchecked mipmap from isSelect on each recomposition.
            Image(painter =
            painterResource(id = if(isSelect) R.mipmap.bth_check_selected else R.mipmap.bth_check_normal),
                contentDescription = "")



        }
    }

}
