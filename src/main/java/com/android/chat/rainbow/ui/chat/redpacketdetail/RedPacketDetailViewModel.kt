/*
 * Loads the detail of one red packet, either a one-to-one packet or a group packet, from the app
 * server and turns it into LiveData values that a detail screen observes. Each load method issues
 * one RxHttp GET, adds the subscription to mDispose, and on success fills the header (avatar,
 * name, remark), the current user's claimed amount and a status line. A second stage asks the
 * Tencent IM friendship manager for friend remarks so claimant rows can show a remark in place of
 * the username. If that stage fails, the rows are still published with server usernames. A failed
 * HTTP call only shows its message as a toast.
 */
package com.android.chat.rainbow.ui.chat.redpacketdetail

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupRedPacketDetailResult
import com.android.chat.rainbow.bean.PrivateRedPacketDetailResult
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.hjq.toast.Toaster
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.math.BigDecimal
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.wrapper.param.RxHttp

class RedPacketDetailViewModel : BaseViewModel() {

    private val _head = MutableLiveData<String>()
    val head: LiveData<String> = _head

    private val _username = MutableLiveData<String>()
    val username: LiveData<String> = _username

    /**
     * Amount the current user received; stays unset when the current user is not among the
     * claimants.
     */
    private val _money = MutableLiveData<String>()
    val money: LiveData<String> = _money

    /**
     * Only ever set to true by the load methods, at the same moment as money; never reset to
     * false.
     */
    private val _isSelfReceive = MutableLiveData(false)
    val isSelfReceive: LiveData<Boolean> = _isSelfReceive

    /**
     * Falls back to a fixed greeting text when the server remark is null.
     */
    private val _remark = MutableLiveData<String>()
    val remark: LiveData<String> = _remark

    private val _moneyStatus = MutableLiveData<String>()
    val moneyStatus: LiveData<String> = _moneyStatus

    /**
     * Private packets turn this on only for the sender of an unclaimed packet; group packets set
     * it on every load from the claimed count.
     */
    private val _isShowBottom = MutableLiveData<Boolean>(false)
    val isShowBottom: LiveData<Boolean> = _isShowBottom

    /**
     * Stays null until a friend lookup callback publishes rows; a private packet whose status is
     * not 1 never sets it.
     */
    private val _bottomList = MutableLiveData<MutableList<RedRacketDetailItemBean>?>()
    val bottomList: LiveData<MutableList<RedRacketDetailItemBean>?> = _bottomList

    /**
     * 1 by default; groupDetail switches it to 2 for a type 1 packet that has a non-empty
     * appointUserId.
     */
    private val _bgType = MutableLiveData(1)
    val bgType: LiveData<Int> = _bgType

    @OptIn(ExperimentalStdlibApi::class)
    fun privateDetail(redPacketId: String) {
        // Queries by flowerId and branches on status. Statuses 0 and 2 show the same pending text,
        // but only 0 can turn on the bottom area for the sender. Status 1 fills the receiver's
        // amount and a one-row claimant list. Any other status sets no status text.
        mDispose.add(RxHttp.get("/api/user/red/info")
            .add("flowerId", redPacketId)
            .toObservableResponse<PrivateRedPacketDetailResult>(typeOf<PrivateRedPacketDetailResult>().javaType)
            .handleNetworkErrors(
                onSuccess = {
                    _head.value = it.fromUser?.head ?: ""
                    _username.value = it.fromUser?.username ?: ""
                    _remark.value = it.remark ?: "恭喜发财，大吉大利"
                    val myUserInfo = getUserInfo()
                    val id = myUserInfo?.id
                    when (it.status) {
                        0 -> {//未领取
                            _moneyStatus.value = "1个红包待领取，共${it.money2}"
                            // The bottom area is shown only when the sender's id equals the id
                            // from getUserInfo.
                            if (it.fromUser?.id == id) {//我发的红包显示领取按钮
                                _isShowBottom.value = true
                            }
                        }
                        1 -> {//已领取
                            // The amount and isSelfReceive are set only when the receiver is the
                            // current user; other viewers still get the status text and the
                            // claimant row.
                            if (it.toUser?.id == id) {//我收到的红包 金额显示
                                _money.value = it.money2 ?: ""
                                _isSelfReceive.value = true
                            }
                            _moneyStatus.value = "1个红包，共${it.money2}"
                            //获取好友全部信息 取备注
                            V2TIMManager.getFriendshipManager().getFriendsInfo(arrayListOf(
                                it.toUser?.id.toString()
                            ), object : V2TIMValueCallback<MutableList<V2TIMFriendInfoResult>?> {
                                // Uses the friend remark when it is non-empty, otherwise the
                                // profile nickname; only the first result is read because a single
                                // ID was sent.
                                override fun onSuccess(p0: MutableList<V2TIMFriendInfoResult>?) {
                                    val friendInfo =
                                        if (TextUtils.isEmpty(p0?.get(0)?.friendInfo?.friendRemark)) {
                                            p0?.get(0)?.friendInfo?.userProfile?.nickName
                                        } else {
                                            p0?.get(0)?.friendInfo?.friendRemark
                                        }
                                    // A name that is still empty falls back to the server
                                    // username. The lucky flag is false because a private packet
                                    // has a single claim, and a missing receiver ID becomes 0.
                                    _bottomList.value = mutableListOf(
                                        RedRacketDetailItemBean(
                                            it.toUser?.head,
                                            if (TextUtils.isEmpty(friendInfo)) it.toUser?.username else friendInfo,
                                            it.money2,
                                            it.createTime,
                                            false,
                                            it.toUser?.id?.toInt() ?: 0
                                        )
                                    )
                                }

                                // If the friend lookup fails, the same single row is built with
                                // the server username instead of a remark.
                                override fun onError(p0: Int, p1: String?) {
                                    _bottomList.value = mutableListOf(
                                        RedRacketDetailItemBean(
                                            it.toUser?.head,
                                            it.toUser?.username,
                                            it.money2,
                                            it.createTime,
                                            false,
                                            it.toUser?.id?.toInt() ?: 0
                                        )
                                    )
                                }

                            })
                        }
                        // Same pending text as status 0, but the bottom area is never turned on
                        // here.
                        2 -> {
                            _moneyStatus.value = "1个红包待领取，共${it.money2}"
                        }
                    }
                },
                onError = { e ->
                    Toaster.show(e.message)
                }
            )
            .subscribe()
        )
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun groupDetail(redPacketId: String) {
        // Queries by id and fills the header from the packet's own sender fields. The bottom area
        // is shown whenever amount differs from the claim count, with null counting as 0 on both
        // sides. For example, amount 5 with 3 claims shows it, while no amount and no list hides
        // it. The claimant IDs are then narrowed through checkFriend before remarks are fetched.
        mDispose.add(RxHttp.get("/api/group/red/info")
            .add("id", redPacketId)
            .toObservableResponse<GroupRedPacketDetailResult>(typeOf<GroupRedPacketDetailResult>().javaType)
            .handleNetworkErrors(
                onSuccess = {
                    if (it.type == 1 && !it.appointUserId.isNullOrEmpty()) _bgType.value = 2//1专属红包
                    _head.value = it.head ?: ""
                    _username.value = it.username ?: ""
                    _remark.value = it.remark ?: "恭喜发财，大吉大利"
                    val myUserInfo = getUserInfo()
                    val id = myUserInfo?.id
                    var originSum = BigDecimal("0.00")
                    //如果自己领取过显示自己领取的钱
                    it.robList?.forEach {
                        // If the current user matches more than one entry, the amount from the
                        // last matching entry is the one kept.
                        if (it?.userId == id) {
                            _money.value = it?.money2 ?: ""
                            _isSelfReceive.value = true
                        }
                        originSum += BigDecimal(it?.money2 ?: "0")
                    }
                    var moneyStatusSb: StringBuilder?
                    //设置红包数量和金额或者领取进度
                    if (it.userId == id) {//自己发的红包
                        // The sender sees the packet count and total, e.g. amount 5 and money2
                        // "10.00" gives 5个红包，共10.00元.
                        moneyStatusSb = StringBuilder("${it.amount}个红包，共${it.money2}元")
                    } else {
                        // Other users see claim progress, e.g. 3 claims out of 5 gives 已领取3/5. For
                        // either text, a non-null betweenTime then appends how long the packet
                        // took to empty and the total.
                        moneyStatusSb =
                            StringBuilder("已领取${it.robList?.size}/${it.amount}")
                    }
                    //红包领取完 显示最后用的多久
                    if (it.betweenTime != null) moneyStatusSb.append("，${it.betweenTime}被抢完，共${it.money2}元")
                    _moneyStatus.value = moneyStatusSb.toString()
                    //红包未领完时显示底部
                    _isShowBottom.value = (it.amount ?: 0) != (it.robList?.size ?: 0)
                    //先获取好友关系
                    val v2UserIDs = arrayListOf<String>()
                    val remarkMap = LinkedHashMap<String, String>()
                    it.robList?.forEach { v2UserIDs.add(it?.userId!!.toString()) }
                    V2TIMManager.getFriendshipManager()
                        .checkFriend(v2UserIDs,
                            2,//双向好友检查
                            object : V2TIMValueCallback<MutableList<V2TIMFriendCheckResult>?> {
                                // Every ID whose check result type is not 3 is removed, so only
                                // those IDs reach getFriendsInfo. The remove call drops just the
                                // first occurrence, so a repeated ID loses only one copy.
                                override fun onSuccess(p0: MutableList<V2TIMFriendCheckResult>?) {
                                    p0?.forEach {
                                        //在好友关系列表中删除非双向好友元素
                                        if (it.resultType != 3) {
                                            v2UserIDs.remove(it.userID)
                                        }
                                    }
                                    //获取好友的备注
                                    V2TIMManager.getFriendshipManager()
                                        .getFriendsInfo(v2UserIDs, object :
                                            V2TIMValueCallback<MutableList<V2TIMFriendInfoResult>?> {
                                            // Builds a user ID to display name map, using the
                                            // friend remark, or the nickname when the remark is
                                            // empty (possibly an empty string).
                                            override fun onSuccess(p0: MutableList<V2TIMFriendInfoResult>?) {
                                                p0?.forEach {
                                                    it.friendInfo?.userID
                                                    val userID = it.friendInfo?.userProfile?.userID!!
                                                    remarkMap[userID.toString()] =
                                                        if (TextUtils.isEmpty(it.friendInfo?.friendRemark)) it.friendInfo?.userProfile?.nickName.orEmpty() else it.friendInfo?.friendRemark.toString()
                                                }
                                                // Each claim becomes a row. The name comes from
                                                // remarkMap when that entry is non-empty, otherwise
                                                // from the server username. A row is marked lucky
                                                // only when its id equals a non-null luck id, so
                                                // null-id claims are never marked when luck is
                                                // absent.
                                                _bottomList.value = it.robList?.map { rob ->
                                                    RedRacketDetailItemBean(
                                                        rob?.head,
                                                        if (TextUtils.isEmpty(remarkMap[rob?.userId.toString()])) rob?.username else remarkMap[rob?.userId.toString()],
                                                        rob?.money2,
                                                        rob?.createTime,
                                                        rob?.id == it.luck?.id && it.luck?.id != null,
                                                        rob?.userId!!
                                                    )
                                                }?.toMutableList()
                                            }

                                            // If the remark lookup fails, the full list is still
                                            // published with server usernames and the same lucky
                                            // marking.
                                            override fun onError(p0: Int, p1: String?) {
                                                _bottomList.value = it.robList?.map { rob ->
                                                    RedRacketDetailItemBean(
                                                        rob?.head,
                                                        rob?.username,
                                                        rob?.money2,
                                                        rob?.createTime,
                                                        rob?.id == it.luck?.id && it.luck?.id != null,
                                                        rob?.userId!!
                                                    )
                                                }?.toMutableList()
                                            }
                                        })
                                }

                                // A failed friendship check skips the remark lookup entirely and
                                // builds the rows directly.
                                override fun onError(p0: Int, p1: String?) {
                                    //如果接口请求失败就显示接口能拿到的数据
                                    _bottomList.value = it.robList?.map { rob ->
                                        RedRacketDetailItemBean(
                                            rob?.head,
                                            rob?.username,
                                            rob?.money2,
                                            rob?.createTime,
                                            rob?.id == it.luck?.id && it.luck?.id != null,
                                            rob?.userId!!
                                        )
                                    }?.toMutableList()
                                }

                            })
                },
                onError = { e ->
                    Toaster.show(e.message)
                }
            )
            .subscribe()
        )
    }
}
