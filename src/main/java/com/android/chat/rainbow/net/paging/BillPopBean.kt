/*
 * A selectable bill filter option with a display title, an objectType value and a mutable selected
 * flag that defaults to false.
 */
package com.android.chat.rainbow.net.paging

data class BillPopBean(
    val title: String,
    val objectType: String,
    var isSelect: Boolean = false
)
