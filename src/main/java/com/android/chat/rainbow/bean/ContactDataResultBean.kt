/*
 * Immutable contact record whose id, img and name must all be non-null strings.
 */
package com.android.chat.rainbow.bean

data class ContactDataResultBean(val id: String, val img: String, val name: String) {}
