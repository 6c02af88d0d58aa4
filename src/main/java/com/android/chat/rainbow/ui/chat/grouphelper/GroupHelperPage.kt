/*
 * Draws the cards for group-assistant notifications in Jetpack Compose, plus two small gray text
 * labels. GroupHelperItem turns one GroupAssistantData into a card with three parts: the group
 * picture on the left, a text column in the middle and an action column on the right. The middle
 * message is built as an HTML string from item.type and item.attr. HtmlCompat then parses it into
 * a Spanned, and a classic TextView shows it through AndroidView so the colored names keep their
 * styling. The right column picks its content from item.operation, and only its buttons call the
 * agreed and ignore callbacks. GroupHelperCenter and GroupHelperBottom differ only in font size.
 */
package com.android.chat.rainbow.ui.chat.grouphelper

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import coil.compose.AsyncImage
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.GroupAssistantData
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.retrunNameStr
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.toColorHtmlStr
import com.android.chat.rainbow.view.DefaultCardView
import com.android.chat.rainbow.view.SpacerWidth

@SuppressLint("RestrictedApi")
@Composable
fun GroupHelperItem(
    item: GroupAssistantData,
    agreed: () -> Unit,
    ignore: () -> Unit
) {
    DefaultCardView {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFFFFFFF), RoundedCornerShape(10.dp))
                .padding(10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Coil loads item.groupImg into a 60dp square with 8dp rounded corners, cropping the
            // picture to fill it; the empty contentDescription gives the image no spoken label.
            AsyncImage(
                model = item.groupImg,
                contentDescription = "",
                modifier = Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )

            SpacerWidth(10.dp)

            // weight(1f) gives this column all the width left between the picture and the action
            // column. The 60dp minimum height matches the picture, so SpaceBetween spreads the
            // name, the secondary line and the message over at least the picture's height.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .defaultMinSize(minHeight = 60.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.groupName,
                    style = TextStyle(
                        color = Color(0xFF333333),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
                )

                // The remember lambda runs only on first composition, so the user id is read once
                // and kept across recompositions of this item.
                val userId = remember {
                    mutableStateOf<String?>(getUserInfo()?.id?.toString())
                }
                // Each known type maps to one message where names pass through retrunNameStr and
                // then toColorHtmlStr, so the result holds HTML color markup that is parsed below.
                // "Disable" is the exception: it returns attr.disableReason as it is, with no
                // coloring. A null type or any type not listed gives an empty string, which leaves
                // the message area blank. The KickedUser, ApplyJoinGroup and JoinGroup branches
                // always read element 0 of their list, so an empty list throws
                // IndexOutOfBoundsException during composition.
                val outContentTxt: String = item?.type?.let { type ->
                    when (type) {
                        // 1.群聊解散（bossId解散了该群聊）
                        "Dismiss" ->item.attr.let { attr ->
                            "${toColorHtmlStr(retrunNameStr(attr.bossId, attr.bossUsername))}已解散该群聊"
                        }
                        // 2.管理员权限回收
                        "CancelManage" -> item.attr.let { attr ->
                            "${toColorHtmlStr(retrunNameStr(attr.id, attr.username))}已被取消管理员"
                        }
                        // 3.管理员权限赋予
                        "AddManage" -> item.attr.let { attr ->
                            "${toColorHtmlStr(retrunNameStr(attr.id, attr.username))}已被设置为管理员"
                        }
                        // 4.退出群聊
                        "Quit" -> item.attr.let { attr ->
                            "${toColorHtmlStr(retrunNameStr(attr.quitUserId, attr.quitUsername))}退出群聊"
                        }
                        // 5.被移除该群聊
                        "KickedUser" -> item.attr.let { attr ->
                            val kickedFirst =
                                "${toColorHtmlStr(retrunNameStr(attr.kickedUserList[0].id.toString(), attr.kickedUserList[0].username))}${
                                    if (attr.kickedUserList.size > 1) {
                                        "等${
                                            toColorHtmlStr(
                                                attr.kickedUserList.size.toString()
                                            )
                                        }位被移除该群聊"
                                    } else {
                                        "被移除该群聊"
                                    }
                                }"
                            // kickedFirst is the branch's result: the first kicked user's colored
                            // name, then a count suffix only when the list has more than one
                            // entry. With three users the text is the first name + "等" + a colored
                            // "3" + "位被移除该群聊". With one user it is the name + "被移除该群聊", and no
                            // count appears.
                            kickedFirst
                        }

                        // 6.申请加入群聊
                        "ApplyJoinGroup" -> item.attr.let { attr ->
                            "${toColorHtmlStr(retrunNameStr(attr.joinUserList[0].id.toString(), attr.joinUserList[0].username))}${
                                if (attr.joinUserList.size > 1) {
                                    "等${toColorHtmlStr(attr.joinUserList.size.toString())}位申请加入群聊"
                                } else {
                                    "申请加入群聊"
                                }
                            }"
                        }

                        // 7.邀请加入到群聊
                        "InviteJoinGroup" -> item.attr.let { attr ->
                            "${toColorHtmlStr(retrunNameStr(attr.inviteUserId.toString(), attr.inviteUsername))}邀请您加入群聊"
                        }

                        // 8.管理员拒绝加入群聊
                        "ManageRejectJoinGroup" -> item.attr.let { attr ->
                            "${toColorHtmlStr(retrunNameStr(attr.operatorUserId, attr.operatorUsername))}拒绝您加入群聊"
                        }
                        // 9.用户拒绝加入群聊
                        "UserRejectJoinGroup" -> item.attr.let { attr ->
                            "${toColorHtmlStr(retrunNameStr(attr.joinUserId, attr.joinUsername))}拒绝加入群聊"
                        }
                        // 10.已加入群聊
                        "JoinGroup" -> item.attr.let { attr ->
                            "${toColorHtmlStr(retrunNameStr(attr.joinUserList[0].id.toString(), attr.joinUserList[0].username))}${
                                if (attr.joinUserList.size > 1) {
                                    "等${toColorHtmlStr(attr.joinUserList.size.toString())}位已加入群聊"
                                } else {
                                    "已加入群聊"
                                }
                            }"
                        }
                        // 11.群聊被禁用
                        "Disable" -> item.attr.let { attr ->
                           attr.disableReason
                        }

                        //  12.群聊转让
                        "Transfer" -> item.attr.let { attr ->
                            "${toColorHtmlStr(retrunNameStr(attr.oldBossId, attr.oldBossUsername))}已将群聊转让给${toColorHtmlStr(retrunNameStr(attr.newBossId, attr.newBossUsername))}"
                        }
                        // 13.创建群聊
                        "Create" -> item.attr.let { attr ->
                            "${toColorHtmlStr(retrunNameStr(attr.bossId, attr.bossUsername))}已创建该群聊"
                        }
                        else -> ""
                    }
                } ?: ""

                // Only KickedUser fills this secondary line, with the operator's username as plain
                // text; every other type gets an empty string, so the Text below still takes part
                // in the SpaceBetween layout.
                val attrTxt = when(item.type){
                    "KickedUser" -> item.attr.let { attr ->
                          "操作人：${attr.operatorUsername}"
                    }

                    else -> ""
                }


                // Gray 12sp line that sits between the bold group name and the HTML message.
                Text(
                    attrTxt,
                    style = TextStyle(
                        color = Color(0xFF888888),
                        fontSize = 12.sp,
                    )
                )


                // FROM_HTML_MODE_LEGACY turns the color markup from toColorHtmlStr into spans on a
                // Spanned; the String parameter of Compose Text would not carry those spans, which
                // is why the TextView below shows the result.
                val usernameHtmlStr = HtmlCompat
                    .fromHtml(outContentTxt, HtmlCompat.FROM_HTML_MODE_LEGACY)


                // The text is assigned inside factory when the view is first created, and again in
                // update on every recomposition.
                AndroidView(
                    factory = { context ->
                        TextView(context).also { textView ->
                            textView.text = usernameHtmlStr
                        }
                    },
                    update = { textView ->
                        textView.text = usernameHtmlStr
                    },
                )
            }


            // The column has no weight, so it takes only the width of its content; an empty branch
            // below lets the middle column reach the card's right padding.
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // operation 1 is the only case that shows actions: a "通过" button and an "忽略" link.
                // Both 2 and 3 show the same "已添加" label. Any other value shows nothing.
                when (item.operation) {
                    1 -> {
                        Box(
                            modifier = Modifier
                                .background(Color(0xFFEBEBEB), RoundedCornerShape(5.dp))
                                .clickableNoRipper {
                                    // background comes before the click modifier and the padding
                                    // after it, so the whole gray rounded box, padding included,
                                    // responds to taps that call agreed.
                                    agreed?.invoke();
                                }
                                .padding(horizontal = 14.dp, vertical = 4.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "通过",
                                style = TextStyle(
                                    color = Color(0xFF2F2F2F),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            )
                        }
                        // The tap area here is only the text's own bounds, because no padding is
                        // added to this Text.
                        Text(
                            "忽略",
                            modifier = Modifier.clickableNoRipper {
                                ignore?.invoke()
                            },
                            style = TextStyle(
                                color = Color(0xFF777777),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }

                    // Same label and style as case 3, so the user cannot tell the two states apart
                    // on this card.
                    2 -> {
                        Text(
                            "已添加",
                            style = TextStyle(
                                color = Color(0xFF777777),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }

                    3 -> {
                        Text(
                            "已添加",
                            style = TextStyle(
                                color = Color(0xFF777777),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }

                    else -> {}
                }

            }

        }


    }
}

/**
 * A single gray 12sp line that shows value exactly as it is passed in, with no formatting.
 */
@Composable
fun GroupHelperCenter(
    value: String
){
    Text(
        value,
        style = TextStyle(
            color = Color(0xFF888888),
            fontSize = 12.sp,
        )
    )
}

/**
 * The same as GroupHelperCenter except for a 13sp font size.
 */
@Composable
fun GroupHelperBottom(
    value: String
){
    Text(
        value,
        style = TextStyle(
            color = Color(0xFF888888),
            fontSize = 13.sp,
        )
    )

}
