/*
 * Click action that sets the view model's introduce-dialog flag to true, opening that dialog.
 */
package com.android.chat.rainbow.ui.main.profile.editinfo

internal class EditUserInfoShowIntroduceDialog(private val activity: EditUserInfoActivity) :
    () -> Unit {
    override fun invoke() = activity.viewModel.setShowIntroduceDialog(true)
}
