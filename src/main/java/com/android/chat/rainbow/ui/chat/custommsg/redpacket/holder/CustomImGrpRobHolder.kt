/*
 * Shows a notice that one user took another user's red packet. Two name lookups run one inside the
 * other. The first resolves the claimer. The second resolves the sender and passes the claimer's
 * name as myself, so if both are the current user the sender reads "自己". Only after both answers
 * arrive, and only if the holder is still bound to the same message, is "A领取了B的红包" built, partly
 * colored red and shown.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.color
import com.android.chat.rainbow.ext.toColorStr
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImGrpRobBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImGrpRobResult
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder

/**
 * 领取了某人红包holder
 * */
class CustomImGrpRobHolder(itemView: View?) :
    MessageBaseHolder<CustomImGrpRobBean>(itemView) {
    private var composeView: ComposeView?=null
    internal var tvContent: TextView?=null
    private var boundMsg: CustomImGrpRobBean?=null
    init {
        composeView=itemView?.findViewById(R.id.compose_view)
        tvContent = itemView?.findViewById(R.id.tvContent)
    }
  override   fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_grp_rob_new
    }

    override fun layoutViews(msg: CustomImGrpRobBean?, position: Int) {
        super.layoutViews(msg, position)
        val data=msg?.getData()
        boundMsg=msg
        // Cleared so a recycled row does not keep earlier text while the lookups run.
        tvContent?.text=""
        // Captured now for the color lookup inside the nested callback.
        val context=tvContent?.context!!
        getUserRemakeForCallBack(data?.robUserId?:"",data?.robUsername?:"",remakeCallBack = object : RemakeCallBack {override fun callBack(str1: String) {
            // Passing str1 as myself lets the sender read "自己" when the claimer resolved to "你".
            getUserRemakeForCallBack(data?.sendUserId?:"",data?.sendUsername?:"",str1,object : RemakeCallBack {override fun callBack(str3: String) {
                if (boundMsg !== msg) return
                val str4= SpannableString(str1+"领取了"+str3+"的红包")
                // The range starts just after "的", which follows the sender name. For example,
                // "你领取了自己的红包" gives a start of 1+3+2+1=7, which is 红, and an end of 9.
                toColorStr(str4, IntRange(str1.length+"领取了".length+str3.length+1,str1.length+"领取了".length+str3.length+3),color(context,R.color.color_redpacket_red))
                tvContent?.visibility=View.VISIBLE;tvContent?.text=str4
            } })
        } })




    }
}
