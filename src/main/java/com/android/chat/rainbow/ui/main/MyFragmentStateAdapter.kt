/*
 * Supplies the four main-screen pages to a ViewPager2, in HomeSections order: MsgFragment,
 * ContactFragment, NiceNumberFragment, MyFragment.
 */
package com.android.chat.rainbow.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.android.chat.rainbow.ui.main.contact.ContactFragment
import com.android.chat.rainbow.ui.main.msg.MsgFragment
import com.android.chat.rainbow.ui.main.nicenumber.NiceNumberFragment
import com.android.chat.rainbow.ui.main.profile.MyFragment

class MyFragmentStateAdapter(
    fragmentActivity: FragmentActivity,
) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Gives the page count; createFragment makes each page anew. Keep this order aligned with
     * HomeSections so each tab position maps to its page.
     */
    val fragments: List<Fragment> =  listOf(
        MsgFragment.newInstance(),
        ContactFragment.newInstance(),
        NiceNumberFragment.newInstance(),
        MyFragment.newInstance()
    )

    /**
     * Always 4, so the pager only asks for positions 0 to 3.
     */
    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Positions 0 to 3 each get a new instance. Any other position falls back to the prebuilt
     * list, where an index of 4 or more would throw IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> MsgFragment.newInstance()
            1 -> ContactFragment.newInstance()
            2 -> NiceNumberFragment.newInstance()
            3 -> MyFragment.newInstance()
            else -> fragments[position]
        }
    }
}
