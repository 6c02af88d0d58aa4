package com.android.chat.rainbow.ui.main.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.android.chat.rainbow.R
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.view.SpacerHeight

/**
 * Each lambda is the click handler for one row and none runs during composition.
 */
@Composable
fun ProfileMyService(
    wallet: () -> Unit,
    userManager: () -> Unit,
    server: () -> Unit,
    weboffical: () -> Unit,
    settings: () -> Unit,
    myQrCode: () -> Unit,
    niceNumber: () -> Unit,
) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 12.dp)) {
        Card(
            shape = RoundedCornerShape(24.dp),
            elevation = CardDefaults.cardElevation(4.dp)
        ) {
            // The white background sits inside the card, so it is clipped to the 24dp rounded
            // corners.
            Column(modifier = Modifier.background(Color.White)) {
                // Rows appear in this order, not the parameter order, so reordering here changes
                // the screen but not the callers.
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.icon_purse,
                    "我的钱包",
                    onClick = wallet
                )
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.icon_set,
                    "设置中心",
                    onClick = settings
                )
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.ic_my_my_qrcode,
                    "我的二维码",
                    onClick = myQrCode
                )
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.ic_my_nice_number,
                    "靓号商城",
                    onClick = niceNumber
                )
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.ic_mine_user_manager,
                    "账号管理",
                    onClick = userManager
                )
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.ic_mine_server,
                    "官方客服",
                    onClick = server
                )
                // Only this last row passes the positional false; the others leave that argument
                // at its default. Its title reads app_name through MyApplication.instance, so that
                // instance must exist before this composes.
                ProfileMyServiceItem(
                    Modifier,
                    R.mipmap.ic_mine_official_website,
                    MyApplication.instance.resources.getString(R.string.app_name) + "官网",
                    false,
                    onClick = weboffical
                )
                SpacerHeight(height = 15.dp)
            }
        }
    }

}
