/*
 * Starts CustomSearchMainActivity from this activity with an explicit Intent that carries no
 * extras, so no group id is passed along.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import android.content.Intent

import com.android.chat.rainbow.ui.chat.search.CustomSearchMainActivity

class StartCustomSearch(private val activity: GroupSettingActivity) : () -> Unit {
    override fun invoke() {
        Intent(activity, CustomSearchMainActivity::class.java).apply {
            activity.startActivity(this)
        }
    }


}
