/*
 * Stateless Jetpack Compose pieces for the login, register and new-device check screens: titled
 * input fields, a password field with an eye toggle, agreement text with tappable links, a two-tab
 * switcher, a question picker and dialogs. Each composable takes its values and callbacks from the
 * caller and reports taps and edits back through those callbacks. The inputs keep only one piece
 * of local state, their focus flag, which recolours the icons. The caller must feed a new value
 * back for a change to show, such as new text, a flipped show-password flag or a ticked box. The
 * dialogs combine these same pieces, so a style change to a field also reaches them.
 */
package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.SpacerHeight
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.android.chat.rainbow.view.SpacerWidth
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.ui.window.Dialog
import com.android.chat.rainbow.view.CommonButton

/**
 * Titled header. The outer Box spans the full width and aligns to the bottom start, and the inner
 * Box adds a 30dp start inset for the text.
 */
@Composable
fun LoginTitle(title: String) {
    // With only fillMaxWidth the outer Box wraps the title's height, so the BottomStart alignment
    // matters only if a caller gives it a taller size.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomStart) {
        Box(
            modifier = Modifier.padding(start = 30.dp),
            contentAlignment = Alignment.TopStart
        ) { Text(title, color = Color.Black, fontSize = 18.sp) }
    }
}

@Preview
@Composable
private fun LoginTitlePreview() {
    LoginTitle(title = "登录")
}

/**
 * Account field with an optional title and leading user icon. When isShowClean is set, a clear
 * button is drawn over the field's end. The text shown is always the caller's value; onChange only
 * reports edits.
 */
@Composable
fun LoginInputAccount(
    title: String,
    value: String,
    showIcon: Boolean = false,
    hint: String,
    isShowClean: Boolean = false,
    onClean: () -> Unit = {},
    onChange: (String) -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // An empty title drops the label row completely; the 10dp spacer below still stays.
        if (title.isNotEmpty()) {
            Text(
                text = title,
                fontSize = 16.sp,
                color = Color(0xFF2B2B2B)
            )
        }

        // Focus is remembered for each call site, so two account fields on one screen track focus
        // separately.
        val isFocus = remember { mutableStateOf(false) }

        SpacerHeight(height = 10.dp)
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The Box stacks the field and the clear image on top of each other; the image is
            // aligned CenterEnd so it sits inside the field's rounded outline.
            OutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { focusState ->
                        isFocus.value = focusState.isFocused
                    },
                value = value,
                onValueChange = onChange,
                minLines = 1,
                maxLines = 1,
                shape = RoundedCornerShape(50.dp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text
                ),
                textStyle = TextStyle(
                    fontWeight = FontWeight.Medium,
                    fontFamily = harmonyBlackFontFamily,
                    fontSize = 16.sp
                ),
                placeholder = {
                    Text(
                        text = hint,
                        style = TextStyle(color = Color(0xFFB9B9B9), fontSize = 16.sp)
                    )
                },
                leadingIcon = {
                    if (showIcon) {
                        // The leading icon's tint follows the onFocusChanged flag above: the
                        // accent tint while focused, the pale tint otherwise.
                        if (isFocus.value) {
                            Icon(
                                painter = painterResource(id = R.mipmap.ic_login_user),
                                contentDescription = "",
                                tint = Color(0xFF476DF3)
                            )
                        } else {
                            Icon(
                                painter = painterResource(id = R.mipmap.ic_login_user),
                                contentDescription = "",
                                tint = Color(0xFFD8DCE5)
                            )
                        }
                    }
                },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color(0xFF476DF3),
                    unfocusedTextColor = Color(0xFFACB5CA),
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color(0xFFFFFFFF),
                    focusedBorderColor = Color(0xFF476DF3),
                    unfocusedBorderColor = Color(0xFFFFFFFF),
                    disabledBorderColor = Color(0xFFFFFFFF)
                )
            )

            // The clear button shows only when both isShowClean and non-empty text hold. Example:
            // isShowClean = true and value = "" shows nothing until the user types.
            if (isShowClean && value.isNotEmpty()) {
                Image(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickableNoRipper {
                            // This only calls back; the caller has to reset value itself for the
                            // field to empty.
                            onClean()
                        }
                        .padding(horizontal = 18.dp), painter = painterResource(
                        id = R.drawable.icon_login_clean
                    ), contentDescription = ""
                )
            }
        }
    }

}

@Preview
@Composable
private fun LoginInputAccountPreview() {
    LoginInputAccount(title = "账号", value = "", hint = "请输入账号", onChange = LoginInputAccountPreviewChange)
}

// 账号输入框的焦点状态
private fun MutableState<Boolean>.isPasswordFocused(): Boolean = value

/**
 * This setter and the reader above just wrap MutableState.value, so they work on any remembered
 * Boolean in this file, not only a password flag.
 */
private fun MutableState<Boolean>.setPasswordFocused(focused: Boolean) {
    value = focused
}

/**
 *输入密码的组合
 */
@Composable
fun LoginInputPassword(
    title: String,
    subtitle: String = "",
    hint: String,
    value: String,
    isShowIcon: Boolean = true,
    icon_res: Int = 0,
    onChange: ((value: String) -> Unit),
    isShowPassword: Boolean,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Text
    ),
    onChangeShowPassword: (() -> Unit),
) {
    // Shared by three things: the field's focus listener, the leading icon tint and the choice of
    // eye image. Every focus change recomposes all three.
    val isFocused = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 22.dp, end = 22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The subtitle is drawn only inside the title row, so a subtitle passed with an empty
        // title is never shown.
        if (title.isNotEmpty()) {
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = title,
                    fontSize = 16.sp,
                    color = Color(0xFF2B2B2B)
                )
                // A 12dp gap keeps the smaller grey subtitle apart from the title, and the two
                // share a bottom baseline through Alignment.Bottom.
                if (subtitle.isNotEmpty()) {
                    SpacerWidth(width = 12.dp)
                    Text(
                        text = subtitle,
                        fontSize = 12.sp,
                        color = Color.Gray
                    )
                }
            }
        }
        SpacerHeight(height = 10.dp)
        //输入框
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // maxLines is 1 but singleLine is not set. Masking depends only on isShowPassword,
            // while keyboardOptions comes from the caller and defaults to a text keyboard.
            OutlinedTextField(
                value = value,
                onValueChange = onChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { focusState ->
                        isFocused.setPasswordFocused(focused = focusState.isFocused)
                    },
                textStyle = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = harmonyBlackFontFamily,
                ),
                placeholder = {
                    Text(
                        text = hint,
                        style = TextStyle(
                            color = Color(0xFF999999),
                            fontSize = 16.sp
                        )
                    )
                },
                leadingIcon = {
                    if (isShowIcon && icon_res > 0) {
                        if (isFocused.isPasswordFocused()) {
                            Icon(
                                painter = painterResource(icon_res),
                                contentDescription = "",
                                tint = Color(0xFF476DF3)
                            )
                        } else {
                            Icon(
                                painter = painterResource(icon_res),
                                contentDescription = "",
                                tint = Color(0xFFD8DCE5)
                            )
                        }
                    }
                },
                visualTransformation = if (isShowPassword) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = keyboardOptions,
                maxLines = 1,
                shape = RoundedCornerShape(50.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color(0xFF476DF3),
                    unfocusedTextColor = Color(0xFFACB5CA),
                    focusedContainerColor = Color.White,
                    unfocusedContainerColor = Color(0xFFFFFFFF),
                    focusedBorderColor = Color(0xFF476DF3),
                    unfocusedBorderColor = Color(0xFFFFFFFF),
                    disabledBorderColor = Color(0xFFFFFFFF)
                )
            )
            // Picks one of four eye images from visibility and focus. Example: password shown and
            // field unfocused gives icon_open_normal; hidden and focused gives icon_close_hover.
            val pwdRes =
                if (isShowPassword) {
                    if (isFocused.isPasswordFocused()) {
                        R.mipmap.icon_open_hover
                    } else {
                        R.mipmap.icon_open_normal
                    }
                } else {
                    if (isFocused.isPasswordFocused()) {
                        R.mipmap.icon_close_hover
                    } else {
                        R.mipmap.icon_close_normal
                    }
                }
            //添加眼睛，点击切换密码显示
            Image(
                painter = painterResource(pwdRes),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickableNoRipper(onClick = { onChangeShowPassword() })
                    .padding(horizontal = 18.dp)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun LoginInputPasswordPreview() {
    // The preview fills in a subtitle to show how the grey hint sits beside the title.
    LoginInputPassword(
        title = "密码",
        subtitle = "密码8-16位数包含英文/数字，不能连续4个重复",
        hint = "请输入密码",
        value = "",
        onChange = LoginInputPasswordPreviewChange,
        isShowPassword = false,
        onChangeShowPassword = LoginInputPasswordPreviewAction
    )
}

/**
 * Right-aligned underlined link that opens password recovery.
 */
@Composable
fun LoginForgetPassword(
    clickForgetPassword: () -> Unit,
) {
    // This spacer is emitted outside the Row, straight into the caller's layout, so it only adds
    // vertical space when the parent is a Column.
    SpacerHeight(7.dp)
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Absolute.Right
    ) {
        Text(
            text = "忘记密码?",
            style = TextStyle(color = Color(0xFF515151), fontSize = 14.sp),
            modifier = Modifier
                .clickableNoRipper {
                    clickForgetPassword.invoke()
                },
            textDecoration = TextDecoration.Underline
        )
        // The trailing 22dp spacer keeps the link 22dp from the right edge, matching the fields'
        // horizontal padding.
        SpacerWidth(width = 22.dp)
    }
}

@Preview
@Composable
private fun LoginForgetPasswordPreview() {
    LoginForgetPassword(clickForgetPassword = {})
}

/**
 * "No account?" line with a tappable register link. Only the second Text reacts to taps.
 */
@Composable
fun LoginRegister(
    click: () -> Unit,
) {
    // The 22dp end padding on the Box, plus the 5dp trailing spacer, set the row's distance from
    // the right edge.
    Box(modifier = Modifier.fillMaxWidth().padding(end = 22.dp), contentAlignment = Alignment.CenterEnd) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Absolute.Right) {
            Text(
                text = "没有账号？",
                style = TextStyle(
                    color = Color(0xFF565656),
                    fontSize = 14.sp,
                    fontFamily = harmonyBlackFontFamily,
                )
            )
            Text(
                text = "点击注册 ▶",
                modifier = Modifier.clickableNoRipper { click.invoke() },
                style = TextStyle(
                    color = Color(0xFF476DF3),
                    fontSize = 14.sp,
                    fontFamily = harmonyBlackFontFamily,
                    textDecoration = TextDecoration.Underline
                )
            )
            SpacerWidth(5.dp)
        }
    }

}

//<editor-fold desc="preview">
@Composable
@Preview
private fun LoginRegisterPreview() {
    // Both sample composables are emitted into one preview.
    LoginRegister {
        println("点击注册")
    }
    LoginTabView("登录", "注册", true) {
        println("点击切换当前模式")
    }
}
//</editor-fold>

//<editor-fold desc="View">

@Composable
fun Login2Agreement(check: Boolean, clickCheck: (Boolean) -> Unit, onUserAgreementClick: () -> Unit, onPrivacyPolicyClick: () -> Unit) {
    // Agreement row: a tick box image followed by the agreement sentence, centred as a group.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Stateless: the tap reports the negated current value, so the image changes only after
        // the caller passes the new check back.
        Image(
            painter = painterResource(if (check) R.mipmap.bth_check_selected else R.mipmap.bth_check_normal),
            contentDescription = "check box",
            modifier = Modifier.clickableNoRipper { clickCheck(!check) }
        )
        Spacer(modifier = Modifier.width(2.dp))
        // The sentence's two links forward straight to the caller's handlers.
        CustomClickableText2(onUserAgreementClick, onPrivacyPolicyClick)
    }
}

/*** 自定義用戶協議 */
@Composable
fun CustomClickableText2(onUserAgreementClick: () -> Unit, onPrivacyPolicyClick: () -> Unit) {
    // The lead phrase is appended with no annotation open, so taps on it match nothing and are
    // ignored.
    val annotatedString = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = Color(0xFF999999),
                fontSize = 14.sp
            )
        ) {
            append("我已阅读并同意")
        }
        // The annotation has to be pushed before the styled text is appended and popped
        // afterwards. withStyle closes only its own style, not this annotation.
        pushStringAnnotation(
            tag = "URL",
            annotation = "user_agreement"
        )
        withStyle(
            style = SpanStyle(
                color = Color(0xFF476DF3),
                fontSize = 14.sp
            )
        ) {
            append("《用户协议》")
        }
        // Without this pop the privacy annotation would nest inside the user one, and taps on the
        // second link would also match "user_agreement".
        pop()
        pushStringAnnotation(
            tag = "URL",
            annotation = "privacy_policy"
        )
        withStyle(
            style = SpanStyle(
                color = Color(0xFF476DF3),
                fontSize = 14.sp
            )
        ) {
            append("《隐私政策》")
        }
        pop()
    }
    ClickableText(
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations("URL", offset, offset)
                .firstOrNull()?.let {
                    // Items other than the two known keys fall through without a call.
                    when (it.item) {
                        "user_agreement" -> {
                            onUserAgreementClick()
                        }

                        "privacy_policy" -> {
                            onPrivacyPolicyClick()
                        }
                    }
                }
        }
    )
}
//</editor-fold>

@Composable
fun LoginTabView(leftTitle: String, rightTitle: String, leftSelect: Boolean = true, unSelectClick: () -> Unit) {
    // The -25dp offset draws the white rounded card 25dp higher, over whatever sits above it.
    // offset does not change measured size, so the siblings below are placed as if it had not
    // moved.
    Column(modifier = Modifier
        .offset(y = -(25.dp))
        .background(Color.White, shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 25dp top spacer matches the upward offset, so the tab titles start at the card's
        // unshifted top.
        SpacerHeight(25.dp)
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SpacerWidth(20.dp)
            // Keyed on leftSelect and unSelectClick so the lambda sees the current selection.
            // Example: with leftSelect = true, tapping the left tab does nothing and tapping the
            // right one calls unSelectClick.
            val leftClick = remember(leftSelect, unSelectClick) {
                {
                    if (!leftSelect) {
                        unSelectClick()
                    }
                }
            }
            Box( modifier = Modifier
                .width(75.dp)
                .clickableNoRipper(
                    onClick = leftClick
                ), contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = leftTitle,
                        color = if (leftSelect) Color(0xFF4B4B4B) else Color(0xFFB3B3B3),
                        fontSize = 18.sp,
                        fontWeight = if (leftSelect) FontWeight.Bold else FontWeight.W100
                    )
                    SpacerHeight(3.dp)
                    // An empty Text sized 12x3dp is the underline. It stays transparent when
                    // unselected, so both tabs keep the same height and the titles don't move when
                    // selection flips.
                    Text(
                        text = "", modifier =
                        Modifier
                            .size(12.dp, 3.dp)
                            .background(if (leftSelect) Color(0xFF476DF3) else Color.Transparent, RoundedCornerShape(4.dp))
                    )
                    SpacerHeight(15.dp)
                }
            }
            // Mirrors leftClick: the right tab calls back only while the left tab is selected.
            val rightClick = remember(leftSelect, unSelectClick) {
                {
                    if (leftSelect) {
                        unSelectClick()
                    }
                }
            }
            Box(modifier = Modifier
                .width(75.dp)
                .clickableNoRipper(
                    onClick = rightClick
                ), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = rightTitle,
                        color = if (leftSelect) Color(0xFFB3B3B3) else Color(0xFF4B4B4B),
                        fontSize = 18.sp,
                        fontWeight = if (leftSelect) FontWeight.W100 else FontWeight.Bold,
                    )
                    SpacerHeight(3.dp)
                    Text(
                        text = "",
                        modifier =
                        Modifier
                            .size(12.dp, 3.dp)
                            .background(if (!leftSelect) Color(0xFF476DF3) else Color.Transparent, RoundedCornerShape(4.dp))
                    )
                    SpacerHeight(15.dp)
                }
            }
        }
    }
}

/**
 * Question picker row that shows the caller's value and opens a dropdown of questionList when
 * tapped. The pick goes out through onChange; canClick = false makes the row display-only.
 */
@Composable
fun LoginSeleQuestionView(
    title: String = "",
    value: String,
    questionList: List<String>,
    iconRes: Int = 0,
    canClick: Boolean = true,
    onChange: (String) -> Unit
) {
    // This records the last option picked here, but the row's text always comes from value, so a
    // pick shows only after the caller passes it back.
    val questionListOption = remember { mutableStateOf("Option 1") } // 下拉框默认值
    // Drives DropdownMenu.expanded. It is set by tapping the row and cleared on dismiss or on a
    // pick.
    val dropdownLiveDate = remember { mutableStateOf(false) } // 下拉框是否是展开状态

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        15.dp.SpacerHeight()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 22.dp, end = 22.dp)
        ) {
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    color = Color(0xFF2B2B2B),
                    fontSize = 16.sp
                )
            }
            18.dp.SpacerHeight()
            // 下拉框
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 100.dp)
            ) {
                // The menu pops up from this Row, which sits 100dp in from the start, so the list
                // opens offset to the right of the field's start.
                DropdownMenu(
                    expanded = dropdownLiveDate.value,
                    onDismissRequest = { dropdownLiveDate.value = false },
                    modifier = Modifier.background(Color.White),
                ) {
                    // One item per entry in questionList. An empty list gives a menu with no
                    // items, which is how the device-check dialog shows a question with nothing to
                    // pick.
                    questionList.forEach { option ->
                        DropdownMenuItem(
                            text = {
                                Row(
                                    modifier = Modifier.width(190.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = option,
                                        color = Color.Black,
                                        textAlign = TextAlign.Center,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .wrapContentHeight()
                                            .padding(start = 2.dp),
                                    )
                                }
                            },
                            onClick = {
                                onChange(option) // 把新选的问题告诉父层
                                questionListOption.value = option // 记录选中的值
                                dropdownLiveDate.value = false // 收起下拉菜单
                            }
                        )
                    }
                }
            }
            // The whole 55dp row is the tap target. With canClick false the tap is swallowed and
            // the menu never opens.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height((55).dp)
                    .clickableNoRipper(onClick = {
                        if (canClick) {
                            dropdownLiveDate.value = true
                        }
                    })
                    .background(Color(0xFFFFFFFF), RoundedCornerShape(10.dp)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                15.dp.SpacerWidth()
                if (iconRes > 0){
                    Icon(painter = painterResource(iconRes),  contentDescription = "", tint = Color(0xFF476DF3))
                }
                // value is shown on one line at full width; no placeholder is drawn for an empty
                // value.
                Text(
                    text = value,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 16.sp,
                    fontFamily = harmonyBlackFontFamily,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                )
            }
        }
    }
}

// Row asking whether the user already has an account, with an underlined link back to login.
@Composable
fun RegisterToLogin(click: () -> Unit) {
    // Centred like the register row, but with a 5dp trailing spacer after the link.
    Box (modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Row (horizontalArrangement = Arrangement.Absolute.Right, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "已有账号？",
                style = TextStyle(
                    color = Color(0xFF565656), fontSize = 14.sp, fontFamily = harmonyBlackFontFamily
                )
            )
            Text(
                text = "返回登录",
                modifier = Modifier.clickableNoRipper { click() },
                style = TextStyle(
                    color = Color(0xFF476DF3),
                    textDecoration = TextDecoration.Underline,
                    fontSize = 14.sp,
                    fontFamily = harmonyBlackFontFamily
                )
            )
            SpacerWidth(5.dp)
        }
    }
}

// The password login screen's pieces (LoginByPasswordActivity).

/** The login screen's top bar; it keeps the content below the status bar it draws under. */
@Composable
fun TopBar() {
    // Modifier order matters here. background comes before statusBarsPadding, so white also fills
    // the status-bar area, and height(44dp) comes after it, so the bar is 44dp plus the status-bar
    // inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .statusBarsPadding()
            .height(44.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "密码登录", color = Color.Black, fontSize = 18.sp)
    }
}

/** The consent dialog: onAgree for the confirm button, onDecline for the other one. */
@Composable
fun LoginCustomDialog(
    title: String,
    content: String,
    confirmButtonTxt: String,
    onDecline: () -> Unit,
    onAgree: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // Back or an outside tap calls onDismissRequest, which is separate from onDecline. The decline
    // label is always "不同意", whatever confirmButtonTxt is.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(text = title) },
        text = { Text(text = content) },
        confirmButton = { TextButton(onClick = onAgree) { Text(text = confirmButtonTxt) } },
        dismissButton = { TextButton(onClick = onDecline) { Text(text = "不同意") } }
    )
}

/** Raised by login while the agreement box is unticked; confirming ticks it. */
@Composable
fun LoginCheckDialog(
    userAgreement: () -> Unit,
    privacyAgreement: () -> Unit,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // The outside-tap dismissal and the cancel button both go through LoginCheckDialogDismiss with
    // the same onDismissRequest. The body reuses the clickable agreement sentence, so the two
    // links work inside the dialog as well.
    AlertDialog(
        onDismissRequest = LoginCheckDialogDismiss(onDismissRequest),
        title = { Text(text = "温馨提示") },
        text = {
            CustomClickableText2(
                LoginCheckDialogUserAgreement(userAgreement),
                LoginCheckDialogPrivacyAgreement(privacyAgreement)
            )
        },
        confirmButton = { TextButton(onClick = LoginCheckDialogConfirm(onConfirm)) { Text(text = "同意") } },
        dismissButton = { TextButton(onClick = LoginCheckDialogDismiss(onDismissRequest)) { Text(text = "取消") } }
    )
}

/**
 * The new-device check: shows the account's security question and asks for its answer, which
 * onConfirmation receives (an empty answer only shows a toast).
 */
@Composable
fun LoginCheckDeviceDialog(
    question: String,
    onDismissRequest: () -> Unit,
    onConfirmation: (String) -> Unit
) {
    // The answer and its visibility are remembered inside this composable, so both reset each time
    // the dialog leaves composition and comes back.
    val secondPassword = remember { mutableStateOf("") }
    val isShowPassword = remember { mutableStateOf(false) }
    // Dialog gives a bare window. The light rounded Column below supplies the card background,
    // title and buttons.
    Dialog(onDismissRequest = LoginCheckDeviceDialogDismiss(onDismissRequest)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF5F7FE), RoundedCornerShape(16.dp))
                .padding(vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "新设备登录验证", color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // Passed positionally: title, the caller's question as value, an empty option list,
            // the key icon, canClick = false and a callback. The picker therefore only displays
            // the question.
            LoginSeleQuestionView(
                "密保问题",
                question,
                arrayListOf(),
                R.mipmap.ic_login_pass,
                false,
                LoginCheckDeviceDialogNoOp
            )
            SpacerHeight(15.dp)
            // Reuses the password field so the answer is masked until the eye is tapped, with the
            // visibility flag flipped through the local isShowPassword state.
            LoginInputPassword(
                title = "密保答案",
                hint = "请输入密保答案",
                value = secondPassword.value,
                icon_res = R.mipmap.ic_login_pass,
                onChange = LoginCheckDeviceDialogSecondPasswordChanged(secondPassword),
                isShowPassword = isShowPassword.value,
                onChangeShowPassword = LoginCheckDeviceDialogTogglePassword(isShowPassword)
            )
            SpacerHeight(20.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 22.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Both buttons take weight 1f, so they split the row's width equally around the
                // 12dp gap.
                CommonButton(
                    modifier = Modifier.weight(1f),
                    text = "取消",
                    color = Color(0xFFD8DCE5),
                    onClick = LoginCheckDeviceDialogDismiss(onDismissRequest)
                )
                CommonButton(
                    modifier = Modifier.weight(1f),
                    text = "确定",
                    onClick = LoginCheckDeviceDialogConfirm(onConfirmation, secondPassword)
                )
            }
        }
    }
}

@Composable
fun AccountTextField(
    value: String,
    leadingIcon: Int,
    placeholder: String,
    description: String,
    onValueChange: (String) -> Unit
) {
    // Plain single-line account field without focus tinting. description becomes the leading
    // icon's accessibility label.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp, vertical = 8.dp),
        singleLine = true,
        shape = RoundedCornerShape(50.dp),
        leadingIcon = { Icon(painter = painterResource(leadingIcon), contentDescription = description) },
        placeholder = { Text(text = placeholder, color = Color(0xFFB9B9B9)) }
    )
}

/** The eye shows showPasswordIcon while the password is hidden and hiddenPasswordIcon while shown. */
@Composable
fun PasswordTextField(
    password: String,
    leadingIcon: Int,
    showPasswordIcon: Int,
    hiddenPasswordIcon: Int,
    isShowPassword: Boolean,
    placeholder: String,
    onValueChange: (String) -> Unit,
    onClickShowPwd: () -> Unit
) {
    // isShowPassword picks both the mask and the icon. Example: true shows the plain text,
    // hiddenPasswordIcon and the label "隐藏密码". The password keyboard type is fixed and the caller
    // cannot override it.
    OutlinedTextField(
        value = password,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp, vertical = 8.dp),
        singleLine = true,
        shape = RoundedCornerShape(50.dp),
        leadingIcon = { Icon(painter = painterResource(leadingIcon), contentDescription = "") },
        trailingIcon = {
            Icon(
                painter = painterResource(if (isShowPassword) hiddenPasswordIcon else showPasswordIcon),
                contentDescription = if (isShowPassword) "隐藏密码" else "显示密码",
                modifier = Modifier.clickableNoRipper(onClick = onClickShowPwd)
            )
        },
        placeholder = { Text(text = placeholder, color = Color(0xFFB9B9B9)) },
        visualTransformation = if (isShowPassword) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
    )
}

/** A text link such as "忘记密码？" or "立即注册". */
@Composable
fun ActionBtn(text: String, onClick: () -> Unit) {
    // A Material TextButton, so unlike the other links here it shows a ripple and the button's
    // minimum touch size.
    TextButton(onClick = onClick) {
        Text(text = text, color = Color(0xFF476DF3), fontSize = 14.sp)
    }
}

/**
 * Full-width primary button with 30dp side margins, matching the AccountTextField and
 * PasswordTextField padding.
 */
@Composable
fun LoginBtn(btnText: String, onClick: () -> Unit) {
    CommonButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp),
        text = btnText,
        onClick = onClick
    )
}

/** The agreement tick box; a tap reports the negated value and the caller passes it back. */
@Composable
fun PrivacyBox(check: Boolean, onToggle: (Boolean) -> Unit) {
    // padding comes before size, so the image itself is 16dp and the layout takes 20dp wide by
    // 40dp tall. clickable comes after size, so only the 16dp image reacts to taps.
    Image(
        painter = painterResource(if (check) R.mipmap.bth_check_selected else R.mipmap.bth_check_normal),
        contentDescription = "同意协议",
        modifier = Modifier
            .padding(top = 11.dp, bottom = 13.dp, end = 4.dp)
            .size(16.dp)
            .clickableNoRipper { onToggle(!check) }
    )
}

/** The register screen's note under its fields. */
@Composable
fun RegisterPasswordTip() {
    // Fixed grey note about the security question's use, padded to line up with the 22dp-inset
    // fields.
    Text(
        text = "密保问题和答案用于找回密码、新设备登录验证，请牢记",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 22.dp, vertical = 10.dp),
        style = TextStyle(color = Color(0xFF999999), fontSize = 12.sp)
    )
}
