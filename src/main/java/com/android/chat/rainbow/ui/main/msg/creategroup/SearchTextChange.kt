/*
 * Change handler for the search field that passes each new text to the view model's setSearchText.
 */
package com.android.chat.rainbow.ui.main.msg.creategroup

internal class SearchTextChange(private val activity: SelectFriendsActivity) :
    Function1<String, Unit> {
    override fun invoke(text: String) {
        activity.viewModel.setSearchText(text)
    }
}
