/*
 * Passes the activity itself to the view model's openAlbums call.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

class OpenAlbums(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.openAlbums(activity)
    }
}
