/*
 * Backs a one-to-one chat screen: it stores red packet IDs in the local Room database, fetches a
 * red packet's details, submits a claim for one, and loads a friend's profile. Each network method
 * builds an RxHttp request and parses the response into a bean. It then passes the result through
 * handleNetworkErrors, which either fills a private MutableLiveData exposed as read-only LiveData
 * or shows the error as a toast. Each subscription is added to mDispose.
 */
package com.android.chat.rainbow.ui.chat.chat

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.app.MyApplication
import com.android.chat.rainbow.bean.PrivateRedPacketDetailResult
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.database.MyAppDatabase
import com.android.chat.rainbow.database.RedPacketDatabaseBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.hjq.toast.Toaster
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.RxHttp

/**
 * The opt-in is required because typeOf().javaType, used to build every response type here, is an
 * experimental standard library API.
 */
@OptIn(ExperimentalStdlibApi::class)
class CustomTUIC2CChatViewModel : BaseViewModel() {


    fun insertRedPacket(
        id: String,
        v2TIMMessage: V2TIMMessage,
    ) {
        // An empty ID returns early, so neither the database row nor the message modification
        // happens.
        if (id.isEmpty()) return
        // The IO dispatcher keeps the Room insert off the main thread, and the message
        // modification starts only after the insert returns.
        viewModelScope.launch(Dispatchers.IO) {
            // 将红包ID插入到数据库

            val redPacketDatabaseBean = RedPacketDatabaseBean(id)
            val dao =
                MyAppDatabase.getDatabase(MyApplication.instance).redPacketDao()
            dao.insertRedPacket(redPacketDatabaseBean)
            // The callback ignores code, desc and msg, so the outcome is not reported.
            V2TIMManager.getMessageManager()
                .modifyMessage(v2TIMMessage) { code, desc, msg -> }
        }
    }


    /**
     * 根据红包ID查询红包
     */
    private val _detailResult = MutableLiveData<PrivateRedPacketDetailResult>()
    val detailResult: LiveData<PrivateRedPacketDetailResult> get() = _detailResult
    fun privateDetail(redPacketId: String) {
        // Each success replaces the current detail value, so observers see only the most recent
        // red packet fetched.
        val disposable = RxHttp.get("/api/user/red/info")
            .add("flowerId", redPacketId)
            .add("checkAchieveWalletInQuota", true)
            .toObservableResponse<PrivateRedPacketDetailResult>(typeOf<PrivateRedPacketDetailResult>().javaType)
            .handleNetworkErrors(onSuccess = {
                _detailResult.value = it
            }, onError = {
                Toaster.show(it.message)
            }).subscribe()
        mDispose.add(disposable)
    }


    /**
     * 抢红包
     */

    private val _privateRobSuccess = MutableLiveData<String>()
    val privateRobSuccess: LiveData<String> get() = _privateRobSuccess

    /**
     * The parsed body is discarded, and success emits an empty string, so observers treat any
     * emission as a completed claim.
     */
    fun privateRob(redPacketId: String) {
        val disposable = RxHttp.postForm("/api/user/red/rob")
            .add("flowerId", redPacketId)
            .toObservableResponse<PrivateRedPacketDetailResult>(typeOf<PrivateRedPacketDetailResult>().javaType)
            .handleNetworkErrors(onSuccess = {
                _privateRobSuccess.value = ""
            }, onError = {
                Toaster.show(it.message)
            }).subscribe()
        mDispose.add(disposable)
    }


    private val _userInfo = MutableLiveData<UserInfoResultBean>()
    val userInfo: LiveData<UserInfoResultBean>
        get() = _userInfo

    /**
     * 获取用户信息
     */
    fun getUserInfo(activity: Activity, userId: String) {
        // On failure the toast is followed by finishing the passed activity, so the screen closes
        // when the lookup fails.
        val disposable = RxHttp.get("/client/im/user/friend/get")
            .add("userId", userId)
            .toObservableResponse<UserInfoResultBean>(typeOf<UserInfoResultBean>().javaType)
            .handleNetworkErrors(onSuccess = {
                _userInfo.value = it
            }, onError = {
                Toaster.show(it.message)
                activity.finish()
            }).subscribe()
        mDispose.add(disposable)
    }

}
