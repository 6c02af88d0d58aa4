/*
 * A single-method callback that hands a remake string back to its caller.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder

interface RemakeCallBack {
    fun callBack(remake:String)
}
