/*
 * Binds a one-to-one red packet or transfer bubble, choosing its texts and images from the message
 * payload and from whether a matching record exists in the local database. layoutVariableViews
 * fills the time and money fields at once. It then launches an IO coroutine in the lifecycle scope
 * of the row's context to query the record, and switches to the main thread to apply the opened or
 * unopened look. On each bind, loadJob is cancelled and replaced, so a lookup started for an
 * earlier message on this recycled holder is abandoned.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.chat.rainbow.R
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.database.MyAppDatabase
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomPrivateSendBean
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomPrivateSendResult
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomPrivateSendHolder @Inject constructor(itemView: View?)  : MessageContentHolder<CustomPrivateSendBean>(itemView) {
     private var tvSendName: TextView? = null
     /**
      * Formats createTime as a date plus 24-hour time. A missing time becomes 0L and so shows the
      * epoch in the device time zone.
      */
     var sdf  = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Gives the red packet amount two decimal places, e.g. "12.5" becomes "12.50" and the default
     * "0.0" becomes "0.00".
     */
    var decimalFormat = DecimalFormat("0.00")
    var imBg: ImageView? = null
    var im_redpack_icon: ImageView? = null
    private var tvMoney: TextView? = null
    var tvRemark: TextView? = null
    private var tvTime: TextView? = null
    var tvType: TextView? = null
    var tv_left_bottom: TextView? = null
    /**
     * Coroutine for the current bind's database lookup, kept so the next bind can cancel it.
     */
    private var loadJob: Job? = null

    init {
        imBg = itemView?.findViewById(R.id.ivBg)
        im_redpack_icon = itemView?.findViewById(R.id.im_redpack_icon)
        tvMoney = itemView?.findViewById(R.id.tvMoney)
        tvRemark = itemView?.findViewById(R.id.tvRemark)
        tvTime = itemView?.findViewById(R.id.tvTime)
        tvType = itemView?.findViewById(R.id.tvType)
        tv_left_bottom = itemView?.findViewById(R.id.tv_left_bottom)
    }

    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_grp_send
    }

    override fun layoutVariableViews(msg: CustomPrivateSendBean?, position: Int) {
        setMessageBubbleBackground(0)
        setMessageBubbleZeroPadding()
        val customPrivateSendResult: CustomPrivateSendResult? = msg?.customPrivateSendResult
        val remark = customPrivateSendResult?.remark ?: ""
        val createTime = customPrivateSendResult?.createTime ?: 0L
        tvTime?.setText(sdf.format(Date(createTime)))
        tvMoney?.setText(customPrivateSendResult?.money ?: "")
        // The raw amount is set but hidden. The visible amount is written later into tvRemark or
        // tvType, depending on the branch.
        tvMoney?.visibility = View.INVISIBLE
        // Only a context that is a LifecycleOwner yields a scope. Otherwise no job is launched,
        // and the icon, background and type text are not updated for this bind.
        val lifecycleOwner = itemView.context as? LifecycleOwner
        loadJob?.cancel()
        loadJob = lifecycleOwner?.lifecycleScope?.launch(Dispatchers.IO) {
            // 在IO线程中进行耗时的数据库操作
            val redPacketDao = MyAppDatabase.getDatabase(context = MyApplication.getInstance()).redPacketDao()
            // A missing id queries with an empty string. A returned record marks the packet or
            // transfer as claimed, and null marks it as unclaimed.
            val redPacket = redPacketDao.getRedPacketById(customPrivateSendResult?.id ?: "")

            // View changes must run on the main thread, so the query result is handed back here
            // from the IO dispatcher.
            withContext(Dispatchers.Main) {
                // An effect of 2 selects the transfer layout, with the amount in tvRemark. Every
                // other value, including a null payload, falls to the red packet layout, with the
                // remark in tvRemark and the formatted amount in tvType.
                if (customPrivateSendResult?.effect == 2) {
                    // 显示转账金额
                    tvRemark?.text = "￥" + (customPrivateSendResult.money ?: "")
                    tvType?.text = "发起了一笔转账"

                    if (redPacket != null) {
                        // 已领取的转账消息
                        im_redpack_icon?.setImageResource(R.mipmap.im_trans_small_opened)
                        if (msg!!.isSelf) {
                            imBg?.setImageResource(R.mipmap.im_exclusive_opened_bg)
                        } else {
                            imBg?.setImageResource(R.mipmap.im_exclusive_opened_bg)
                        }
                    } else {
                        // 未领取的转账消息
                        im_redpack_icon?.setImageResource(R.mipmap.im_trans_small)
                        if (msg!!.isSelf) {
                            imBg?.setImageResource(R.mipmap.im_exclusive_bg)
                        } else {
                            imBg?.setImageResource(R.mipmap.im_exclusive_bg)
                        }
                    }
                    tv_left_bottom?.text = "ch转账"
                    tv_left_bottom?.setTextColor(itemView.context.resources.getColor(R.color.white))
                } else {
                    tvRemark?.text = if(remark.isEmpty()) "恭喜发财，大吉大利" else remark
                    // The amount defaults to "0.0" when absent, so the formatting below has a
                    // number to parse.
                    var money: String = msg?.customPrivateSendResult?.money ?: "0.0"
                    if (redPacket != null) {
                        im_redpack_icon?.setImageResource(R.mipmap.im_redpack_small_opened)
                        if (msg!!.isSelf) {
                            imBg?.setImageResource(R.mipmap.im_redpacket_opened_bg)
                        } else {
                            imBg?.setImageResource(R.mipmap.im_redpacket_opened_bg)
                        }
                        tvType?.text = decimalFormat.format(money.toDouble())+""
                    } else {
                        im_redpack_icon?.setImageResource(R.mipmap.im_redpack_small)
                        if (msg!!.isSelf) {
                            imBg?.setImageResource(R.mipmap.im_redpacket_bg)
                        } else {
                            imBg?.setImageResource(R.mipmap.im_redpacket_bg)
                        }
                        tvType?.text = decimalFormat.format(money.toDouble())+""
                    }
                    tv_left_bottom?.text = "ch红包"
                    tv_left_bottom?.setTextColor(itemView.context.resources.getColor(R.color.white))
                }
            }
        }
    }
}
