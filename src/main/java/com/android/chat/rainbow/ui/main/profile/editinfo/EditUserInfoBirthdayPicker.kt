/*
 * Click action that calls the view model's showBirthdayPicker with the activity.
 */
package com.android.chat.rainbow.ui.main.profile.editinfo

internal class EditUserInfoBirthdayPicker(private val activity: EditUserInfoActivity) : () -> Unit {
    override fun invoke() = activity.viewModel.showBirthdayPicker(activity)
}
