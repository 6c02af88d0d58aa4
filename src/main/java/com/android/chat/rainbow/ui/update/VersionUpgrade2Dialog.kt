/*
 * Shows a bottom pop-up dialog for an app update that downloads the new version and reports
 * download progress. VersionUpgrade2Dialog starts the download through the view model, observes
 * the view model's progress LiveData and passes the value to VersionUpgrade2Content, which lays
 * out the title, release text, progress bar and percentage label. CustomLinearProgressIndicator
 * draws the bar itself. Progress is handled as a fraction, where 0.5 means half done.
 */
package com.android.chat.rainbow.ui.update

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.AnyPopDialog
import com.android.chat.rainbow.view.AnyPopDialogProperties
import com.android.chat.rainbow.view.DirectionState
import com.android.chat.rainbow.view.SpacerHeight

@Composable
fun VersionUpgrade2Dialog(
    url: String,
    content: String,
    onDismiss: () -> Unit,
    viewModel: VersionUpgradeDialogViewModel
) {
    // Holds 0 until the LiveData emits. Each emission recomposes the dialog, so the bar and the
    // percentage follow the download.
    val progress by viewModel.progress.observeAsState(0f)
    val context = LocalContext.current
    // Start the download once per dialog session, and again after a failed one
    if (!viewModel.isDownloading) {
        // The flag is set before download is called because this body runs again on every
        // recomposition, including each progress change. Without the flag, every update would
        // start another download.
        viewModel.isDownloading = true
        viewModel.download(url, context)
    }

    AnyPopDialog(
        properties = AnyPopDialogProperties(true, true, direction = DirectionState.BOTTOM),
        onDismiss = onDismiss
    ) {
        VersionUpgrade2Content(
            content = content,
            progress = progress
        )
    }

}

@Composable
fun VersionUpgrade2Content(content: String, progress: Float) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The top padding comes before the background, so a transparent 26dp band stays above the
        // white card. The 105dp-tall image aligned to the top end sits in that band and overlaps
        // the card's upper edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 26.dp)
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                )
                .padding(horizontal = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SpacerHeight(30.dp)
            Text(
                text = "发现新版本",
                style = TextStyle(
                    color = Color(0xFF2F2F2F),
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = harmonyBlackFontFamily
                )
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp),
                text =content,
                style = TextStyle(
                    color = Color(0xFF777777),
                    fontSize = 15.sp
                )
            )
            SpacerHeight(40.dp)
            CustomLinearProgressIndicator(
                progress = progress,
                color = Color(0xFF476DF3),
                trackColor = Color(0xFFF7F7F7)
            )
            SpacerHeight(13.dp)
            // The percentage is truncated, not rounded. A progress of 0.457 becomes 45.7 and shows
            // as 45%.
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text ="努力下载中..."+"${(progress * 100).toInt()}%",
                style = TextStyle(
                    color = Color(0xFF17161E),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            SpacerHeight(36.dp)
        }

        Image(
            painter = painterResource(id = R.drawable.icon_version_check_title),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .size(126.dp, 105.dp),
        )
    }
}
@Composable
fun CustomLinearProgressIndicator(
    progress: Float,
    color: Color,
    trackColor: Color,
    cornerRadius: Float = 4f
) {
    // The clip on the track box also clips the child Canvas. The fill therefore keeps the track's
    // rounded ends even when it is wider than its own corner radius.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(5.dp)
            .clip(RoundedCornerShape(cornerRadius.dp))
            .background(trackColor)
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress)
        ) {
            // The drawing uses the Canvas's own size, so the rounded rectangle covers exactly the
            // filled portion set by the modifier above.
            drawRoundRect(
                color = color,
                topLeft = Offset.Zero,
                size = size,
                cornerRadius = CornerRadius(cornerRadius, cornerRadius)
            )
        }
    }
}
@Preview(showBackground = true)
@Composable
private fun VersionUpgrade2ContentPreview() {
    // Previews the content with placeholder text at half progress, showing a half-filled bar and
    // 50%.
    VersionUpgrade2Content("xxxx",0.5f)

}
