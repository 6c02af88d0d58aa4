/*
 * Loads a group's details and the current user's membership record over HTTP and exposes them,
 * plus three group switches, as LiveData. setGroupId must be called before any request, since each
 * request sends that id. Each setter changes its switch locally at once, then posts the change. On
 * success the group info is reloaded and its flags overwrite the switches; on failure they are
 * restored from the last loaded group info.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.hjq.toast.Toaster
import rxhttp.wrapper.param.RxHttp

class GroupMessageManageViewModel : BaseViewModel() {
    /**
     * Set by setGroupId; every request reads it at call time.
     */
    private var groupId: String = ""

    fun setGroupId(value: String) {
        groupId = value
    }

    private val _groupInfo = MutableLiveData<MyGroupResultBean>()

    val groupInfo: LiveData<MyGroupResultBean> get() = _groupInfo

    /**
     * Besides storing the bean, it copies the three flags into their switch LiveData so the UI
     * follows the server's values.
     */
    fun getGroupInfo() {
        mDispose.add(
            handleNetworkErrors(
                RxHttp.get("/api/group/get")
                    .add("id", groupId)
                    .toObservableResponse<MyGroupResultBean>(),
                onSuccess = {
                    _groupInfo.value = it
                    _disableImg.value = it.disableImg
                    _disableLink.value = it.disableLink
                    _disableRob.value = it.disableRob
                }, onError = {
                    Toaster.show(it.message)
                }
            ).subscribe()
        )
    }

    private val _selfGroupNumberInfo = MutableLiveData<GroupNumberResult>()

    val selfGroupNumberInfo: LiveData<GroupNumberResult> get() = _selfGroupNumberInfo

    /**
     * The userId comes from getUserInfo(); errors are ignored, so selfGroupNumberInfo keeps its
     * previous value.
     */
    fun getGroupNumberInfo() {
        mDispose.add(
            handleNetworkErrors(
                RxHttp.get("/api/group/user/get")
                    .add("groupId", groupId)
                    .add("userId", getUserInfo()?.id)
                    .toObservableResponse<GroupNumberResult>(),
                onSuccess = {
                    _selfGroupNumberInfo.value = it
                }, onError = {

                }
            ).subscribe()
        )
    }


    /**
     * Posts groupId plus the given fields as one JSON body; success refetches rather than trusting
     * the local value.
     */
    private fun updateGroupInfo(map: Map<String, Any>) {
        mDispose.add(
            handleNetworkErrors(
                RxHttp.postJson("/api/group/update")
                    .add("groupId", groupId)
                    .addAll(map)
                    .toObservableResponse<String>(),
                onSuccess = {
                    getGroupInfo()
                }, onError = {
                    _groupInfo.value?.let { info ->
                        _disableImg.value = info.disableImg
                        _disableLink.value = info.disableLink
                        _disableRob.value = info.disableRob
                    }
                    Toaster.show(it.message)
                }
            ).subscribe()
        )
    }

    /**
     * Starts false until getGroupInfo succeeds.
     */
    private val _disableImg = MutableLiveData(false)

    val disableImg: LiveData<Boolean> get() = _disableImg

    /**
     * Set first so the UI reflects the toggle immediately; updateGroupInfo then confirms or
     * reverts it.
     */
    fun setDisableImg(value: Boolean) {
        _disableImg.value = value
        updateGroupInfo(
            mapOf(
                "disableImg" to value
            )
        )
    }

    private val _disableLink = MutableLiveData(false)

    val disableLink: LiveData<Boolean> get() = _disableLink

    /**
     * Same optimistic flow as setDisableImg, for disableLink.
     */
    fun setDisableLink(value: Boolean) {
        _disableLink.value = value
        updateGroupInfo(
            mapOf(
                "disableLink" to value
            )
        )
    }

    private val _disableRob = MutableLiveData(false)

    val disableRob: LiveData<Boolean> get() = _disableRob

    /**
     * Same optimistic flow, for disableRob.
     */
    fun setDisableRob(value: Boolean) {
        _disableRob.value = value
        updateGroupInfo(
            mapOf(
                "disableRob" to value
            )
        )
    }
}
