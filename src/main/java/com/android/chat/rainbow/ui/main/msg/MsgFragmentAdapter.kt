/*
 * Supplies a ViewPager2 with a fixed list of fragments. The page count is the list size, and each
 * page is the fragment at that index.
 */
package com.android.chat.rainbow.ui.main.msg

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Description: ViewPager2 的 fragmentAdapter
 */
class MsgFragmentAdapter(fragment: Fragment, private val fragmentList: List<Fragment>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = fragmentList.size

    /**
     * The position must be in 0 until fragmentList.size, or the list lookup throws.
     */
    override fun createFragment(position: Int): Fragment = fragmentList[position]
}
