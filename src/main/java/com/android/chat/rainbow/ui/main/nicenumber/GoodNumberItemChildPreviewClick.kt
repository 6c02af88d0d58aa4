package com.android.chat.rainbow.ui.main.nicenumber

/**
 * No-op click handler used by the preview.
 */
internal object GoodNumberItemChildPreviewClick : () -> Unit {
    /**
     * Intentionally empty, so clicks in the preview have no effect.
     */
    override fun invoke() {
    }
}
