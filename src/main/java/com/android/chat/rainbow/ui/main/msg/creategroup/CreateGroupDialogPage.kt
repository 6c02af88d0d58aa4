/*
 * Draws a white create-group panel in Compose with rounded top corners, a centred title, a
 * required group-name field, a confirm button and a close icon at the top right. The panel holds
 * no state of its own. The caller passes the current name and gets each edit through nameChange,
 * so the field shows new text only after the caller supplies it. Confirm and close only forward to
 * the caller's callbacks. Private helpers draw the field label and the bordered inputs built on
 * MyTextFiled.
 */
package com.android.chat.rainbow.ui.main.msg.creategroup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight

/**
 * The name is shown as given and each edit goes to nameChange. Nothing here checks the name before
 * onConfirm runs, so any empty-name check belongs in the caller.
 */
@Composable
fun CreateGroupContent(
    head: String,
    headClick: () -> Unit,
    name: String,
    nameChange: (String) -> Unit,
    des: String,
    desChange: (String) -> Unit,
    onConfirm: () -> Unit,
    close: () -> Unit
) {
    // The Box lets the close button overlay the column. The background shape rounds only the two
    // top corners, by 15 dp.
    Box(
        Modifier
            .fillMaxWidth()
            .background(
                Color.White,
                RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
            )
    ) {
        // The 20 dp horizontal padding insets the column only. The close button is a sibling in
        // the Box, so it sits against the panel's own top-right corner.
        Column(
            Modifier
                .fillMaxWidth().padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            SpacerHeight(20.dp)
            // align(CenterHorizontally) overrides the column's Start alignment for this title
            // alone.
            Text(
                text = "创建群聊",
                Modifier.align(Alignment.CenterHorizontally),
                style = TextStyle(
                    color = Color(0xFF17161E),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            )
            SpacerHeight(20.dp)
            CreateGroupContentTitle("群聊名称", true)
            SpacerHeight(10.dp)
            CreateGroupContentInput1(name) { nameChange(it) }
            // Together with the next spacer, this leaves 20 + 90 = 110 dp between the name field
            // and the confirm button.
            SpacerHeight(20.dp)
            SpacerHeight(90.dp)
            CommonButton(Modifier.fillMaxWidth(), "确定", onClick = { onConfirm() })
            SpacerHeight(40.dp)
        }
        // The button is declared after the Column, so it draws above it. It is pinned to the Box's
        // top-end corner.
        IconButton(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = { close() },
            content = { Icon(Icons.Default.Close, "关闭", tint = Color(0xFF17161E)) })
    }
}

/**
 * The title and the optional asterisk are spans of one Text, so they wrap together. The title is
 * bold 15 sp and the asterisk is red 14 sp, added only when isRequired is true.
 */
@Composable
private fun CreateGroupContentTitle(
    title: String,
    isRequired: Boolean = false,
) {
    Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = buildAnnotatedString {
            withStyle(
                SpanStyle(
                    color = Color(0xFF17161E),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            ) { append(title) }
            if (isRequired) withStyle(
                SpanStyle(
                    color = Color(0xFFF05A49),
                    fontSize = 14.sp
                )
            ) { append("*") }
        }, modifier = Modifier)
    }
}

/**
 * Empty strings and no-op callbacks show the panel with a blank name field.
 */
@Preview
@Composable
private fun CreateGroupContentPreview() {
    CreateGroupContent(
        head = "",
        headClick = {},
        name = "",
        nameChange = {},
        des = "",
        desChange = {},
        onConfirm = {},
        close = {})
}

/**
 * The wrapper Box draws a 1 dp light-grey border with 10 dp corners. The field fills its width and
 * has 12 dp inner padding.
 */
@Composable
private fun CreateGroupContentInput1(value: String, valueChange: (String) -> Unit) {
    Box(Modifier.fillMaxWidth().border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(10.dp))) {
        MyTextFiled(
            value = value,
            onValueChange = valueChange,
            Modifier.fillMaxWidth(),
            textStyle = TextStyle(color = Color(0xFF17161E), fontSize = 15.sp),
            placeholder = { Text(text = "请输入群聊的名称") },
            contentPadding = PaddingValues(12.dp)
        )
    }
}

/**
 * The Box has a fixed 120 dp height and the field fills it. Top alignment is passed to MyTextFiled
 * so that content starts at the top-left.
 */
@Composable
private fun CreateGroupContentInput2(value: String, valueChange: (String) -> Unit) {
    Box(Modifier.fillMaxWidth().height(120.dp).border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(10.dp))) {
        MyTextFiled(
            value = value,
            onValueChange = valueChange,
            Modifier.fillMaxSize(),
            textStyle = TextStyle(color = Color(0xFF17161E), fontSize = 15.sp),
            placeholder = { Text(text = "请输入群聊简介") },
            contentPadding = PaddingValues(12.dp),
            contentAlignment = Alignment.TopStart,
            verticalAlignment = Alignment.Top
        )
    }
}

@Composable
private fun CreateGroupContentInput2Preview() {
    CreateGroupContentInput2("", {})
}

/**
 * The fixed sample value "xxx" ignores edits because the callback does nothing.
 */
@Composable
private fun CreateGroupContentInput1Preview() {
    CreateGroupContentInput1("xxx", {})
}
