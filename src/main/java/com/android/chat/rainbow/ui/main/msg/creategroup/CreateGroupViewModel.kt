/*
 * Holds the state of a group-creation screen: name, description, member ids and an optional local
 * avatar path, which the screen sets before calling createGroup. createGroup sends the name,
 * member ids and description as JSON. On success it reports success at once, or, if an avatar was
 * picked, first uploads that file for the returned group id. A failure at either step shows a
 * toast and posts nothing to createGroupSuccessStatus. Each request's subscription is added to
 * mDispose from BaseViewModel.
 */
package com.android.chat.rainbow.ui.main.msg.creategroup

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.CreateGroupResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ext.openAlbum
import com.android.chat.rainbow.net.response.ResultState
import com.hjq.toast.Toaster
import com.luck.picture.lib.config.SelectMimeType
import java.io.File
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toObservableResponse

class CreateGroupViewModel : BaseViewModel() {

    /**
     * Starts as an empty string, so createGroup sends "" rather than null when setGroupName was
     * never called; groupDes works the same way.
     */
    private val _groupName = MutableLiveData("")
    val groupName: LiveData<String> get() = _groupName
    fun setGroupName(value: String) {
        _groupName.value = value
    }

    private val _groupDes = MutableLiveData("")
    val groupDes: LiveData<String> get() = _groupDes
    fun setGroupDes(value: String) {
        _groupDes.value = value
    }

    //头像本地路径
    private var _head = MutableLiveData<String>()
    val head: LiveData<String> = _head
    fun openAlbums(context: Context) {
        // Asks for images only, at most one; a null or empty result leaves head unchanged.
        context.openAlbum(SelectMimeType.ofImage(), 1, true) {
            it?.takeIf { it.isNotEmpty() }?.first()?.let { localMedia ->
                // Prefer the cropped image, fall back to the original file
                val originPath = localMedia.cutPath.takeIf { !it.isNullOrEmpty() } ?: localMedia.realPath
                _head.value = originPath
            }
        }
    }

    //群聊用户id列表
    private val _userIdList = MutableLiveData<List<String>>()
    /**
     * This LiveData has no initial value, so createGroup reads null for userIds unless this was
     * called first.
     */
    fun setUserIdList(list: List<String>) {
        _userIdList.value = list
    }

    //创建群聊成功状态
    private val _createGroupSuccessStatus = MutableLiveData<ResultState<String>>()
    /**
     * Only Success("") is ever posted here; failures surface only as toasts.
     */
    val createGroupSuccessStatus: LiveData<ResultState<String>> get() = _createGroupSuccessStatus

    //创建群聊
    fun createGroup() {
        val disposable = RxHttp.postJson("/api/group/create")
            .add("name", groupName.value)
            .add("userIds", _userIdList.value)
            .add("isPublic", false)
            .add("introduce", groupDes.value)
            .toObservableResponse<CreateGroupResultBean>()
            .handleNetworkErrors(
                {
                    // A picked head is uploaded to the new group before observers learn that
                    // creation succeeded.
                    if (head.value.isNullOrEmpty()) _createGroupSuccessStatus.value = ResultState.Success("")
                    else uploadGroupHead(it.id.toString())
                },
                {
                    Toaster.show(it.message)
                }
            ).subscribe()
        mDispose.add(disposable)
    }

    private fun uploadGroupHead(groupId: String) {
        // Only reached from createGroup when head is non-empty, so orEmpty never supplies the path
        // here.
        val disposable = RxHttp.postForm("/api/group/uploadHead")
            .addFile("file", File(head.value.orEmpty()))
            .add("groupId", groupId)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                {
                    _createGroupSuccessStatus.value = ResultState.Success("")
                },
                {
                    // The group already exists at this point, but no success is posted, so
                    // observers are not told that creation succeeded.
                    Toaster.show(it.message)
                }
            ).subscribe()
        mDispose.add(disposable)
    }

    private fun updateIntroduce(groupId: String) {
        val disposable = RxHttp.postJson("/api/group/update")
            .add("groupId", groupId)
            .add("introduce", groupDes.value)
            .toObservableResponse<String>()
            .handleNetworkErrors(
                {
                    _createGroupSuccessStatus.value = ResultState.Success("")
                },
                {
                    Toaster.show(it.message)
                }
            ).subscribe()
        mDispose.add(disposable)
    }

}
