// Stand-in for TitleBar's SelectorDrawable: a StateListDrawable built from per-state drawables.
package com.hjq.bar

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

class SelectorDrawable private constructor() : StateListDrawable() {

    /**
     * This stub's builder keeps only pressed, focused and default states, fewer than the library's
     * builder offers.
     */
    class Builder {
        private var default: Drawable? = null
        private var focused: Drawable? = null
        private var pressed: Drawable? = null

        fun setDefault(drawable: Drawable): Builder = apply { default = drawable }
        fun setFocused(drawable: Drawable): Builder = apply { focused = drawable }
        fun setPressed(drawable: Drawable): Builder = apply { pressed = drawable }

        fun build(): SelectorDrawable = SelectorDrawable().apply {
            pressed?.let { addState(intArrayOf(android.R.attr.state_pressed), it) }
            focused?.let { addState(intArrayOf(android.R.attr.state_focused), it) }
            default?.let { addState(intArrayOf(), it) }
        }
    }
}
