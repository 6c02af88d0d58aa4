/*
 * Click action that closes the hosting edit activity via finish().
 */
package com.android.chat.rainbow.ui.main.profile.editinfo

internal class EditUserInfoFinishAction(private val activity: EditUserInfoActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}
