/*
 * Wraps the caller's content in a Material3 card with 16dp rounded corners and a light grey
 * shadow, inside an outer box that takes the caller's modifier. Content sits at the top start of
 * an inner box in the card.
 */
package com.android.chat.rainbow.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun MyCardView(modifier: Modifier = Modifier, contentView: @Composable () -> Unit = {}) {
    val shape = RoundedCornerShape(16.dp) // 定义一个圆角形状
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart // 将内容放在Box的左上角
    ) {
        // 最低层：自定义灰色阴影层
        Card(
            modifier = Modifier
                .shadow(
                    elevation = 6.dp, // 控制阴影的扩散范围
                    shape = shape, // 阴影形状与卡片形状一致
                    ambientColor = Color(0xFFCCCCCC), // 阴影颜色
                    spotColor = Color(0xFFCCCCCC) // 阴影颜色
                ),
        ) {
            // This box sets no size of its own, so the card fits whatever contentView measures.
            // With the default empty lambda, the card has no content.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // 第二层：内容
                contentView()
            }
        }
    }
}
