/*
 * Decides what a tap on a red packet message does: open a receive dialog or go straight to the
 * detail view. Group packets branch on a status passed in by the caller, and private packets
 * branch on the status held in their own bean. Each dialog is built from a numeric uxType, the
 * sender's head, username and remark, the sender id as a string and an optional appointed name.
 * The dialog's listener passes its buttons through to the caller's onReceive and onLookDetail
 * lambdas. The dialog is then shown on the supplied FragmentManager under one fixed tag, and a
 * status that matches no branch does nothing.
 */
package com.android.chat.rainbow.ui.chat.custommsg.redpacket.holder

import androidx.fragment.app.FragmentManager

import com.android.chat.rainbow.bean.PrivateRedPacketDetailResult
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.RedPacketReceiveDialog
import com.android.chat.rainbow.ui.chat.custommsg.redpacket.bean.CustomImGrpSendBean

object RedPacketClickManager {

    /**
     * status 0、1 弹出领取弹窗，status 2、3、4 直接查看详情
     */
    fun groupRedPacket(
        status: Int,
        bean: CustomImGrpSendBean?,
        childFragmentManager: FragmentManager,
        onReceive: () -> Unit,
        onLookDetail: () -> Unit,
    ) {
        val customImGrpSendResult = bean?.customGrpSendResult
        // Falls back to an empty list when the bean or its result is null, so a null bean picks
        // the non-appointed uxType.
        val appointUserId = customImGrpSendResult?.appointUserId ?: arrayListOf()
        when (status) {
            1 -> {
                //根据是否指定领取人选择弹窗类型
                val uxType = if (appointUserId.isEmpty()) 2 else 3
                val head = customImGrpSendResult?.head ?: ""
                val username = customImGrpSendResult?.username ?: ""
                val remark = customImGrpSendResult?.remark ?: ""
                // Kotlin's toString on a null receiver yields the text "null", so a missing userId
                // reaches the dialog as that string rather than as null.
                val userId = customImGrpSendResult?.userId.toString()
                //指定领取人名字
                val name = when (uxType) {
                    // Only the first appointed name is passed on, even if several users are
                    // appointed.
                    3 -> customImGrpSendResult?.appointUsername?.get(0) ?: ""
                    else -> ""
                }
                val dialog = RedPacketReceiveDialog.newInstance(
                    uxType,
                    head,
                    username,
                    remark,
                    userId,
                    name
                )
                // The listener adds no logic of its own and forwards each button unchanged to the
                // matching caller lambda.
                dialog.setListener(object : RedPacketReceiveDialog.OnClickListener {
                    override fun onReceive() {
                        onReceive.invoke()
                    }

                    override fun onLookDetail() {
                        onLookDetail.invoke()
                    }

                })
                // Every branch uses the same tag, so each dialog instance is registered under
                // "RedPacketReceiveDialog" in the given manager.
                dialog.show(childFragmentManager, "RedPacketReceiveDialog")
            }

            // Built the same way as status 1 but with different codes: an empty appointee list
            // gives uxType 1, a non-empty one gives 5.
            0 -> {
                //根据是否指定领取人选择弹窗类型
                val uxType = if (appointUserId.isEmpty()) 1 else 5
                val head = customImGrpSendResult?.head ?: ""
                val username = customImGrpSendResult?.username ?: ""
                val remark = customImGrpSendResult?.remark ?: ""
                val userId = customImGrpSendResult?.userId.toString()
                val name = when (uxType) {
                    5 -> customImGrpSendResult?.appointUsername?.get(0) ?: ""
                    else -> ""
                }
                val dialog = RedPacketReceiveDialog.newInstance(
                    uxType,
                    head,
                    username,
                    remark,
                    userId,
                    name
                )
                dialog.setListener(object : RedPacketReceiveDialog.OnClickListener {
                    override fun onReceive() {
                        onReceive.invoke()
                    }

                    override fun onLookDetail() {
                        onLookDetail.invoke()
                    }

                })
                dialog.show(childFragmentManager, "RedPacketReceiveDialog")
            }

            // These statuses skip the dialog, and any status outside 0 to 4 falls through the when
            // with no action at all.
            2, 3, 4 -> {
                onLookDetail.invoke()
            }
        }
    }

    /**
     * Branches on the bean's own status, so a null bean or an unlisted status leads to no action.
     */
    fun privateRedPacket(
        bean: PrivateRedPacketDetailResult?,
        childFragmentManager: FragmentManager,
        onReceive: () -> Unit,
        onLookDetail: () -> Unit,
    ) {
        when (bean?.status) {
            0 -> {
                val info = getUserInfo()
                //自己发出的红包 点击红包跳红包详情
                if (info?.id.toString() == bean?.fromUser?.id.toString()) {
                    onLookDetail.invoke()
                } else {
                    val head = bean?.fromUser?.head ?: ""
                    val username = bean?.fromUser?.username ?: ""
                    val remark = bean?.remark ?: ""
                    val userId = bean?.fromUser?.id.toString()
                    // Private packets never carry an appointed name, so the last argument is
                    // always empty here.
                    val dialog = RedPacketReceiveDialog.newInstance(
                        7,
                        head,
                        username,
                        remark,
                        userId,
                        ""
                    )
                    dialog.setListener(object : RedPacketReceiveDialog.OnClickListener {
                        override fun onReceive() {
                            onReceive.invoke()
                        }

                        override fun onLookDetail() {
                            onLookDetail.invoke()
                        }

                    })
                    dialog.show(childFragmentManager, "RedPacketReceiveDialog")
                }
            }
            // Status 1 opens the detail view for everyone, without checking who sent the packet.
            1 -> {
                onLookDetail.invoke()
            }
            // Unlike status 0, this branch shows its uxType 8 dialog even when the current user is
            // the sender.
            2 -> {
                val head = bean?.fromUser?.head ?: ""
                val username = bean?.fromUser?.username ?: ""
                val remark = bean?.remark ?: ""
                val userId = bean?.fromUser?.id.toString()
                val dialog = RedPacketReceiveDialog.newInstance(
                    8,
                    head,
                    username,
                    remark,
                    userId,
                    ""
                )
                dialog.setListener(object : RedPacketReceiveDialog.OnClickListener {
                    override fun onReceive() {
                        onReceive.invoke()
                    }

                    override fun onLookDetail() {
                        onLookDetail.invoke()
                    }

                })
                dialog.show(childFragmentManager, "RedPacketReceiveDialog")
            }
        }
    }

}
