package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.SpacerHeight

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

        // With an empty title no label is drawn, but the 10dp spacer below still is.
        if (title.isNotEmpty()) {
            Text(
                text = title,
                fontSize = 16.sp,
                color = Color(0xFF2B2B2B)
            )
        }

        // Focus is tracked here only to tint the leading icon. The field's own text and border
        // colours switch on focus through OutlinedTextFieldDefaults.colors.
        val isFocus = remember { mutableStateOf(false) }

        SpacerHeight(height = 10.dp)
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The field is controlled: it shows only the value passed in. If onChange does not
            // feed the new text back as value, typing has no visible effect. minLines and maxLines
            // of 1 keep the input on one line.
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
                        // Both branches draw the same icon. Only the tint changes between focused
                        // and unfocused.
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

            // The clear button appears only when the caller enables it and there is text to clear.
            // It is drawn after the field inside the Box, so it sits on top of the field's right
            // end rather than being the field's trailing icon.
            if (isShowClean && value.isNotEmpty()) {
                Image(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickableNoRipper {
                            // Clearing is left to the caller, which is expected to reset value to
                            // empty.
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
