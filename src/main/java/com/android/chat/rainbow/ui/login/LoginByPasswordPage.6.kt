package com.android.chat.rainbow.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.SpacerWidth

@Composable
fun LoginTabView(leftTitle: String, rightTitle: String, leftSelect: Boolean = true, unSelectClick: () -> Unit) {
    // The 25.dp upward offset only moves where the panel is drawn, not where it is laid out. The
    // panel overlaps content above it, and its last 25.dp overlaps whatever is laid out below.
    Column(modifier = Modifier
        .offset(y = -(25.dp))
        .background(Color.White, shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerHeight(25.dp)
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SpacerWidth(20.dp)
            // Keyed on both inputs so the lambda never keeps an old leftSelect or callback.
            // Tapping the tab that is already selected does nothing, so unSelectClick only fires
            // to switch tabs.
            val leftClick = remember(leftSelect, unSelectClick) {
                {
                    if (!leftSelect) {
                        unSelectClick()
                    }
                }
            }
            // A fixed 75.dp width gives both tabs the same tap area and centers each label and its
            // indicator the same way.
            Box( modifier = Modifier
                .width(75.dp)
                .clickableNoRipper(
                    onClick = leftClick
                ), contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "登录",
                        color = if (leftSelect) Color(0xFF4B4B4B) else Color(0xFFB3B3B3),
                        fontSize = 18.sp,
                        fontWeight = if (leftSelect) FontWeight.Bold else FontWeight.W100
                    )
                    SpacerHeight(3.dp)
                    // This empty 12x3 Text is the underline. It keeps its size when hidden and
                    // only turns transparent, so the row height stays the same on either tab.
                    Text(
                        text = "", modifier =
                        Modifier
                            .size(12.dp, 3.dp)
                            .background(if (leftSelect) Color(0xFF476DF3) else Color.Transparent, RoundedCornerShape(4.dp))
                    )
                    SpacerHeight(15.dp)
                }
            }
            // This is the mirror of leftClick and fires only while the left tab is selected.
            val rightClick = remember(leftSelect, unSelectClick) {
                {
                    if (leftSelect) {
                        unSelectClick()
                    }
                }
            }
            Box(modifier = Modifier
                .width(75.dp)
                .clickableNoRipper(
                    onClick = rightClick
                ), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "注册",
                        color = if (leftSelect) Color(0xFFB3B3B3) else Color(0xFF4B4B4B),
                        fontSize = 18.sp,
                        fontWeight = if (leftSelect) FontWeight.W100 else FontWeight.Bold,
                    )
                    SpacerHeight(3.dp)
                    Text(
                        text = "",
                        modifier =
                        Modifier
                            .size(12.dp, 3.dp)
                            .background(if (!leftSelect) Color(0xFF476DF3) else Color.Transparent, RoundedCornerShape(4.dp))
                    )
                    SpacerHeight(15.dp)
                }
            }
        }
    }
}
