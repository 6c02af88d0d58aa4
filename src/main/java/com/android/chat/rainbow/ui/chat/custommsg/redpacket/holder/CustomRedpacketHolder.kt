/*
 * Binds a custom red-packet chat message to its bubble: it sets the remark, creation time and
 * amount straight away, then asks the local database whether this red packet has a stored record.
 * Whether a record exists and whether the message names addressees pick one of four looks:
 * ordinary or exclusive, each unopened or opened. The addressee list is kept on the holder and
 * refilled on each bind. The background lookup that chooses the look writes to the views on the
 * main thread afterwards.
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
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImGrpSendBean
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The layout's views are looked up once, in init, and are reused on every later bind of this
 * holder.
 */
class CustomRedpacketHolder @Inject constructor(itemView: View?) :
    MessageContentHolder<CustomImGrpSendBean?>(itemView) {
    var imBg: ImageView? = null
    var im_redpack_icon: ImageView? = null
    private var tvMoney: TextView? = null
    var tvRemark: TextView? = null
    private var tvTime: TextView? = null
    var tvType: TextView? = null
    private var tvSendName: TextView? = null
    var tv_left_bottom: TextView? = null
    var tv_red_money_new: TextView? = null
    /**
     * Turns createTime milliseconds into a local date-time string; each holder has its own
     * instance.
     */
    var sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Gives the amount exactly two decimals, so a money value of "12.5" shows as "12.50".
     */
    var decimalFormat: DecimalFormat = DecimalFormat("0.00")

    // Users an exclusive red packet is addressed to; empty for an ordinary red packet
    val appointUserIdList: MutableList<String> = ArrayList()

    /**
     * The database lookup started by the latest bind, kept so the next bind can cancel it.
     */
    private var lookupJob: Job? = null

    init {
        imBg = itemView?.findViewById(R.id.ivBg)
        im_redpack_icon=itemView?.findViewById(R.id.im_redpack_icon)
        this.tvMoney = itemView?.findViewById(R.id.tvMoney)
        this.tvRemark = itemView?.findViewById(R.id.tvRemark)
        this.tvTime = itemView?.findViewById(R.id.tvTime)
        this.tvType = itemView?.findViewById(R.id.tvType)
        this.tvSendName = itemView?.findViewById(R.id.tvSendName)
        this.tv_left_bottom = itemView?.findViewById(R.id.tv_left_bottom)
        tv_red_money_new = itemView?.findViewById(R.id.tv_red_money_new)
    }

    /**
     * The red-packet layout is supplied as the bubble's variable content.
     */
    override fun getVariableLayout(): Int {
        return R.layout.tui_im_custom_grp_send
    }

    /**
     * The bubble background and padding are cleared first, so the red-packet images fill the whole
     * bubble.
     */
    override fun layoutVariableViews(msg: CustomImGrpSendBean?, position: Int) {
        setMessageBubbleBackground(0)
        setMessageBubbleZeroPadding()
        // The list is cleared on every bind and refilled only when the message carries addressees.
        appointUserIdList.clear()
        msg?.customGrpSendResult?.appointUserId?.let { appointUserId ->
            appointUserId.forEach{userId->
                appointUserIdList.add(userId)
            }
        }

        var remark: String = msg?.customGrpSendResult?.remark ?: ""
        // A missing or empty remark falls back to the default wish text.
        if (tvRemark != null) tvRemark?.text = if (remark.isEmpty()) "恭喜发财，大吉大利" else remark
        // A missing createTime becomes 0, which prints the epoch start in the local time zone.
        val time: Long = msg?.customGrpSendResult?.createTime ?: 0
        if (tvTime != null) tvTime?.text = sdf.format(Date(time))
        // A missing amount leaves only the currency sign.
        if (tvMoney != null) tvMoney?.text = "￥" + (msg?.customGrpSendResult?.money ?: "")
        // A holder can be rebound to another message before the earlier lookup finishes;
        // cancelling that lookup keeps its result from restyling the new message.
        lookupJob?.cancel()
        // The lookup runs only when the view's context is a LifecycleOwner; otherwise lookupJob
        // becomes null, and the icon, background, type text and labels keep whatever the previous
        // bind left.
        lookupJob = (itemView.context as? LifecycleOwner)?.lifecycleScope?.launch (Dispatchers.IO){
            val db = MyAppDatabase.getDatabase(MyApplication.instance)
            // The red packet's id is used to search local storage off the main thread.
            val localRedPacket =db.redPacketDao().getRedPacketById(msg?.customGrpSendResult?.id?:"")
            withContext(Dispatchers.Main){
                // A found record selects the opened images; no record selects the unopened ones.
                if (localRedPacket != null){
                    //红包已领取
                    if (appointUserIdList.isEmpty()){
                        //普通红包，已领完
                        im_redpack_icon?.setImageResource(R.mipmap.im_redpack_small_opened)
                        if (msg!!.isSelf){
                            imBg?.setImageResource(R.mipmap.im_redpacket_opened_bg)
                        } else {
                            imBg?.setImageResource(R.mipmap.im_redpacket_opened_bg)
                        }
                        // The type text shows the same two-decimal amount in all four cases.
                        if (tvType != null) tvType?.text =
                            "" + decimalFormat.format(
                                msg?.customGrpSendResult?.money?.toDouble() ?: 0.0
                            )
                        setRedTheme(true)
                        tv_left_bottom?.text="ch红包"
                    } else {
                        //专属红包已领完
                        im_redpack_icon?.setImageResource(R.mipmap.im_trans_small_opened)
                        if (msg!!.isSelf) {
                            imBg?.setImageResource(R.mipmap.im_exclusive_opened_bg)
                        } else {
                            imBg?.setImageResource(R.mipmap.im_exclusive_opened_bg)
                        }

                        // For an exclusive packet, the remark set earlier is replaced with the
                        // first addressee's name and a suffix, but only when the message lists at
                        // least one addressee name.
                        if (!msg?.customGrpSendResult?.appointUsername.isNullOrEmpty()) {
                            tvRemark?.text =
                                msg?.customGrpSendResult?.appointUsername?.get(0) + "的专属红包"
                        }
                        if (tvType != null) tvType?.text =
                            "" + decimalFormat.format(
                                msg?.customGrpSendResult?.money?.toDouble() ?: 0.0
                            )
                        setRedTheme(false)
                        tv_left_bottom?.text="ch定向"
                        // The exclusive looks clear this view, while the ordinary looks leave its
                        // earlier text unchanged.
                        tv_red_money_new?.text=""
                    }
                } else{
                    // With no addressees the packet is drawn as ordinary; otherwise it is drawn as
                    // exclusive.
                    if (appointUserIdList.isEmpty()) {
                        //普通
                        im_redpack_icon?.setImageResource(R.mipmap.im_redpack_small)
                        if (msg!!.isSelf) {
                            imBg?.setImageResource(R.mipmap.im_redpacket_bg)
                        } else {
                            imBg?.setImageResource(R.mipmap.im_redpacket_bg)
                        }

                        if (tvType != null) tvType?.text =
                            "" + decimalFormat.format(
                                msg?.customGrpSendResult?.money?.toDouble() ?: 0.0
                            )
                        setRedTheme(true)
                        tv_left_bottom?.text="ch红包"
                    } else {
                        //专属
                        im_redpack_icon?.setImageResource(R.mipmap.im_trans_small)
                        if (msg!!.isSelf) {
                            imBg?.setImageResource(R.mipmap.im_exclusive_bg)
                        } else {
                            imBg?.setImageResource(R.mipmap.im_exclusive_bg)
                        }

                        if (!msg?.customGrpSendResult?.appointUsername.isNullOrEmpty()) {
                            tvRemark?.text =
                                msg?.customGrpSendResult?.appointUsername?.get(0) + "的专属红包"
                        }
                        if (tvType != null) tvType?.text =
                            "" + decimalFormat.format(
                                msg?.customGrpSendResult?.money?.toDouble() ?: 0.0
                            )
                        setRedTheme(false)
                        tv_left_bottom?.text="ch定向"
                        tv_red_money_new?.text=""
                    }
                }
            }
        }

    }

    /**
     * Called with true for ordinary red packets and false for exclusive ones, in both the opened
     * and unopened cases.
     */
    fun setRedTheme(isLuck: Boolean) {
    }

}
