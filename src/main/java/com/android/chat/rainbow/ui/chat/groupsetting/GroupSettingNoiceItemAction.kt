/*
 * A () -> Unit whose invoke does nothing when called.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

object GroupSettingNoiceItemAction : () -> Unit {
    override fun invoke() {

    }
}
