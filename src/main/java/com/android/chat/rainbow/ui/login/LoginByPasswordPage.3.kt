package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

@Preview
@Composable
private fun LoginInputAccountPreview() {
    LoginInputAccount(account = "账号", subtitle = "", hint = "请输入账号") {}
}

// 账号输入框的焦点状态
private fun MutableState<Boolean>.isAccountFOcused(): Boolean = value

/**
 * Writing value on the state triggers recomposition of every reader of this flag.
 */
private fun MutableState<Boolean>.setAccountFocused(focused: Boolean) {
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
    // Focus starts false, so until the field is first focused the grey leading tint and the normal
    // eye icons are shown.
    val isFocused = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 22.dp, end = 22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty title drops the whole title row, which also hides any subtitle.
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
                // The 12dp gap is added only together with the subtitle, so no stray spacing is
                // left when it is empty.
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
        // This spacer is added even when the title row is skipped, so the field always starts 10dp
        // below the top.
        SpacerHeight(height = 10.dp)
        //输入框
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // onFocusChanged writes into the remembered state, so both the leading icon tint and
            // the eye icon recompose whenever the field gains or loses focus.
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
                        // This branch runs only when isShowIcon is true and icon_res is above 0,
                        // so with the default icon_res of 0 no leading icon is drawn. The tint is
                        // blue when the field is focused and grey otherwise.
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
            // The eye image sits inside the same Box, aligned to the end, so it draws over the
            // text field. Its drawable is picked from two flags: open or closed follows
            // isShowPassword, and hover or normal follows focus. This gives four icons, and the
            // image never owns the visibility state; a tap only calls onChangeShowPassword.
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
