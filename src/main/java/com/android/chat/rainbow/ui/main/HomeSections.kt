/*
 * Defines the four bottom tabs in display order, each with a title, a selected icon and an
 * unselected icon.
 */
package com.android.chat.rainbow.ui.main

import com.android.chat.rainbow.R

/**
 * Ordinals 0 to 3 line up with the page positions in MyFragmentStateAdapter.createFragment.
 */
enum class HomeSections(
    val title: String,
    val icon: Int,
    val unselectedIcon: Int
) {
    MSG("消息", R.mipmap.tab_bth_message_sselect, R.mipmap.tab_bth_message_normal),
    COMMUNITY("联系人", R.mipmap.tab_bth_contact_sselect, R.mipmap.tab_bth_contact_normal),
    NICENUMBE("靓号商城", R.mipmap.tab_bth_nice_number_hover, R.mipmap.tab_bth_nice_number_normal),
    PROFILE("我的", R.mipmap.tab_bth_user_hover, R.mipmap.tab_bth_user_normal)
}
