/*
 * Builds Compose title bars for screens. TitleBar layers three children in a Box at least 56dp
 * tall: an optional start-aligned back icon, a bold title centred across the full width, and
 * caller-supplied content at the end. The two LeftTitle overloads place icon and title side by
 * side in a Row of exactly 56dp. The second overload adds a custom icon, tint, title colour and
 * trailing content. Every back-icon tap goes through ClickThrottle.click with the caller's
 * callback, not straight to the callback.
 */
package com.android.chat.rainbow.view

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R

@Composable
fun TitleBar(
    title: String, titleTextColor: Color = Color(0XFF2F2F2F),
    @DrawableRes leftIcon: Int = R.mipmap.nav_bth_back_black,
    tintLeftColor: Color? = null, showLeft: Boolean = true, leftClick: () -> Unit = {},
    rightContent: @Composable () -> Unit = {}
) {

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.Transparent,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 56.dp)) {
            // The title is aligned in the Box on its own, so showing or hiding the icon never
            // shifts it. Changes to showLeft are animated, not applied instantly.
            AnimatedVisibility (showLeft,Modifier.align(Alignment.CenterStart)){
                //返回键
                IconButton(onClick = {
                    ClickThrottle.click(leftClick)}, modifier = Modifier.align(Alignment.CenterStart)) {
                    // With tintLeftColor left null, the icon takes the ambient content colour
                    // where it is drawn, so a caller only passes a colour to override it.
                    Icon(
                        painterResource(id = leftIcon),
                        contentDescription = "",
                        tint = tintLeftColor ?: LocalContentColor.current
                    )
                }
            }

            //标题
            Text(
                text = title, modifier = Modifier.align(
                    Alignment.Center
                ), style = TextStyle(
                    color = titleTextColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            )

            // This wrapper pins rightContent to the end edge and centres it vertically, whatever
            // its size. The default empty lambda draws nothing there.
            Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                rightContent()
            }

        }
    }


}


@Preview
@Composable
private fun TitleBarPreview() {
    // The empty click lambda is enough for a preview, since no tap needs handling.
    TitleBar(title = "测试标题", leftClick = {

    })
}


@Composable
fun LeftTitle(
    title: String,
    finish: () -> Unit
) {
    // This bar has a fixed height of 56dp, while TitleBar's 56dp is only a minimum it can grow
    // past.
    Row(
        modifier = Modifier.height(56.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = { ClickThrottle.click(finish) },
            content = {
                Icon(painter = painterResource(id = R.drawable.icon_back), contentDescription = "")
            }
        )

        Text(
            text = title,
            style = TextStyle(Color(0XFF232228), 16.sp, fontWeight = FontWeight.Bold)
        )
    }
}


@Composable
fun LeftTitle(
    title: String, titleTextColor: Color = Color(0XFF232228),
    @DrawableRes leftIcon: Int = R.drawable.icon_back,
    tintLeftColor: Color? = null, finish: () -> Unit, rightContent: @Composable () -> Unit
) {
    Row(
        modifier = Modifier.height(56.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = { ClickThrottle.click(finish) }) {
            Icon(
                painterResource(id = leftIcon),
                contentDescription = "",
                tint = tintLeftColor ?: LocalContentColor.current
            )
        }

        Text(
            text = title,
            style = TextStyle(
                color = titleTextColor, fontSize = 16.sp, fontWeight = FontWeight.Bold
            )
        )

        // The weighted spacer takes the width left after icon and title, pushing rightContent to
        // the trailing edge.
        Spacer(Modifier.weight(1f))
        rightContent()
    }
}
