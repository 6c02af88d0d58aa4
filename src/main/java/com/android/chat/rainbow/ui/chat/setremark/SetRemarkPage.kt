/*
 * Builds a remark-editing screen in Jetpack Compose: a title bar with back and save actions, a
 * caption, and a text field inside a rounded card. The text is hoisted: SetRemarkContent takes the
 * current remark and a change callback and hands both through SetRemarkInput to MyTextFiled, so no
 * state is held here. Both previews render an empty remark with no-op callbacks.
 */
package com.android.chat.rainbow.ui.chat.setremark

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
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

import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

@Composable
fun SetRemarkInput(value: String, onValueChange: (String) -> Unit) {
    // The white box paints behind the field across the full width, so the card's rounded outline
    // clips a white fill.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
    ) {
        // The 54.dp height matches the card's height, so the field fills the card vertically; the
        // empty placeholder shows nothing while the value is empty.
        MyTextFiled(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            textStyle = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize =15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = harmonyBlackFontFamily
            ),
            placeholder = {},
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
            contentAlignment = Alignment.CenterStart,
            verticalAlignment = Alignment.CenterVertically
        )
    }
}

@Preview
@Composable
private fun SetRemarkInputPreview() {
    SetRemarkInput(value = "", onValueChange = {})
}

/**
 * The caller owns the text: remark and onRemarkChange pass straight through to the input field;
 * the title bar's back goes to onBack and its "保存" to onSave.
 */
@Composable
fun SetRemarkContent(remark: String, onBack: () -> Unit, onRemarkChange: (String) -> Unit, onSave: () -> Unit) {
    val value = remark
    val onValueChange = onRemarkChange
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
        ) {
        TitleBar(title = "设置备注", leftClick = onBack) {
            // clickable sits before padding in the chain, so the tap area includes the 15/8 dp
            // padding around the label.
            Text(
                text = "保存",
                modifier = Modifier
                    .clickable { onSave() }
                    .padding(horizontal = 15.dp, vertical = 8.dp),
                style = TextStyle(color = Color(0xFF476DF3), fontSize = 15.sp)
            )
        }
        SpacerHeight(36.dp)
        // Material3 Text uses the explicit color argument when one is given, so 0xFF364153 is
        // drawn and the style's 0xFF888888 is not.
        Text(
            text = "备注",
            modifier = Modifier.fillMaxWidth()
                .padding(start = 15.dp),
            color = Color(0xFF364153),
            style = TextStyle(
                color = Color(0xFF888888),
                fontSize = 14.sp
            ),
            textAlign = TextAlign.Start
        )
        SpacerHeight(8.dp)
        // Vertical padding is applied outside the height, so the card surface is 54.dp tall with
        // 20.dp above and below, making 28.dp between the caption and the card after the 8.dp
        // spacer. The 50.dp corners exceed half of 54, so they are scaled down and the ends render
        // as full semicircles.
        Card(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 20.dp).height(54.dp),
            shape = RoundedCornerShape(50.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 1.dp
            ),
            content = {
                SetRemarkInput(value, onValueChange)
            }
        )
    }
}

@Preview
@Composable
private fun SetRemarkContentPreview() {
    SetRemarkContent("", {}, {}, {})
}
