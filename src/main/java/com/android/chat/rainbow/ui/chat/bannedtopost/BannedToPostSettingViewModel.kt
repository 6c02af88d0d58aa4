/*
 * Holds a group's details, the current user's own membership record and the group-wide mute switch
 * for a settings screen, and exposes each one as read-only LiveData. Every request reads the id
 * stored by setGroupId, so setGroupId must be called first. After an update or a mute toggle
 * succeeds, the group is fetched again, and that fetch also sets the mute switch from the server's
 * banned flag.
 */
package com.android.chat.rainbow.ui.chat.bannedtopost

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.hjq.toast.Toaster

import rxhttp.wrapper.param.RxHttp

class BannedToPostSettingViewModel : BaseViewModel() {
    /**
     * Read each time a request is built, so a later call to setGroupId only affects requests made
     * after it.
     */
    private var groupId: String = ""

    fun setGroupId(value: String) {
        groupId = value
    }


    // 群聊信息
    private val _groupInfo = MutableLiveData<MyGroupResultBean>()
    val groupInfo: LiveData<MyGroupResultBean> = _groupInfo

    /**
     * A missing banned flag counts as not muted, for example banned = null sets isBanned to false.
     */
    fun getGroupInfo() {
        RxHttp.get("/api/group/get")
            .add("id", groupId)
            .toObservableResponse<MyGroupResultBean>()
            .handleNetworkErrors(
                onSuccess = {
                    _groupInfo.value = it
                    _isBanned.value = it.banned ?: false
                },
                onError = {
                    Toaster.show(it.message)
                }
            ).subscribe().let { mDispose.add(it) }
    }


    private val _selfGroupNumberInfo = MutableLiveData<GroupNumberResult>()
    val selfGroupNumberInfo: LiveData<GroupNumberResult> = _selfGroupNumberInfo

    fun getGroupNumberInfo() {
        // Fetches the signed-in user's own record in this group, with the user id taken from
        // getUserInfo().
        RxHttp.get("/api/group/user/get")
            .add("groupId", groupId)
            .add("userId", getUserInfo()?.id)
            .toObservableResponse<GroupNumberResult>()
            .handleNetworkErrors(
                onSuccess = {
                    _selfGroupNumberInfo.value = it
                },
                onError = {
                    Toaster.show(it.message)
                }
            ).subscribe().let { mDispose.add(it) }
    }


    /**
     * Sends groupId and every entry of map in one JSON body; the String reply is ignored, and the
     * group is fetched again so both groupInfo and isBanned show the saved state.
     */
    fun updateGroupInfo(map: Map<String, Any>) {
        RxHttp.postJson("/api/group/update")
            .add("groupId", groupId)
            .addAll(map)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    getGroupInfo()
                },
                onError = {
                    Toaster.show(it.message)
                }
            ).subscribe().let { mDispose.add(it) }
    }

    // 禁言发言
    private val _isBanned = MutableLiveData<Boolean>(false)
    val isBanned: LiveData<Boolean> = _isBanned


    /**
     * The switch state is published before the request. Success refetches the group to confirm it,
     * while failure shows a toast and restores the previous value.
     */
    fun setBanned(value: Boolean) {
        // Set before the request so the switch shows the new state while the request is still
        // pending.
        _isBanned.value = value
        when (value) {
            true -> enableBanned()
            false -> disableBanned()
        }
    }

    /**
     * On failure the switch is set back to false, which is the opposite of what this call
     * requested.
     */
    private fun enableBanned() {
        RxHttp.postForm("/api/group/enableBanned")
            .add("groupId", groupId)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    getGroupInfo()
                },
                onError = {
                    _isBanned.value = false
                    Toaster.show(it.message)
                }
            ).subscribe().let { mDispose.add(it) }
    }

    /**
     * On failure the switch is set back to true, which is the opposite of what this call
     * requested.
     */
    private fun disableBanned() {
        RxHttp.postForm("/api/group/disableBanned")
            .add("groupId", groupId)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                onSuccess = {
                    getGroupInfo()
                },
                onError = {
                    _isBanned.value = true
                    Toaster.show(it.message)
                }
            ).subscribe().let { mDispose.add(it) }
    }
}
