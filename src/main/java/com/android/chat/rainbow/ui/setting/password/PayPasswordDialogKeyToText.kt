/*
 * Passes each slot string through unchanged when the password slots are joined.
 */
package com.android.chat.rainbow.ui.setting.password

internal object PayPasswordDialogKeyToText : Function1<String, CharSequence> {
    override fun invoke(it: String): CharSequence {
        return it
    }
}
