/*
 * Adapts a given cancel action into a no-argument function object.
 */
package com.android.chat.rainbow.ui.update

/**
 * Cancel confirmation listener
 */
class CancelLambda(private val onCancel: () -> Unit): () -> Unit {

    override fun invoke() {
        onCancel()
    }

}
