/*
 * Builds the about screen in Compose: a title bar, the logo with its version label, and one
 * tappable row that starts a version check through the activity's view model. The screen observes
 * three LiveData values from that model. Once a version record has arrived, two boolean flags
 * decide which update dialog is composed. Confirming the first dialog, through the
 * PermissionRequestLambda wrapper, lowers its flag and raises the second. The second dialog gets
 * the record's address and the activity's upgrade view model, so the steps run in order: check,
 * offer, confirm, download.
 */
package com.android.chat.rainbow.ui.setting.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import com.android.chat.rainbow.ui.update.CancelLambda
import com.android.chat.rainbow.ui.update.PermissionRequestLambda
import com.android.chat.rainbow.ui.update.VersionCheck2Dialog
import com.android.chat.rainbow.ui.update.VersionUpgrade2Dialog
import com.android.chat.rainbow.view.TitleBar
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper

/**
 * The about screen: title bar, logo and version, and "check for update". A newer version from
 * /api/app/version is offered first; agreeing downloads it with progress.
 */
@Composable
fun AboutUsScreen(activity: AboutUsActivity) {
    val viewModel = activity.viewModel
    // With no initial value this stays null until the first response is stored, which the early
    // return below relies on.
    val apkMsg by viewModel.getApkMsgResultBean().observeAsState()
    // Starting at false keeps both dialogs hidden before the model emits anything.
    val isShowApkVersion by viewModel.isShowApkVersion().observeAsState(false)
    val isShowVersionUpgradeDialog by viewModel.isShowVersionUpgradeDialog().observeAsState(false)
    Column(modifier = Modifier
        .fillMaxSize()
        .statusBarsPadding()) {
        TitleBar(title = "关于我们", leftClick = { activity.finish() })
        // The label is derived from the build's version number, so 104 is shown as "1.0.4".
        AccountSettingIconAndVersion(AboutUsViewModel.VERSION_NAME)
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
        ) {
            // Each tap sends a new request; the outcome comes back only through the observed
            // LiveData values above.
            AboutWeItem(title = "检查更新") { viewModel.getVersion() }
        }
    }
    // Returning here skips only the dialogs; the layout above is already emitted, so the page
    // shows normally before any check finishes.
    val bean = apkMsg ?: return
    if (isShowApkVersion) {
        VersionCheck2Dialog(
            content = bean.updateContent.orEmpty(),
            // updateState 1 is a forced upgrade (3 offers none)
            isForcedUpgrade = bean.updateState == 1,
            onDismissRequest = { viewModel.setIsShowApkVersion(false) },
            onConfirm = PermissionRequestLambda(activity) {
                // Lowering this flag before raising the next keeps the two dialogs from being
                // composed at the same time.
                viewModel.setIsShowApkVersion(false)
                viewModel.setIsShowVersionUpgradeDialog(true)
            },
            onCancel = CancelLambda { viewModel.setIsShowApkVersion(false) }
        )
    }
    // This check is separate from the one above and reads the same stored record; a null address
    // or content is passed on as an empty string.
    if (isShowVersionUpgradeDialog) {
        VersionUpgrade2Dialog(
            url = bean.updateAddress.orEmpty(),
            content = bean.updateContent.orEmpty(),
            onDismiss = { viewModel.setIsShowVersionUpgradeDialog(false) },
            viewModel = activity.versionUpgradeViewModel
        )
    }
}

/**
 * Shows the 70dp logo, clipped to rounded corners, above a grey "版本号 " label with the given
 * version, with vertical spacing around them.
 */
@Composable
fun AccountSettingIconAndVersion(
    version: String,
)   {
    Column(modifier = Modifier
        .fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(20.dp))
        Image(painterResource(R.mipmap.logo), contentDescription = "",
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .size(70.dp))
        Spacer(modifier = Modifier.height(10.dp))
        Text(text = "版本号 $version", style = TextStyle(color = Color(0xFF777777), fontSize = 14.sp))
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Shows one settings row: the title on the left, then optional grey text and an arrow icon pushed
 * to the right by the weighted spacer.
 */
@Composable
fun AboutWeItem(
    title: String,
    content: String = "",
    onClick: () -> Unit
)   {
    Row(modifier = Modifier
        .fillMaxWidth()
        .clickableNoRipper { onClick() }
        .padding(horizontal = 12.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 16.sp))
        Spacer(modifier = Modifier.weight(1f))
        // The text is composed only when non-empty; the about screen passes none, so its row shows
        // just the title and arrow.
        if (content.isNotEmpty()) Text(text = content, style = TextStyle(color = Color(0xFF777777), fontSize = 15.sp))
        Spacer(modifier = Modifier.width(8.dp))
        Image(painterResource(R.mipmap.icon_next_grey), contentDescription = "")
    }
}
