/*
 * Click action that sets the view model's username-dialog flag to true, opening that dialog.
 */
package com.android.chat.rainbow.ui.main.profile.editinfo

internal class EditUserInfoShowUsernameDialog(private val activity: EditUserInfoActivity) :
    () -> Unit {
    override fun invoke() = activity.viewModel.setShowUsernameDialog(true)
}
