// Stand-in for TitleBar's OnTitleBarListener: the click this app handles.
package com.hjq.bar

interface OnTitleBarListener {
    fun onLeftClick(titleBar: TitleBar?) {}
}
