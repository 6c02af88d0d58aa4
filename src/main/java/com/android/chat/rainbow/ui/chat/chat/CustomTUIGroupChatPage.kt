/*
 * Shows a group notice bar that can be dismissed; its single-line text scrolls sideways as a
 * looping marquee when it is wider than the space it gets. GroupNoticeView lays out an icon, the
 * notice text and a close icon, and passes its own showView flag to MarqueeText. MarqueeText
 * measures the text in a SubcomposeLayout. When the text overflows, the layout publishes a
 * TextLayoutInfo that keys a LaunchedEffect; the effect drives the shared offset state frame by
 * frame, and each change remeasures the layout to place the text, a trailing copy and a left-edge
 * fade. When the text fits, the layout clears that info, which ends the effect.
 */
package com.android.chat.rainbow.ui.chat.chat

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.withFrameNanos
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerWidth
import kotlinx.coroutines.delay

/**
 * The close icon sets the local showView to false and then calls closeClick. Here the flag only
 * reaches MarqueeText, where it ends the running scroll loop after the cycle in progress.
 */
@Composable
fun GroupNoticeView(notice: String, closeClick: () -> Unit) {
    // Starts true, so the marquee keeps looping until the close icon is tapped; it is remembered
    // only for the life of this composition.
    var showView by remember { mutableStateOf(true) }
    Card(modifier = Modifier
        .shadow(
            elevation = 0.dp,
            shape = RoundedCornerShape(0.dp),
            ambientColor = Color(0x1A476DF3),
            spotColor = Color(0x1A476DF3)
        )
        .background(Color.White)
        .padding(16.dp, 5.dp)
    ) {
        // CenterEnd places the close-icon row at the right edge, drawn over the text row. The text
        // row's 26dp end padding equals the 16dp icon plus the 10dp spacer after it, so the text's
        // width ends before the icon.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFEFF2FC)),
            contentAlignment = Alignment.CenterEnd,
        ) {
            Row(
                modifier = Modifier
                    .padding(16.dp, 16.dp, 26.dp, 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.icon_notice_small),
                    contentDescription = "",
                    modifier = Modifier.size(18.dp)
                )
                SpacerWidth(width = 15.dp)
                // The edge color matches the Box background 0xFFEFF2FC, so the left fade blends
                // into it.
                MarqueeText(text = notice, gradientEdgeColor = Color(0xFFEFF2FC), color = Color.Gray, showView = showView)
            }
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.mipmap.bth_close_red),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .clickableNoRipper {
                            showView = false
                            closeClick()
                        },
                    colorFilter = ColorFilter.tint(Color.Gray)
                )
                SpacerWidth(width = 10.dp)
            }
        }
    }
}

/**
 * Shows single-line text that scrolls right to left without end when it is wider than the incoming
 * max width, with a gap of two thirds of that width before a repeated copy. When the text fits, it
 * is shown as a plain full-width Text and offset is held at 0. Every styling parameter goes
 * unchanged to each Text it creates, and maxLines is fixed at 1.
 */
@Composable
fun MarqueeText(
    /*语句*/
    text: String,
    /*容器 */
    modifier: Modifier = Modifier,
    /*文本 */
    textModifier: Modifier = Modifier,
    /*遮盖色气 */
    gradientEdgeColor: Color = Color.White,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
    showView: Boolean = true
) {

    // Every copy gets identical styling, so the main, fitting and repeated copies measure to the
    // same size; only the modifier differs.
    val createText: @Composable (modifier: Modifier) -> Unit = { _modifier ->
        Text(
            text = text,
            modifier = _modifier,
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontFamily = fontFamily,
            fontWeight = fontWeight,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = 1,
            onTextLayout = onTextLayout,
            style = style
        )
    }
    //文本的偏移（默认不偏移）
    var offset by remember { mutableStateOf(0) }
    //计算文本的布局
    val textLayoutInfoState = remember { mutableStateOf<TextLayoutInfo?>(null) }
    // The effect below keeps running across recompositions, so it reads showView through this
    // updated state to see the latest value without restarting.
    val currentShowView by rememberUpdatedState(showView)
    //启动动画的条件,textLayoutInfoState发生变化的时候执行参数代码块中的代码
    LaunchedEffect(textLayoutInfoState.value) {
        //文本布局信息
        val textLayoutInfo = textLayoutInfoState.value ?: return@LaunchedEffect
        //文本的宽度小于容器的宽度，不需要滚动动画
        if (textLayoutInfo.textWidth <= textLayoutInfo.containerWidth) return@LaunchedEffect
        // Guards the division in the duration below. textWidth includes the gap, so it can exceed
        // a zero container width.
        if (textLayoutInfo.containerWidth == 0) return@LaunchedEffect
        //无限重复动画
        while (true) {
            //执行一次动画周期的时间
            val duration = (textLayoutInfo.textWidth * 7500) / textLayoutInfo.containerWidth
            // Duration grows with how far the text travels, at 7500 ms per container width. For a
            // 300px container and 400px text, the gap is 200, textWidth is 600 and the duration is
            // 600*7500/300 = 15000 ms, after a 1000 ms start delay. The target -textWidth moves
            // the second copy, which starts textWidth to the right, to exactly x = 0, so
            // restarting from 0 shows no jump.
            val animation = TargetBasedAnimation(
                animationSpec = tween(
                    durationMillis = duration,
                    delayMillis = 1000,//默认的等待时间
                    easing = LinearEasing
                ),
                typeConverter = Int.VectorConverter,
                initialValue = 0,
                targetValue = -textLayoutInfo.textWidth

            )
            //动画开始的时间
            val startTime = withFrameNanos { frameTime -> frameTime }
            // Each frame reads the frame clock and sets offset from the elapsed nanoseconds.
            // offset is read during measurement, so each write remeasures and moves the text.
            do {
                //动画已进行的时间
                val playTime = withFrameNanos { frameTime -> frameTime } - startTime
                //动画的值 Int
                offset = animation.getValueFromNanos(playTime)
            } while (!animation.isFinishedFromNanos(playTime))
            //动画播放完一个周期的等待时间
            delay(1000)
            // showView is checked only here, after a full cycle and the one-second pause. Breaking
            // leaves offset at -textWidth, where the second copy sits at x = 0, so the text looks
            // unscrolled.
            if (!currentShowView) {
                break
            }
        }
    }
    //动画的播放条件
    SubcomposeLayout(modifier = modifier.clipToBounds()) { constraints ->
        //文本宽度不受限制
        val textConstraints = constraints.copy(
            maxWidth = Constraints.Infinity
        )
        //主文本，用于计算宽度，判断说是否需要滚动效果
        val mainTextMeasurable =
            subcompose(MarqueeLayers.MainText) { createText(textModifier) }
        //获取当文本高
        val mainTextPlaceable = mainTextMeasurable.first().measure(textConstraints)
        //第二个文本的参考占位文本
        var secondTextRes: Pair<Placeable, Int>? = null
        //渐变色气
        var gradientPlaceable: Placeable? = null

        //如果当前文本宽度小于容器宽度
        if (mainTextPlaceable.width <= constraints.maxWidth) {
            //展示一个最原本的Text 展示当前会有的样式
            val secondTextMeasurable = subcompose(MarqueeLayers.SecondaryText) {
                // In the fitting case, the copy fills the width so textAlign can position it, and
                // it is measured with the real constraints rather than unbounded ones.
                createText(textModifier.fillMaxWidth())
            }
            //第二个文本的可测量
            val secondTextPlaceable = secondTextMeasurable.first().measure(constraints)
            // Setting the info to null changes the effect key, which cancels any running scroll
            // loop. offset is reset so that scrolling starts from 0 if the text overflows again
            // later.
            textLayoutInfoState.value = null
            offset = 0
            //只放置这一个文本
            return@SubcomposeLayout layout(constraints.maxWidth, secondTextPlaceable.height) {
                secondTextPlaceable.place(x = offset, y = 0)
            }
        }
        //中间间隔
        val spaceWidth =
            (constraints.maxWidth * 2) / 3

        //当文本需要滚动的时候
        textLayoutInfoState.value = TextLayoutInfo(
            textWidth = mainTextPlaceable.width + spaceWidth,
            containerWidth = constraints.maxWidth
        )

        //第二个文字的偏移量
        val secondTextOffset = mainTextPlaceable.width + offset + spaceWidth
        //计算废弃的空间
        val availableWidth = constraints.maxWidth - secondTextOffset
        // The second copy starts at mainWidth + gap + offset and is composed only once it reaches
        // the container. With a 300 container, 400 text and a 200 gap, it starts at 600 + offset,
        // so it appears once offset drops below -300.
        if (availableWidth > 0) {
            val secondTextMeasurable =
                subcompose(MarqueeLayers.SecondaryText) { createText(textModifier) }
            //第二个文本同样不限制宽度
            val secondTextConstraints = textConstraints.copy(maxWidth = Constraints.Infinity)
            //第二个文字 （Measurable）的可测量视图
            val secondMeasure = secondTextMeasurable.first()
            //第二个文字的可测量的图 (Placeable)
            val secondTextPlaceable = secondMeasure.measure(secondTextConstraints)
            // Keeps the placeable together with its x, so the placement block below reuses the
            // offset computed here.
            secondTextRes = Pair(secondTextPlaceable, secondTextOffset)
        }
        //然后建立渐变的效果
        val gradientMeas =
            subcompose(
                MarqueeLayers.EdgesGradient
            ) {
                // The fade runs from the edge color to transparent across 10dp at the left edge,
                // masking text as it scrolls out. It is built only in the overflowing case.
                GradientEdge(gradientEdgeColor, Color.Transparent)
            }
        // The height is capped at the main text's height, which is also the container height, so
        // fillMaxHeight in GradientEdge spans exactly the text line.
        gradientPlaceable = gradientMeas.first().measure(
            constraints.copy(
                maxHeight = mainTextPlaceable.height
            )
        )

        //容器的高度等于主文本的高度
        val containerHeight = mainTextPlaceable.height

        //布局
        layout(constraints.maxWidth, containerHeight) {
            //主文字的水平偏移量
            mainTextPlaceable.place(x = offset, y = 0)
            // Null while the second copy is still to the right of the visible area.
            secondTextRes?.let {
                val (placeable, offsetX) = it
                //第二个文字的水平偏移量
                placeable.place(x = offsetX, y = 0)
            }
            //渐变色效果放置
            gradientPlaceable?.place(x = 0, y = 0)
        }
    }
}

/**
 * A 10dp-wide box that fills the given height with a left-to-right gradient from startColor to
 * endColor.
 */
@Composable
private fun GradientEdge(startColor: Color, endColor: Color) {
    Box(
        modifier = Modifier
            .width(10.dp)
            .fillMaxHeight()
            .background(
                brush = Brush.horizontalGradient(
                    colorStops = arrayOf(
                        Pair(0.0f, startColor),
                        Pair(1.0f, endColor),
                    )
                )
            )
    )
}
