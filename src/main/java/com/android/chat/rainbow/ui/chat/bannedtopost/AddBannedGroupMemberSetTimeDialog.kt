/*
 * Shows a bottom-anchored popup listing fixed duration choices; tapping a row hands that row's
 * length in seconds to onConfirm, and the cancel button calls onDismiss. Choosing a row does not
 * call onDismiss, so closing the dialog after a choice is left to the caller.
 */
package com.android.chat.rainbow.ui.chat.bannedtopost

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.AnyPopDialog
import com.android.chat.rainbow.view.AnyPopDialogProperties
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.DefaultDivider
import com.android.chat.rainbow.view.DirectionState
import com.android.chat.rainbow.view.SpacerHeight

/**
 * onDismiss also receives the popup's own dismiss events through AnyPopDialog, not just the cancel
 * button.
 */
@Composable
fun AddBannedGroupMemberSetTimeDialog(
    onDismiss: () -> Unit,
    onConfirm: (Long) -> Unit
) {
    AnyPopDialog(
        properties = AnyPopDialogProperties(
            direction = DirectionState.BOTTOM
        ),
        onDismiss = onDismiss
    ) {
        // Each time value is the label's length in seconds, for example 30*24*60*60L gives 2592000
        // for the thirty-day entry; the list order is the on-screen order.
        val timeList= listOf(
            TimeBean("1分钟",60L),
            TimeBean("10分钟",10*60L),
            TimeBean("30分钟",30*60L),
            TimeBean("1小时",1*60*60L),
            TimeBean("2小时",2*60*60L),
            TimeBean("1天",24*60*60L),
            TimeBean("30天",30*24*60*60L)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Color.White, shape = RoundedCornerShape(
                        topStart = 16.dp, topEnd = 16.dp
                    )
                )
                .padding(
                    vertical = 20.dp
                ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            LazyColumn {
                // Rows are keyed by index, so the lambda's index looks up both the label and the
                // value in timeList.
                items(timeList.size){
                    Text(
                        text = timeList[it].name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .clickableNoRipper {
                                // Passes a Long number of seconds, such as 600 for the ten-minute
                                // row.
                                onConfirm(timeList[it].time)
                            },
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center
                    )
                }

            }
            DefaultDivider(height = 8.dp)
            // The cancel button only forwards to onDismiss and sends no value to onConfirm.
            CommonButton(modifier = Modifier.fillMaxWidth(), text = "取消", color = Color.White, textColor = Color(0xff476df3), onClick = { onDismiss() })
            SpacerHeight(height = 20.dp)
        }
    }
}
