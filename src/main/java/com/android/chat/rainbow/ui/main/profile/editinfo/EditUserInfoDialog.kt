/*
 * Two bottom-anchored pop-up dialogs for editing one line of profile text: a nickname and a short
 * introduction. Each one copies the incoming value into its own text state, edits that copy
 * through MyTextFiled, and on "保存" passes the edited text to onConfirm, or shows a toast when the
 * text is empty. The close icon and the dialog's own dismissal both call onDismiss. Nothing here
 * calls onDismiss after onConfirm, so the caller decides whether the dialog closes after a save.
 * Only the introduction dialog limits length (20 characters) and shows a live counter.
 */
package com.android.chat.rainbow.ui.main.profile.editinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.R
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.AnyPopDialog
import com.android.chat.rainbow.view.AnyPopDialogProperties
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.DirectionState
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight
import com.hjq.toast.Toaster

/**
 * 输入更新用户名字
 */
@Composable
fun EditInfoInputUsernameDialog(
    value: String, onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // onDismiss goes both to AnyPopDialog and to the close icon below, so every way of closing
    // reaches the same caller callback.
    AnyPopDialog(
        properties = AnyPopDialogProperties(direction = DirectionState.BOTTOM),
        onDismiss = onDismiss,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .imePadding()
                    .navigationBarsPadding()
                    .verticalScroll(rememberScrollState())
                    .background(
                        Color.White,
                        shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // remember has no key, so the field is seeded from value only once. If the caller
                // later passes "Jerry" while "Tom" was shown, the field keeps "Tom" until this
                // dialog leaves composition.
                val username = remember { mutableStateOf(value) }
                // 顶部标题和关闭按钮区域
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The title and the close icon share one Box. The title is centred across the
                    // full width, and the icon sits over its right end rather than pushing it
                    // aside.
                    Text(
                        text = "设置昵称",
                        modifier = Modifier.align(Alignment.Center),
                        style = TextStyle(
                            color = Color(0xFF333333),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    // The icon has a null content description, so accessibility services get no
                    // label for the close action.
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier.align(Alignment.CenterEnd),
                        content = { Icon(painter = painterResource(R.drawable.icon_close_img), null) }
                    )
                }
                SpacerHeight(height = 28.dp)
                // height comes before padding, so the grey rounded field is 44dp tall and inset
                // 16dp from each side. The background is drawn after the padding, so it covers
                // only the inset area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(horizontal = 16.dp)
                        .background(
                            color = Color(0xFFF8F8F8),
                            shape = RoundedCornerShape(10.dp)
                        ),
                ) {
                    // The nickname has no length limit, and every edit is stored as typed. The
                    // empty placeholder lambda means nothing is shown when the field is blank.
                    MyTextFiled(
                        value = username.value,
                        onValueChange = {
                            username.value = it
                        },
                        modifier = Modifier.fillMaxSize(),
                        textStyle = TextStyle(
                            color = Color(0xFF2F2F2F),
                            fontSize = 15.sp,
                            fontFamily = harmonyBlackFontFamily
                        ),
                        placeholder = {
                        },
                        contentPadding = PaddingValues(horizontal = 12.dp)
                    )
                }
                SpacerHeight(height = 12.dp)
                // isNotEmpty only rejects a zero-length string. A value of just spaces, such as "
                // ", is not empty and is passed to onConfirm unchanged.
                CommonButton(modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(), text = "保存", onClick = {
                    if (username.value.isNotEmpty()) {
                        onConfirm(username.value)
                    } else {
                        // On empty input the dialog stays open with its state intact, and only the
                        // toast is shown.
                        Toaster.show("请输入昵称")
                    }
                })
                SpacerHeight(height = 40.dp)
            }
        }
    )
}

/**
 * 输入更新简介
 */
@Composable
fun EditInfoInputInputIntroducDialog(
    value: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // This is the same bottom dialog layout as the nickname dialog. It differs in a taller input
    // area, top-aligned multi-line text and a length cap.
    AnyPopDialog(
        properties = AnyPopDialogProperties(direction = DirectionState.BOTTOM),
        onDismiss = onDismiss,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .imePadding()
                    .navigationBarsPadding()
                    .verticalScroll(rememberScrollState())
                    .background(
                        Color.White,
                        shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // As with the nickname, this copy is seeded once from value. It does not pass
                // through the 20-character check, so a longer incoming value is shown in full.
                val introduction = remember { mutableStateOf(value) }
                // 顶部标题和关闭按钮区域
                Box(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = "个人介绍",
                        modifier = Modifier.align(Alignment.Center),
                        style = TextStyle(
                            color = Color(0xFF333333),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier.align(Alignment.CenterEnd),
                        content = { Icon(painter = painterResource(R.drawable.icon_close_img), null) }
                    )
                }
                SpacerHeight(height = 28.dp)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .padding(horizontal = 16.dp)
                        .background(
                            color = Color(0xFFF8F8F8),
                            shape = RoundedCornerShape(10.dp)
                        ),
                ) {
                    // onValueChange drops an edit that would exceed 20 characters instead of
                    // cutting it short. With 18 characters entered, pasting "abc" gives 21 and is
                    // ignored, leaving the 18. Length counts UTF-16 chars, so an emoji made of a
                    // surrogate pair uses 2 of the 20.
                    MyTextFiled(
                        value = introduction.value,
                        onValueChange = {
                            // 简介最多 20 个字符
                            if(it.length <= 20){
                                introduction.value = it
                            }
                        },
                        modifier = Modifier.fillMaxSize(),
                        textStyle = TextStyle(
                            color = Color(0xFF2F2F2F),
                            fontSize = 15.sp,
                            fontFamily = harmonyBlackFontFamily,
                            textAlign = TextAlign.Start
                        ),
                        placeholder = {
                        },
                        contentAlignment = Alignment.TopStart,
                        verticalAlignment = Alignment.Top,
                        contentPadding = PaddingValues(12.dp),
                    )
                }
                // The counter reads introduction.value.length on every recomposition. A seeded
                // 25-character value shows "25/20", and any edit that keeps the text over 20 is
                // then rejected.
                Text(text = "${introduction.value.length}/20", modifier = Modifier.align(Alignment.End).padding(horizontal = 16.dp,
                    vertical = 10.dp))
                // The save check tests only for emptiness, not the 20-character cap. An over-long
                // seeded value can therefore still be confirmed as is.
                CommonButton(modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(), text = "保存", onClick = {
                    if (introduction.value.isNotEmpty()) {
                        onConfirm(introduction.value)
                    } else {
                        // An empty introduction keeps the dialog open and shows this prompt.
                        // onConfirm is not called.
                        Toaster.show("请输入个人介绍")
                    }
                })
                // The bottom spacer adds 40dp below the button, on top of the navigation bar
                // padding applied to the Column.
                SpacerHeight(height = 40.dp)
            }
        }
    )
}
