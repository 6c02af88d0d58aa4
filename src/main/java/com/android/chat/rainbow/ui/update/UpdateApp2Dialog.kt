/*
 * Shows an app-update prompt as a bottom sheet built on AnyPopDialog. VersionCheck2Dialog puts
 * VersionCheck2Content inside the popup and passes the callbacks through unchanged; neither
 * composable keeps state of its own. When isForcedUpgrade is true, the dialog turns off back-press
 * and outside-tap dismissal, and the content hides its cancel link. The confirm button is then the
 * only action on screen. The content draws a white panel with rounded top corners holding a fixed
 * title, the supplied release text and a confirm button, with an image overlapping the panel's
 * top-right corner.
 */
package com.android.chat.rainbow.ui.update

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.AnyPopDialog
import com.android.chat.rainbow.view.AnyPopDialogProperties
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.DirectionState
import com.android.chat.rainbow.view.SpacerHeight

@Composable
fun VersionCheck2Dialog(content: String, isForcedUpgrade: Boolean, onDismissRequest: () -> Unit, onConfirm: () -> Unit, onCancel: () -> Unit) {
    // Both dismiss flags are the negation of isForcedUpgrade, so a forced upgrade cannot be closed
    // by back press or by tapping outside.
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            dismissOnBackPress = !isForcedUpgrade,
            dismissOnClickOutside = !isForcedUpgrade,
            direction = DirectionState.BOTTOM
        ),
        onDismiss = onDismissRequest
    ) {
        VersionCheck2Content(content, isForcedUpgrade, onConfirm, onCancel)
    }
}

@Composable
fun VersionCheck2Content(content: String, isForcedUpgrade: Boolean, onConfirm: () -> Unit, onCancel: () -> Unit) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // The 26dp top padding comes before the background, so the white panel starts 26dp down.
        // The 105dp-tall image aligned at TopEnd starts at the Box top, so it sticks 26dp above
        // the panel's rounded edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 26.dp)
                .background(Color.White, RoundedCornerShape(topEnd = 20.dp, topStart = 20.dp))
                .padding(horizontal = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SpacerHeight(height = 30.dp)
            Text("发现新版本", style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 26.sp, fontWeight = FontWeight.Black, fontFamily = harmonyBlackFontFamily))
            Text(content, modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp), style = TextStyle(color = Color(0xFF777777), fontSize = 15.sp))
            // The click only calls onConfirm and does not close the popup itself, so any dismissal
            // after confirming is left to the caller.
            CommonButton(
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .fillMaxWidth(),
                text = "立即升级",
                onClick = { onConfirm() }
            )
            // The cancel link is hidden under the same condition that disables dismissal in
            // VersionCheck2Dialog, leaving no exit path on a forced upgrade.
            if (!isForcedUpgrade) {
                SpacerHeight(height = 12.dp)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                    Text(
                        "暂不升级", modifier = Modifier.clickableNoRipper(onClick = { onCancel() }), style = TextStyle(color = Color(0xFF999999), fontSize = 13.sp)
                    )
                }
            }
            SpacerHeight(height = 18.dp)
        }
        // The image is declared after the Column, so it is drawn on top of the panel. Its empty
        // contentDescription gives it no spoken label.
        Image(painterResource(R.drawable.icon_version_check_title), contentDescription = "", modifier = Modifier
            .align(Alignment.TopEnd)
            .size(width = 126.dp, height = 105.dp))
    }
}

/**
 * The preview uses placeholder text and isForcedUpgrade set to false, so the cancel link is
 * visible.
 */
@Composable @Preview(showSystemUi = true)
private fun VersionCheck2ContentPreview() {
    VersionCheck2Content("xxx", false, {}, {})
}
