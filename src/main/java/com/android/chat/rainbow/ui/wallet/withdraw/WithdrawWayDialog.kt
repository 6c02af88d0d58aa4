/*
 * Shows a modal dialog that lists the given withdrawal options, one row per bean with its icon and
 * name. WithdrawWayDialog builds the rounded white frame, a header with a close button and a
 * centred title, a divider and the option list. Each list row is drawn by WithdrawWayDialogItem. A
 * tap on a row passes that bean to onConfirm. The close button, or a dismissal of the Dialog
 * itself, calls onDismissRequest.
 */
package com.android.chat.rainbow.ui.wallet.withdraw

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerWidth

/*
 *    提现方式弹窗
 * */
@Composable
fun WithdrawWayDialog(
    list: List<WithdrawTypeBean>,
    onDismissRequest: () -> Unit,
    onConfirm: (WithdrawTypeBean) -> Unit,
) {
    // A Dialog with default properties also calls onDismissRequest on a back press or a tap
    // outside the card.
    Dialog(
        onDismissRequest = onDismissRequest
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(15.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {

            // TopStart puts the close button in the top-left corner, while the title overrides
            // this with align(Center) so it stays centred across the full width.
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                IconButton(onClick = onDismissRequest) {
                    Icon(
                        modifier = Modifier.size(40.dp),
                        painter = painterResource(id = R.mipmap.icon_close_normal),
                        contentDescription = ""
                    )
                }
                Text(
                    text = "到账方式",
                    modifier = Modifier.align(Alignment.Center),
                    style = TextStyle(
                        color = Color(0xFF17161E),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            HorizontalDivider(
                Modifier.padding(horizontal = 20.dp),
                color = Color(0xFFF0F0F0)
            )

            // heightIn caps this column at 430dp, so it grows with the number of entries only up
            // to that height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = (430.dp))
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // The index is ignored, and rows follow list order; an empty list leaves only the
                // header and divider.
                list.forEachIndexed { _, bean ->
                    WithdrawWayDialogItem(
                        icon = bean.payIcon,
                        name = bean.payName,
                    ) {
                        // Only the tapped bean is handed over; nothing here closes the dialog, so
                        // it stays open unless the caller removes it.
                        onConfirm.invoke(bean)
                    }
                }

            }
        }
    }
}

/**
 * Draws one selectable row. The icon must be a drawable resource id, and the whole row width
 * responds to taps.
 */
@Composable
fun WithdrawWayDialogItem(
    @DrawableRes icon: Int,
    name: String,
    onClick: () -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickableNoRipper { onClick.invoke() }
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = Modifier.size(26.dp)
        )

        SpacerWidth(12.dp)

        Text(
            text = name, style = TextStyle(
                color = Color(0xFF17161E),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        )


        // The weighted spacer takes all remaining width, which keeps the chevron at the right edge
        // whatever the length of the name.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(id = R.mipmap.icon_next_grey),
            contentDescription = "",
            modifier = Modifier.size(12.dp)
        )

    }

}
