/*
 * Wraps one website string as an immutable value with generated equality and copy.
 */
package com.android.chat.rainbow.ui.complaint

data class Config(
    val website: String
)
