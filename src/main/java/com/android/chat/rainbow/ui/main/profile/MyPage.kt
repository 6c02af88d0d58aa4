/*
 * Builds the Compose pieces of the profile tab: a title, a header with avatar, name and id, a
 * wallet card, a good-number shop row, a card of service entries, and a business-card layout with
 * fixed text. None of the composables keeps state. Apart from fixed labels, every shown value and
 * every tap handler comes in as a parameter, so the caller owns the show/hide money flag and
 * reacts to clicks. ProfileHeadInfo embeds ProfileWallet and forwards its five wallet parameters
 * unchanged, and ProfileMyService builds its rows from ProfileMyServiceItem. The lianghao flag
 * switches the header between plain white text and the getVipTextColorList gradient with animated
 * GIF overlays.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ext.getVipTextColorList
import com.android.chat.rainbow.view.GifView
import com.android.chat.rainbow.view.GradientText
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import com.android.chat.rainbow.app.MyApplication
import androidx.compose.foundation.Image
import androidx.compose.ui.text.style.TextAlign

//个人主页内容
@Composable
fun ProfileTitle(personClick: () -> Unit) {
    // Only start and top padding are set, so the title sits 12dp from the left and 50dp from the
    // top of a full-width box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 50.dp, end = 0.dp, bottom = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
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
    withdrawClick: () -> Unit,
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
            // The GIF is composed after the image in the same 102dp box, so for good-number
            // accounts it draws on top of the avatar as a frame; otherwise the extra space is just
            // margin around it.
            Box(
                modifier = Modifier.size(102.dp),
                contentAlignment = Alignment.Center
            ) {
                // Modifier order matters here. Clip and the white background wrap the 2dp padding
                // around the 80dp image, giving an 84dp circle (80 + 2×2) with a 2dp white ring,
                // centered with 9dp to spare on each side of the 102dp box. The tap area is the
                // padded 84dp bounds, not only the 80dp image.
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
                    GifView(
                        modifier = Modifier.size(102.dp),
                        path = R.mipmap.gif_head
                    )
                }
            }
            // weight(1f) gives the text column whatever width remains after the 102dp avatar box,
            // minus its 15dp end padding, so the one-line limits passed to GradientText have a
            // bounded width to work against.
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

                        // Without lianghao, a horizontal gradient from white to white draws as
                        // solid white, so both cases can share one GradientText. this@Row is named
                        // because getVipTextColorList takes the enclosing Row's scope as its
                        // receiver.
                        GradientText(
                            text = username,
                            gradient = if (lianghao) Brush.horizontalGradient(
                                colors = this@Row.getVipTextColorList()
                            ) else Brush.horizontalGradient(
                                listOf(Color.White, Color.White)
                            ),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The spacer and the 30dp badge appear only for good-number accounts, and
                        // this badge is the only place lianghaoClick is wired.
                        if (lianghao) {
                            SpacerWidth(width = 10.dp)
                            GifView(
                                modifier = Modifier
                                    .width(30.dp)
                                    .height(30.dp)
                                    .clickableNoRipper { lianghaoClick() },
                                path = R.mipmap.gif_nice_number_icon
                            )
                        }
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The id line uses the same gradient choice as the name and is prefixed with
                    // "ID:". For example, id "123456" shows "ID:123456".
                    GradientText(
                        text = "ID:$id",
                        gradient = if (lianghao) Brush.horizontalGradient(
                            colors = this@Row.getVipTextColorList()
                        ) else Brush.horizontalGradient(
                            listOf(Color.White, Color.White)
                        ),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Only the 12dp icon itself is tappable. What gets copied is decided by the
                    // caller's onCopyClick.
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
        SpacerHeight(height = 5.dp)
        // The wallet parameters are passed positionally in ProfileWallet's own parameter order, so
        // adding or reordering parameters there must be matched here.
        ProfileWallet(isShowMoney, money, clickShowMoney, topupClick, withdrawClick)
    }
}

// Preview that stacks the profile title, header info, a spacer, the
// good-number row and the service row.
@Preview
@Composable
fun preViewHeadInfo() {

    Column(

    ) {
        ProfileTitle({})
        // After the named lambdas, the trailing positional arguments fill isShowMoney, money,
        // clickShowMoney, topupClick and withdrawClick in that order. The preview therefore shows
        // "9999.99" unmasked, with lianghao true so the VIP styling is visible.
        ProfileHeadInfo(
            head = "",
            username = "还有",
            id = "123456",
            lianghao = true,
            lianghaoClick = {
            },
            onHeadClick = {

            },
            onCopyClick = {

            },
            scanClick = {

            },
            qrcodeClick = {

            },
            true,
            "9999.99",
            {},
            {},
            {}
        )
        SpacerHeight(26.dp)
        GoodNumber {

        }
        // The seven positional lambdas map to wallet, userManager, server, weboffical, settings,
        // myQrCode and niceNumber in declaration order.
        ProfileMyService(
            {

        },
            { },
            {},
            {},
            {},
            {},
            {}
        )
    }
}

/**
 * Lays out seven service rows in one rounded card. The on-screen order (wallet, settings, QR code,
 * shop, account management, customer service, website) differs from the parameter order, but each
 * row binds its handler by name, so each handler still reaches its own row.
 */
@Composable
fun ProfileMyService(
    wallet: () -> Unit,
    userManager: () -> Unit,
    server: () -> Unit,
    weboffical: () -> Unit,
    settings: () -> Unit,
    myQrCode: () -> Unit,
    niceNumber: () -> Unit,
) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 12.dp)) {
        // The calls that pass shape and elevation resolve to the material3 Card, since the Card()
        // declared in this file takes no parameters.
        Card(
            shape = RoundedCornerShape(24.dp),
            elevation = CardDefaults.cardElevation(4.dp)
        ) {
            // The white background sits on the Column inside the card, so it covers the card's own
            // container color wherever the column draws.
            Column(modifier = Modifier.background(Color.White)) {
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.icon_purse,
                    "我的钱包",
                    onClick = wallet
                )
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.icon_set,
                    "设置中心",
                    onClick = settings
                )
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.ic_my_my_qrcode,
                    "我的二维码",
                    onClick = myQrCode
                )
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.ic_my_nice_number,
                    "靓号商城",
                    onClick = niceNumber
                )
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.ic_mine_user_manager,
                    "账号管理",
                    onClick = userManager
                )
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.ic_mine_server,
                    "官方客服",
                    onClick = server
                )
                // Only this last row passes showLine = false, so the list ends without a divider.
                // Its title is the app_name string resource followed by a fixed suffix, read
                // through MyApplication.instance rather than through the composition's context.
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.ic_mine_official_website,
                    MyApplication.instance.resources.getString(R.string.app_name) + "官网",
                    false,
                    onClick = weboffical
                )
                // Adds 15dp of white space below the last row, inside the card.
                SpacerHeight(height = 15.dp)
            }
        }
    }

}

// Draws the clickable "good number" shop row and runs the given click action.
@Composable
fun GoodNumber(goodnumberClick: () -> Unit) {
    // Padding comes first, so the white rounded background and the tap area are both inset 12dp on
    // each side, and the 60dp height applies to that inset box.
    Box(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .height(60.dp)
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(15.dp))
            .clickableNoRipper { goodnumberClick() },
        contentAlignment = Alignment.Center,
    ) {
        // The row has no horizontal padding, so the 30dp icon sits against the white box's left
        // edge and the arrow against its right. The weighted title takes the width between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_my_nice_number),
                contentDescription = "",
                modifier = Modifier.size(30.dp),
                contentScale = ContentScale.FillBounds
            )
            SpacerWidth(12.dp)
            Text(
                text = "靓号商城",
                modifier = Modifier.weight(1f),
                color = Color.Black,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
            )
            // Only the height is fixed at 16dp. The width is left to the Image's own measurement
            // of the drawable.
            Image(
                painter = painterResource(R.mipmap.ic_arrow_right_goodnumber),
                contentDescription = "",
                modifier = Modifier.height(16.dp),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}

/**
 * Shows a white asset card with a header and eye icon, the amount, and withdraw and top-up
 * buttons. isShowMoney only controls masking, so the mask changes only when the caller passes a
 * new value, for example after clickShowMoney.
 */
@Composable
fun ProfileWallet(
    isShowMoney: Boolean = true,
    money: String,
    clickShowMoney: () -> Unit,
    topupClick: () -> Unit,
    withdrawClick: () -> Unit
) {
    // Because clickableNoRipper comes before padding, the tap target spans the full width,
    // including the 12dp margins. A tap anywhere outside the eye icon and the two buttons calls
    // topupClick.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipper(
                onClick = { topupClick() }
            )
            .padding(horizontal = 12.dp),
        elevation = CardDefaults.cardElevation(4.dp),
        shape = RoundedCornerShape(24.dp)
    ) {
        // The Box repeats the card's 24dp rounded shape for its white fill, so the fill keeps the
        // same outline as the card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(24.dp)), // 设置背景色
            contentAlignment = Alignment.Center
        ) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SpacerHeight(height = 20.dp)
                // The title and the eye icon share one full-width Box, aligned CenterStart and
                // CenterEnd, so they sit at opposite ends of one line.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = "我的资产",
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W500
                    )
                    // Tapping this 20dp icon only calls clickShowMoney. The drawable is the same
                    // whatever isShowMoney is.
                    Icon(
                        painter = painterResource(id = R.mipmap.ic_user_eye_open),
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.CenterEnd)
                            .clickableNoRipper(
                                onClick = { clickShowMoney() }
                            )
                    )
                }
                SpacerHeight(height = 16.dp)
                // Bottom alignment lines the small currency sign up with the bottom of the 36sp
                // amount rather than its center.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Text(
                        text = "￥",
                        color = Color(0xFF6A7282),
                        fontSize = 14.sp
                    )
                    SpacerWidth(width = 8.dp)
                    // When isShowMoney is false, a fixed mask replaces the amount. For example,
                    // money "9999.99" with isShowMoney false shows "****.**". Otherwise money is
                    // shown exactly as given, with no formatting.
                    Text(
                        text = if (isShowMoney.not()) "****.**" else money,
                        color = Color.Black,
                        fontSize = 36.sp,
                        fontWeight = FontWeight.Black
                    )
                }
                SpacerHeight(height = 18.dp)

                // Both buttons use weight(1f), so they split equally the width left after the 25dp
                // spacer. The weighted share Row assigns decides their width.
                Row(
                    modifier = Modifier.padding(bottom = 18.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The grey left button calls withdrawClick. Its click comes after the
                    // background, so the 40dp rounded area is the tap target.
                    Box(
                        modifier = Modifier
                            .width(140.dp)
                            .height(40.dp)
                            .weight(1f)
                            .background(
                                color = Color(0xFFF8F8F8),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .clickableNoRipper(
                                onClick = { withdrawClick() }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "提现",
                            color = Color.Black,
                            fontSize = 14.sp,
                        )
                    }

                    SpacerWidth(width = 25.dp)

                    // The blue right button calls topupClick, the same handler that a tap on the
                    // card body reaches.
                    Box(
                        modifier = Modifier
                            .width(140.dp)
                            .height(40.dp)
                            .weight(1f)
                            .background(
                                color = Color(0xFF476DF3),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .clickableNoRipper(
                                onClick = { topupClick() }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "充值",
                            color = Color.White,
                            fontSize = 14.sp,
                        )
                    }
                }
            }

        }


    }
}

// One tappable service row with an icon, a title, an arrow and an optional divider line.
@Composable
fun ProfileMyServiceItem(modifier: Modifier,
                         icon:Int,
                         title:String,
                         showLine:Boolean=true,
                         onClick: () -> Unit) {
    // Each item is a 12dp gap, then the 60dp row, then an optional 0.5dp divider, so consecutive
    // items are spaced by the gap and separated by the line.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerHeight(12.dp)
        // The caller's modifier is the base of the chain. The 12dp vertical padding comes after
        // the fixed 60dp height, leaving 36dp of content height (60 − 2×12) for the 34dp icon.
        // Because clickableNoRipper precedes the padding, the whole 60dp row is tappable.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(60.dp)
                .background(color = Color.White, shape = RoundedCornerShape(15.dp))
                .clickableNoRipper {
                    onClick()
                }
                .padding(horizontal = 0.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With horizontal padding set to 0, the 18dp leading and 16dp trailing spacers provide
            // the side insets.
            SpacerWidth(18.dp)
            Image(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier.size(34.dp),
                contentScale = ContentScale.FillBounds
            )
            SpacerWidth(12.dp)
            // weight(1f) gives the title all the width not used by the spacers, icon and arrow,
            // which pushes the arrow to the right end.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = TextStyle(
                    color = Color(0xFF1A1A1A),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(500),
                )
            )
            Image(
                painter = painterResource(R.mipmap.ic_arrow_right_black),
                contentDescription = "",
                modifier = Modifier
                    .width(8.dp)
                    .height(13.dp),
                contentScale = ContentScale.FillBounds
            )
            SpacerWidth(16.dp)
        }
        // showLine defaults to true, so a caller must pass false to drop the divider, as the last
        // row in ProfileMyService does.
        if(showLine){
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(Color(0xFFF3F4F6)))
        }
    }
}

//名片
@Composable
fun Card() {
    // Lays out a light panel with an avatar, name and id on top and a colored label band below.
    // Every value shown comes from fixed locals rather than parameters.
    Column(
        modifier = Modifier.background(Color(0xFFF5EFFF)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SpacerHeight(13.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SpacerWidth(10.dp)
            //定义一个头像的URL链接地址
            val url: String = ""
            // The corner radius of 50dp exceeds half of the 38dp size, so the clip produces a
            // circle.
            AsyncImage(
                model = url,
                contentDescription = "",
                modifier = Modifier.size(38.dp).clip(RoundedCornerShape(50.dp)),
                contentScale = ContentScale.Crop,
            )
            SpacerWidth(10.dp)
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                //定义用户昵称
                val nname: String = "名字"
                Text(
                    text = nname,
                    style = TextStyle(
                        fontSize = 14.sp,
                        color = Color(0xFF000001),
                    )
                )
                //定义用户ID
                val uid: String = ("ID:" + "123456")
                // The text is built by concatenation, giving "ID:123456".
                Text(
                    text = uid,
                    style = TextStyle(
                        fontSize = 12.sp,
                        color = Color(0xFFA3A3A3),
                    )
                )
            }
        }
        SpacerHeight(8.dp)
        // The full-width band has 4dp of vertical padding. The label is offset by a 10dp spacer
        // plus 8dp of start padding, 18dp from the left edge in total.
        Box(
            modifier = Modifier.fillMaxWidth().background(Color(0xFF7F47E5)).padding(horizontal = 0.dp, vertical = 4.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                SpacerWidth(10.dp)
                Text(
                    text = "个人名片",
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        fontSize = 12.sp,
                        color = Color.White,
                        textAlign = TextAlign.Center,
                    )
                )
            }
        }
    }
}
