/*
 * Loads the group-helper list from the server into LiveData and sends the clear, agree and reject
 * requests that change it. Each call builds an RxHttp request, passes a success block and an error
 * block to handleNetworkErrors, subscribes, and adds the subscription to mDispose. After an agree
 * or reject succeeds, the list is fetched again, so observers of groupHelperList see the server's
 * new state rather than a local edit. Clearing instead empties the list locally and deletes one
 * fixed IM conversation.
 */
package com.android.chat.rainbow.ui.chat.grouphelper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.ui.chat.custommsg.groupnotice.GroupAssistantData
import com.hjq.toast.Toaster
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import rxhttp.wrapper.param.RxHttp

class GroupHelperViewModel : BaseViewModel() {

    /**
     * Written only from inside this class; outside code reads it through the read-only
     * groupHelperList.
     */
    private val _groupHelperList: MutableLiveData<List<GroupAssistantData>> =
        MutableLiveData<List<GroupAssistantData>>()
    val groupHelperList: LiveData<List<GroupAssistantData>>
        get() = _groupHelperList

    fun getGroupHelperList() {
        RxHttp.get("/api/group/helper/list")
            .add("current", -1)
            .toObservableResponsePageList<GroupAssistantData>(
                GroupAssistantData::class.java
            ).handleNetworkErrors({
                // Only the records of the paged response are kept, and they replace the whole
                // previous list; the empty error block leaves the old list in place.
                _groupHelperList.value = it.records
            }, {})
            .subscribe()
            .also {
                mDispose.add(it)
            }

    }

    fun cleanGroupHelper() {
        RxHttp.postForm("/api/group/helper/clear")
            .toObservableResponse<String>()
            .handleNetworkErrors({
                Toaster.show("清除成功")
                // Empties the list locally after the server reports the clear, instead of fetching
                // it again.
                _groupHelperList.value = ArrayList()
                // Both callbacks are empty, so whether this conversation delete works is not
                // reported to the user or the list.
                V2TIMManager.getConversationManager()
                    .deleteConversation("c2c_8", object : V2TIMCallback {
                        override fun onSuccess() {

                        }

                        override fun onError(code: Int, desc: String?) {
                        }

                    })
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
            .also {
                mDispose.add(it)
            }
    }


    /**
     * Sends groupId, helperId and joinIds as form fields; joinIds goes through as one string,
     * unchanged.
     */
    fun imGroupJoinManageAgree(groupId: String, helperId: String, joinIds: String) {
        RxHttp.postForm("/api/group/join/manage/agree")
            .add("groupId", groupId)
            .add("helperId", helperId)
            .add("joinIds", joinIds)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                Toaster.show("已操作")
                // Refetches so the handled entry's new state comes from the server.
                getGroupHelperList()
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
            .also {
                mDispose.add(it)
            }
    }

    /**
     * Unlike the manage calls, this takes a single joinId and no groupId.
     */
    fun imGroupJoinUserAgree(helperId: String, joinId: String) {
        RxHttp.postForm("/api/group/join/user/agree")
            .add("helperId", helperId)
            .add("joinId", joinId)
            .toObservableResponse<String>()
            .handleNetworkErrors({

                Toaster.show("已操作")
                getGroupHelperList()
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
            .also {
                mDispose.add(it)
            }
    }

    fun imGroupJoinUserReject(helperId: String, joinId: String) {
        RxHttp.postForm("/api/group/join/user/reject")
            .add("helperId", helperId)
            .add("joinId", joinId)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                Toaster.show("已操作")
                getGroupHelperList()
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
            .also {
                mDispose.add(it)
            }
    }

    /**
     * Same form fields and refetch as imGroupJoinManageAgree, but posts to the reject endpoint.
     */
    fun imGroupJoinManageReject(
        groupId: String,
        helperId: String,
        joinIds: String
    ) {
        RxHttp.postForm("/api/group/join/manage/reject")
            .add("groupId", groupId)
            .add("helperId", helperId)
            .add("joinIds", joinIds)
            .toObservableResponse<String>()
            .handleNetworkErrors({
                Toaster.show("已操作")
                getGroupHelperList()
            }, {
                Toaster.show(it.message)
            })
            .subscribe()
            .also {
                mDispose.add(it)
            }
    }
}
