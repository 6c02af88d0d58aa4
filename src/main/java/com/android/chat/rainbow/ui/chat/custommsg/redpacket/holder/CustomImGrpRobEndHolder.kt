/*
 * Shows a group-chat notice that someone's red packet has been fully claimed. layoutViews hides
 * the text, remembers the bound message, then asks getUserRemakeForCallBack for the sender's
 * display name. That answer may come back later from an IM SDK callback. When it does, the
 * callback builds "name的红包<betweenTime>已领完" and shows the text. The boundMsg identity check drops
 * answers that arrive after a recycled holder has been bound to another message.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder

import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImGrpRobEndBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImGrpRobEndResult
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

/**
 * 红包领完
 * */
class CustomImGrpRobEndHolder(itemView: View?) :
    MessageBaseHolder<CustomImGrpRobEndBean>(itemView) {
    private var composeView: ComposeView?=null
    internal var tvContent: TextView?=null
    private var boundMsg: CustomImGrpRobEndBean?=null
    init {
        composeView=itemView?.findViewById(R.id.compose_view)
        tvContent = itemView?.findViewById(R.id.tvContent)
    }
  override   fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_grp_rob_new
    }

    override fun layoutViews(msg: CustomImGrpRobEndBean?, position: Int) {
        super.layoutViews(msg, position)
        val data=msg?.getData()
        var textStr:SpannableString?=null
        val context=itemView?.context
        // Hidden first so a recycled row does not show the previous message's text while the name
        // lookup is pending.
        tvContent?.visibility=View.GONE
        // Set before the lookup starts, because both callbacks compare their own msg against it.
        boundMsg=msg
        // sendType 2 adds a space before 已领完. Any other value, including null data, takes the else
        // branch. For example, name "Tom" with betweenTime 30 gives "Tom的红包30 已领完".
        if (data?.sendType==2){
            getUserRemakeForCallBack(data.sendUserId?:"",data.sendUsername?:"",remakeCallBack = object : RemakeCallBack {
                override fun callBack(str1: String) {
                    // A later bind has replaced boundMsg, so this stale answer must not overwrite
                    // the row.
                    if (boundMsg!==msg) return
                    val str2=data?.betweenTime.toString()
                    textStr= SpannableString(str1+"的红包"+str2+" 已领完")
                    tvContent?.text=textStr
                    tvContent?.visibility=View.VISIBLE
                }
            })
        } else{
            getUserRemakeForCallBack(data?.sendUserId?:"",data?.sendUsername?:"",remakeCallBack = object : RemakeCallBack {
                override fun callBack(str1: String) {
                    // Same stale-bind guard as the sendType 2 branch.
                    if (boundMsg!==msg) return
                    val str2=data?.betweenTime.toString()
                    textStr= SpannableString(str1+"的红包"+str2+"已领完")
                    tvContent?.text=textStr
                    tvContent?.visibility=View.VISIBLE
                }
            })
        }
    }

}
