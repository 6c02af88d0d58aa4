/*
 * Names four sides, top, left, right and bottom, as enum constants.
 */
package com.android.chat.rainbow.view

enum class DirectionState {
    TOP, LEFT,RIGHT,BOTTOM,
}
