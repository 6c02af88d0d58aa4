/*
 * Draws the close drawable as a Compose Image with an empty content description, stored as a
 * composable lambda for the dialog.
 */
package com.android.chat.rainbow.ui.setting.password

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.android.chat.rainbow.R

internal val PayPasswordDialogCloseIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.icon_create_group_close),
        contentDescription = ""
    )
}
