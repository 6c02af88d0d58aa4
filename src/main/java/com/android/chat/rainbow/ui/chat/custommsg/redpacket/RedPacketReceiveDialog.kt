/*
 * Shows a red packet in a non-cancelable dialog, with the sender's avatar and name, a remark line,
 * a background and optional "open" and "details" controls. A caller builds it with newInstance,
 * which packs every value into the fragment arguments, and may attach an OnClickListener. init
 * finds the views, reads the arguments back into fields, wires the clicks, then picks what to show
 * from type and from whether the logged-in user sent the packet. onStart then stretches the dialog
 * window to full width and centres it.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import coil.load
import coil.transform.RoundedCornersTransformation

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.dp2px
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.view.BaseFragmentDialog

class RedPacketReceiveDialog : BaseFragmentDialog() {

    /**
     * Optional; with no listener set, the details and open clicks only dismiss the dialog.
     */
    private var listener: OnClickListener? = null

    fun setListener(listener: OnClickListener) {
        this.listener = listener
    }
    /**
     * The default of 1 equals RandomInvalidType, so a missing type shows the expired layout.
     */
    private var type: Int = 1 // 红包状态 默认无效类型
    private var head: String = ""
    private var fromUsername: String = ""
    private var remark: String = ""
    private var formUserId: String = ""//发包人id
    private var toUsername: String = "" // 接包人信息

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_red_packet_receive, container, false)

    private lateinit var tvLookDetail: TextView// 看看大家的手气
    private lateinit var ivHead: ImageView // 用户头像
    private lateinit var tvFormUsername: TextView // 发送用户名称
    private lateinit var tvRemark: TextView // 备注或者祝福语
    private lateinit var ivBg: ImageView // 背景图
    private lateinit var ivClose: ImageView // 关闭按钮
    private lateinit var clOpen: View // 拆开按钮

    /**
     * contentView must be non-null and hold every id below; a missing id makes the !! throw, and a
     * null view leaves the lateinit fields unset for the code that follows.
     */
    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        contentView?.apply {
            tvLookDetail = this.findViewById<TextView>(R.id.tvDetails)!!
            ivHead = this.findViewById<ImageView>(R.id.ivHead)!!
            tvFormUsername = this.findViewById<TextView>(R.id.tvFromUsername)!!
            tvRemark = this.findViewById<TextView>(R.id.tvRemark)!!
            ivBg = this.findViewById<ImageView>(R.id.ivBg)!!
            ivClose = this.findViewById<ImageView>(R.id.iv_close)!!
            clOpen = this.findViewById<View>(R.id.clOpen)!!
        }

        arguments?.let {
            // Missing string arguments become empty strings, so later comparisons and the remark
            // fallback never see null.
            type = it.getInt("type", RedPacketReceiveDialog.RandomInvalidType)
            head = it.getString("head") ?: ""
            fromUsername = it.getString("fromUsername") ?: ""
            remark = it.getString("remark") ?: ""
            formUserId = it.getString("formUserId") ?: ""
            toUsername = it.getString("toUsername") ?: ""
        }

        val user = getUserInfo()
        // The id is turned into text before it is compared with formUserId; with no user it
        // becomes the text "null".
        val userId = "${user?.id}"

        ivHead.load(head) {
            // The corner radius comes from dp2px(100f) on the hosting activity, so the dialog must
            // be attached when init runs.
            transformations(RoundedCornersTransformation(requireActivity().dp2px(100f).toFloat()))
        }
        tvFormUsername.text = "${fromUsername}送出的红包"

        // Each action tells the listener first and then closes; dismissAllowingStateLoss avoids
        // the exception that dismiss throws after the activity state has been saved.
        tvLookDetail.setOnClickListener {
            listener?.onLookDetail()
            dismissAllowingStateLoss()
        }
        clOpen.setOnClickListener {
            listener?.onReceive()
            dismissAllowingStateLoss()
        }
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // In the random kinds the details link is visible only to the sender, while the appointed
        // and private kinds always hide it. Expired or emptied packets use the exclusive
        // background and remove the open control with GONE. A type not listed here, such as 4,
        // leaves the views as inflated.
        when (type) {
            RedPacketReceiveDialog.RandomInvalidType -> {
                tvRemark.text = "此红包已过期"
                if (userId == formUserId) {
                    tvLookDetail.visibility = View.VISIBLE
                } else {
                    tvLookDetail.visibility = View.INVISIBLE
                }

                ivBg.setImageResource(R.mipmap.bg_red_exclusive)
                clOpen.visibility = View.GONE
            }
            RedPacketReceiveDialog.RandomUnReceiveType -> {
                // An empty remark falls back to the default blessing text; the same rule is used
                // for the appointed and private unreceived kinds.
                tvRemark.text = if(remark.isEmpty()) "恭喜发财，大吉大利" else remark
                if (userId == formUserId) {
                    tvLookDetail.visibility = View.VISIBLE
                } else {
                    tvLookDetail.visibility = View.INVISIBLE
                }

                ivBg.setImageResource(R.mipmap.bg_red)
                clOpen.visibility = View.VISIBLE
            }
            RedPacketReceiveDialog.AppointUnReceiveType -> {
                tvRemark.text = if(remark.isEmpty())  "恭喜发财，大吉大利"  else remark
                tvLookDetail.visibility = View.INVISIBLE
                ivBg.setImageResource(R.mipmap.bg_red)
                clOpen.visibility = View.VISIBLE
            }
            RedPacketReceiveDialog.AppointInvalidType -> {
                tvRemark.text = "此红包已过期"
                tvLookDetail.visibility = View.INVISIBLE

                ivBg.setImageResource(R.mipmap.bg_red_exclusive)
                clOpen.visibility = View.GONE
            }

            RedPacketReceiveDialog.RandomLootAll -> {
                val visibility: Int
                // Prefixing "" does not change userId, so this is the same sender check as in the
                // other random kinds.
                if(""+userId == formUserId){
                    visibility = View.VISIBLE
                }else{
                    visibility = View.INVISIBLE
                }

                tvLookDetail.visibility = visibility
                tvRemark.text = "手慢啦，此红包已抢完"
                ivBg.setImageResource(R.mipmap.bg_red_exclusive)
                clOpen.visibility = View.GONE
            }

            RedPacketReceiveDialog.PrivateUnReceiveType -> {
                tvRemark.text = if (remark.isEmpty()) "恭喜发财，大吉大利" else remark
                tvLookDetail.visibility = View.INVISIBLE
                ivBg.setImageResource(R.mipmap.bg_red)
                clOpen.visibility = View.VISIBLE
            }
            RedPacketReceiveDialog.PrivateInvalidType -> {
                tvLookDetail.visibility = View.INVISIBLE
                // Unlike the other expired kinds, a non-empty remark replaces the expiry text
                // here.
                tvRemark.text = if (remark.isEmpty()) "此红包已过期" else remark
                tvLookDetail.visibility = View.INVISIBLE
                ivBg.setImageResource(R.mipmap.bg_red_exclusive)
                clOpen.visibility = View.GONE
            }
        }
    }

    /**
     * Returns false to the base class's cancelable hook; the close icon and the two actions each
     * dismiss the dialog themselves.
     */
    override fun cancelable(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()

        val density = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(density)

        val dialog = this.dialog
        // Throws if the dialog or its window is absent; onStart runs after the dialog exists.
        val window = dialog!!.window!!
        val wlp = window.attributes
        // Full width plus centre gravity; the height is left as the layout params already had it.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.gravity = Gravity.CENTER
        dialog!!.window!!.attributes = wlp
    }

    companion object {

        /**
         * Values go into the arguments Bundle instead of a constructor, so Android can restore
         * them when it recreates the fragment; the keys must match the ones read in init.
         */
        fun newInstance(
            type: Int, // 红包状态
            head: String, // 用户头像
            fromUsername: String, // 发送用户名称
            remark: String, // 备注或者祝福
            formUserId: String,// 发包人id
            toUsername: String // 接包人信息
        ): RedPacketReceiveDialog {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("head", head)
            bundle.putString("fromUsername", fromUsername)
            bundle.putString("remark", remark)
            bundle.putString("formUserId", formUserId)
            bundle.putString("toUsername", toUsername)
            val fragment = RedPacketReceiveDialog()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * These codes are the values init switches on; 4 has no constant.
         */
        const val RandomInvalidType = 1 // 无效红包类型
        const val RandomUnReceiveType = 2 // 未领取红包类型
        const val AppointUnReceiveType = 3 // 未领取专属红包类型
        const val AppointInvalidType = 5 // 无效专属红包类型
        const val RandomLootAll = 6 // 手慢了
        const val PrivateUnReceiveType = 7 // 未领取私发红包类型
        const val PrivateInvalidType = 8 // 无效私发红包类型

    }

    /**
     * Both callbacks fire just before the dialog dismisses itself.
     */
    interface OnClickListener{
        fun onLookDetail() // 查看
        fun onReceive() // 拆开红包
    }

}
