/*
 * Shows the avatar, loaded by Coil from the head string, cropped to fill its parent inside 8dp
 * rounded corners. Tapping it calls openAlbums on the activity's view model with the activity, and
 * no ripple appears.
 */
package com.android.chat.rainbow.ui.main.profile.editinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.android.chat.rainbow.ext.clickableNoRipper

@Composable
fun ColumnScope.EditUserInfoHeadImage(head: String, activity: EditUserInfoActivity) {
    // Modifier order matters here. The white background is applied after the clip and before the
    // 2dp padding, so a thin white rounded rim shows around the image.
    AsyncImage(
        model = head,
        contentDescription = "",
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .clickableNoRipper { activity.viewModel.openAlbums(activity) }
            .padding(2.dp)
            .fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}
