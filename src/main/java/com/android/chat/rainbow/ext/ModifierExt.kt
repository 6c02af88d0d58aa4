/*
 * Adds a click handler after the existing modifiers with indication set to null, so presses show
 * no ripple; enabled = false turns the click off.
 */
package com.android.chat.rainbow.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

fun Modifier.clickableNoRipper(
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier = this.then(
    Modifier.clickable(
        interactionSource = MutableInteractionSource(),
        indication = null,
        enabled = enabled,
        onClick = onClick
    )
)
