package com.android.chat.rainbow.ui.chat.bannedtopost

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Returns [CreationExtras] for the given activity and optional [extrasProducer].
 *
 * @param extrasProducer An optional function to produce [CreationExtras]. If not provided,
 *   the activity's default creation extras will be used.
 * @param activity The activity for which to obtain default [CreationExtras].
 */
class BannedToPostBlackListActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * A supplied producer fully replaces the activity defaults, with no merging. The defaults are
     * used only when no producer is given.
     */
    override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
