package com.android.chat.rainbow.ui.main.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ext.getVipTextColorList
import com.android.chat.rainbow.view.GifView
import com.android.chat.rainbow.view.GradientText
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

// Head section of the profile page: the avatar, the name row with its VIP styling,
// the account id with a copy icon, and the wallet block below.
@Composable
fun ProfileHeadInfo(
    head: String,
    username: String,
    id: String,
    lianghao: Boolean,
    lianghaoClick: () -> Unit,
    onHeadClick: () -> Unit,
    onCopyClick: () -> Unit,
    scanClick: () -> Unit,
    qrcodeClick: () -> Unit,
    isShowMoney: Boolean = true,
    money: String,
    clickShowMoney: () -> Unit,
    topupClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The box is 102dp while the avatar is 84dp, which leaves 9dp on each side for the
            // frame drawn over it.
            Box(
                modifier = Modifier.size(102.dp),
                contentAlignment = Alignment.Center
            ) {
                // Modifier order matters here: clip and background wrap the 2dp padding, so the
                // white circle is 84dp and leaves a 2dp white ring around the 80dp image. A 50dp
                // corner on an 84dp box is scaled down to fit, which makes it a full circle.
                AsyncImage(
                    model = head,
                    contentDescription = "",
                    modifier = Modifier
                        .clip(RoundedCornerShape(50.dp))
                        .background(Color.White)
                        .clickableNoRipper { onHeadClick() }
                        .padding(2.dp)
                        .size(80.dp),
                    contentScale = ContentScale.Crop
                )
                if (lianghao) {
                    // This comes after the image, so it is drawn on top at the full box size,
                    // framing the avatar.
                    GifView(
                        modifier = Modifier.size(102.dp),
                        drawable = R.mipmap.gif_head
                    )
                }
            }
            // The weight makes this column take only the width left after the avatar and end
            // padding, so a long name is ellipsized instead of pushing the row wider.
            Column(
                modifier = Modifier
                    .padding(end = 15.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.CenterStart) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Both branches pass a brush, so one text component serves both styles. A
                        // white-to-white gradient renders as plain white, and this@Row hands the
                        // row scope to the VIP color helper.
                        GradientText(
                            text = username,
                            gradient = if (lianghao) Brush.horizontalGradient(
                                colors = getVipTextColorList(this@Row)
                            ) else Brush.horizontalGradient(
                                listOf(Color.White, Color.White)
                            ),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The spacer goes in only with the icon, so a plain name has no trailing
                        // gap.
                        if (lianghao) {
                            SpacerWidth(width = 10.dp)
                            GifView(
                                modifier = Modifier
                                    .width(30.dp)
                                    .height(30.dp)
                                    .clickableNoRipper { lianghaoClick() },
                                drawable = R.mipmap.gif_nice_number_icon
                            )
                        }
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The id follows the same VIP-or-white gradient rule as the name.
                    GradientText(
                        text = "ID:$id",
                        gradient = if (lianghao) Brush.horizontalGradient(
                            colors = getVipTextColorList(this@Row)
                        ) else Brush.horizontalGradient(
                            listOf(Color.White, Color.White)
                        ),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Icon(
                        painter = painterResource(R.mipmap.ic_mine_copy),
                        contentDescription = null,
                        modifier = Modifier
                            .width(12.dp)
                            .height(12.dp)
                            .clickableNoRipper { onCopyClick() },
                        tint = Color.White
                    )

                }
            }
        }
        // The wallet block spans the full width under the avatar row, not under the name column.
        SpacerHeight(height = 5.dp)
        ProfileWallet(isShowMoney, money, clickShowMoney, topupClick)
    }
}
