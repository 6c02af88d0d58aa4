package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

@Composable
fun LoginSeleQuestionView(
    title: String = "",
    value: String,
    questionList: List<String>,
    iconRes: Int = 0,
    canClick: Boolean = true,
    onChange: (String) -> Unit
) {
    val questionListOption = remember { mutableStateOf("Option 1") } // 下拉框默认值
    val dropdownLiveDate = remember { mutableStateOf(false) } // 下拉框是否是展开状态

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        15.dp.SpacerHeight()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 22.dp, end = 22.dp)
        ) {
            // An empty title drops only the text; the 18dp gap below is kept, so spacing stays the
            // same.
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    color = Color(0xFF2B2B2B),
                    fontSize = 16.sp
                )
            }
            18.dp.SpacerHeight()
            // 下拉框
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 100.dp)
            ) {
                // The menu is anchored to this row, which sits just above the field, so it opens
                // over the field 100dp in from the start edge.
                DropdownMenu(
                    expanded = dropdownLiveDate.value,
                    onDismissRequest = { dropdownLiveDate.value = false },
                    modifier = Modifier.background(Color.White),
                ) {
                    // An empty list still opens the menu, just with no items to pick.
                    questionList.forEach { option ->
                        DropdownMenuItem(
                            text = {
                                Row(
                                    modifier = Modifier.width(190.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // fillMaxWidth inside the 190dp row makes TextAlign.Center
                                    // centre the option, even though the row arranges from the
                                    // start.
                                    Text(
                                        text = option,
                                        color = Color.Black,
                                        textAlign = TextAlign.Center,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .wrapContentHeight()
                                            .padding(start = 2.dp),
                                    )
                                }
                            },
                            onClick = {
                                onChange(option) // 把新选的问题告诉父层
                                questionListOption.value = option // 记录选中的值
                                dropdownLiveDate.value = false // 收起下拉菜单
                            }
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height((55).dp)
                    .clickableNoRipper(onClick = {
                        if (canClick) {
                            // With canClick false a tap does nothing, so the menu never opens and
                            // the value cannot be changed here.
                            dropdownLiveDate.value = true
                        }
                    })
                    .background(Color(0xFFFFFFFF), RoundedCornerShape(10.dp)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 15dp inset keeps the icon or text off the rounded edge.
                15.dp.SpacerWidth()
                // Resource IDs are positive, so the default 0 means no icon.
                if (iconRes > 0){
                    Icon(painter = painterResource(iconRes),  contentDescription = "", tint = Color(0xFF476DF3))
                }
                // The field always shows the caller's value, so a pick only appears once the
                // parent feeds it back through onChange.
                Text(
                    text = value,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 16.sp,
                    fontFamily = harmonyBlackFontFamily,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                )
            }
        }
    }
}
