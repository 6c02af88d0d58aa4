/*
 * Builds the chat screens' confirmation and notice dialogs in Compose. Each public dialog wraps a
 * Dialog window around one of three bodies: ImDialogContent with a cancel and a confirm button,
 * ImDialogSingleButton with one confirm button, or the inline layout of
 * ImDialogDisableGroupDialog. The wrappers only choose the prompt, button labels, font weight,
 * alignment and window properties, and every tap is handed back to the caller through
 * onDismissRequest or onConfirm. No button hides a dialog by itself, so the caller must stop
 * composing it inside those callbacks.
 */
package com.android.chat.rainbow.ui.chat.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.CommonButton

@Composable
fun RemoveFriendDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
) {
    // usePlatformDefaultWidth = false lets the fillMaxWidth body span the whole window width
    // instead of the platform's narrower default, and decorFitsSystemWindows = false lets the
    // window extend behind the system bars; CleanHistoryDialog, RemoveGroupDialog and
    // QuitGroupDialog use the same pair.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        // Only this caller passes isBoldContent = false, so its prompt renders in Medium weight
        // instead of Bold.
        ImDialogContent(onDismissRequest, onConfirm, "确认删除吗？", "取消", "确认", false)
    }
}


@Composable
fun CleanHistoryDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        ImDialogContent(onDismissRequest, onConfirm, "是否清消息记录？", "取消", "确认", true)
    }
}

@Composable
fun BlackFriendDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit
) {
    // With default DialogProperties the window keeps the platform default width, and a back press
    // or an outside tap also calls onDismissRequest, the same callback as the left button.
    Dialog(
        onDismissRequest = onDismissRequest,
    ) {
        ImDialogContent(onDismissRequest, onConfirm, "拉黑对方将无法再给你发送消息", "取消", "拉黑", true)
    }
}

@Composable
fun RemoveGroupDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        // TextAlign.Start left-aligns the prompt inside its padded area; QuitGroupDialog does the
        // same.
        ImDialogContent(onDismissRequest, onConfirm, "确认将该群聊解散？", "取消", "确认", true, textAlign = TextAlign.Start)
    }
}

/**
 * 退出群聊
 */
@Composable
fun QuitGroupDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
    ) {
        ImDialogContent(onDismissRequest, onConfirm, "确认将该群聊退出？", "取消", "确认", true, textAlign = TextAlign.Start)
    }
}

@Composable
fun TransferGroupDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
    ) {
        // TextAlign.Center repeats the default of ImDialogContent, so the result matches leaving
        // the argument out.
        ImDialogContent(onDismissRequest, onConfirm, "确认转让该群？", "取消", "确认", true, textAlign = TextAlign.Center)
    }
}



@Composable
fun LogOffDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
    ) {
        ImDialogContent(onDismissRequest, onConfirm, "确定要退出登录吗？", "取消", "确定", true)
    }
}

@Composable
fun ShareFriendsCardDialog(
    username: String,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
    ) {
        // The username is interpolated between angle brackets, so an empty name still shows the
        // brackets with nothing between them.
        ImDialogContent(onDismissRequest, onConfirm, "确定分享<$username>的名片？", "取消", "确定", true)
    }
}

@Preview
@Composable
private fun ImDialogContentPreview() {
    // Renders the body without a Dialog window so the preview tool can draw it, using no-op
    // callbacks.
    ImDialogContent({},{},"删除好友会失去和TA的联系哦","考虑一下","删除好友",true)
}

/**
 * Draws a white card with 8dp rounded corners holding the prompt, a divider and a 55dp button row.
 * The left button calls onDismissRequest and the right one onConfirm, and both only report the
 * tap. textAlign affects only the prompt text.
 */
@Composable
fun ImDialogContent(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    content: String,
    leftText: String,
    rightText: String,
    isBoldContent: Boolean,
    textAlign: TextAlign = TextAlign.Center
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 20dp padding is applied after fillMaxWidth, so textAlign positions the prompt within
        // the card width minus 40dp.
        Text(
            text = content,
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 16.sp,
                fontWeight = if (isBoldContent) FontWeight.Bold else FontWeight.Medium
            ),
            textAlign = textAlign
        )
        HorizontalDivider(color = Color(0xFFEEEEEE))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) on both boxes splits the width left after the divider evenly between
            // them, and fillMaxHeight makes the whole 55dp height tappable rather than just the
            // label.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickableNoRipper(onClick = onDismissRequest),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = leftText,
                    style = TextStyle(
                        color = Color(0xFF999999),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    ),

                    )
            }
            // The row's fixed 55dp height gives the vertical divider a bounded height to fill
            // between the two boxes.
            VerticalDivider(
                color = Color(0xFFEEEEEE)
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickableNoRipper(onClick = onConfirm),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = rightText,
                    style = TextStyle(
                        color = Color(0xFFFE3E3D),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
    }
}

@Composable
fun GroupNotInGroupDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit
) {
    // Back press and outside taps are disabled, so neither triggers onDismissRequest and the only
    // way out offered is the button wired to onConfirm; GroupDissolvedDialog and
    // ImDialogDisableGroupDialog use the same properties.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        ImDialogSingleButton(onConfirm, "你不在当前群聊内", "确定")
    }
}
@Composable
fun GroupDissolvedDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        ImDialogSingleButton(onConfirm, "当前群聊已解散", "确定")
    }
}

/**
 * Single-button form of ImDialogContent: the prompt is always bold and centered, and the one box
 * takes the full row width because it is the only weighted child.
 */
@Composable
fun ImDialogSingleButton(
    onConfirm: () -> Unit,
    content: String,
    singleButtonText: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = content,
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            ),
            textAlign = TextAlign.Center
        )
        HorizontalDivider(color = Color(0xFFEEEEEE))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickableNoRipper(onClick = onConfirm),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = singleButtonText,
                    style = TextStyle(
                        color = Color(0xFFFE3E3D),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
    }
}


@Preview
@Composable
private fun ImDialogSingleButtonPreview() {
    ImDialogSingleButton(onConfirm = { }, content = "xxxx", singleButtonText = "确定")
}

@Preview
@Composable
private fun ImDialogDisableGroupDialogPreview() {
    // Unlike the other previews, this one opens a real Dialog window, because
    // ImDialogDisableGroupDialog creates the window itself.
    ImDialogDisableGroupDialog({},{})
}

@Composable
fun ImDialogDisableGroupDialog(
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        // background comes before padding, so the 20dp padding falls inside the white card;
        // spacedBy puts 16dp between title, message and button, and CenterHorizontally centers the
        // fixed-width button.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The title alone sets harmonyBlackFontFamily, and at 17sp it is larger than the 14sp
            // message below it.
            Text(
                text = "封禁提示",
                style = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = harmonyBlackFontFamily
                ),
            )

            Text(
                text = "监测到该群聊涉嫌违规内容，为维护平台环境安全，此群聊已被封禁。",
                style = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                ),
            )


            // The trailing lambda only calls onConfirm, so whatever follows the tap, including
            // closing the dialog, is up to the caller.
            CommonButton(modifier = Modifier.width(170.dp),text = "退出该群聊") {
                onConfirm()
            }

        }
    }
}
