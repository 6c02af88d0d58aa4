/*
 * Builds an edge sheet on top of Compose's Dialog. usePlatformDefaultWidth is off and a full-size
 * Box fills the window. The Box aligns the content against the chosen edge, and AnimatedVisibility
 * slides the content in from that same edge. Taps on the backdrop call onDismiss only when
 * dismissOnClickOutside is set. Back presses are handled by the Dialog's own properties.
 */
package com.android.chat.rainbow.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.android.chat.rainbow.ext.clickableNoRipper

/**
 * The two dismiss flags are passed to DialogProperties. direction chooses both the content's
 * alignment and the direction of its slide-in.
 */
class AnyPopDialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val direction: DirectionState = DirectionState.BOTTOM,
)

/**
 * A full-screen dialog whose content slides in from the edge [AnyPopDialogProperties.direction]
 * names and sits against that edge.
 */
@Composable
fun AnyPopDialog(
    modifier: Modifier = Modifier,
    properties: AnyPopDialogProperties = AnyPopDialogProperties(),
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = properties.dismissOnBackPress,
            dismissOnClickOutside = properties.dismissOnClickOutside,
            usePlatformDefaultWidth = false
        )
    ) {
        // Starting at false with a target of true makes AnimatedVisibility play the enter slide
        // once, when the dialog first composes. remember keeps the animation from restarting on
        // recomposition. The state never goes back to false, so closing the dialog has no exit
        // animation.
        val visible = remember { MutableTransitionState(false).apply { targetState = true } }
        Box(
            Modifier
                .fillMaxSize()
                .clickableNoRipper { if (properties.dismissOnClickOutside) onDismiss() },
            contentAlignment = when (properties.direction) {
                DirectionState.TOP -> Alignment.TopCenter
                DirectionState.LEFT -> Alignment.CenterStart
                DirectionState.RIGHT -> Alignment.CenterEnd
                DirectionState.BOTTOM -> Alignment.BottomCenter
            }
        ) {
            AnimatedVisibility(
                visibleState = visible,
                enter = when (properties.direction) {
                    // The offset lambda receives the content's full height. Returning -it starts
                    // the content that far above its resting place; for example, a 300 px sheet
                    // starts at y = -300.
                    DirectionState.TOP -> slideInVertically { -it }
                    DirectionState.LEFT -> slideInHorizontally { -it }
                    DirectionState.RIGHT -> slideInHorizontally { it }
                    DirectionState.BOTTOM -> slideInVertically { it }
                }
            ) {
                // a tap on the content itself is not a tap outside
                Box(modifier.clickableNoRipper { }) { content() }
            }
        }
    }
}
