/*
 * Backs a friend-request screen with a paged list of friend applications and a LiveData of
 * user-detail results. The list is loaded 20 items per page from InteractionMsgDataSource and
 * cached in viewModelScope. cleanApply and applyProcess post forms through RxHttp and, when the
 * response arrives, call refresh on the LazyPagingItems the caller passes in. getUserInfo writes
 * its result into userInfo, and setUserInfoStatus lets the screen overwrite that state. Each
 * request's subscription is added to mDispose, which comes from BaseViewModel.
 */
package com.android.chat.rainbow.ui.newfriends

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.compose.LazyPagingItems

import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.FriendApplyResultBean
import com.android.chat.rainbow.bean.UserInfoResultBean
import com.android.chat.rainbow.ext.handleNetworkErrors
import com.android.chat.rainbow.net.paging.InteractionMsgDataSource
import com.android.chat.rainbow.net.response.ResultState

import com.hjq.toast.Toaster

import kotlinx.coroutines.flow.Flow

import rxhttp.wrapper.param.RxHttp

class NewFriendsMsgViewModel : BaseViewModel() {

    /**
     * Paging needs a new PagingSource after every invalidation, so the factory builds a fresh
     * InteractionMsgDataSource each time. cachedIn keeps loaded pages for new collectors while
     * viewModelScope lives.
     */
    val dataSource: Flow<PagingData<FriendApplyResultBean>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { InteractionMsgDataSource() }
    ).flow.cachedIn(viewModelScope)

    /**
     * Only this class writes the mutable backing field; the payload may be null inside a
     * ResultState.
     */
    private val _userInfo = MutableLiveData<ResultState<UserInfoResultBean?>>()
    val userInfo: LiveData<ResultState<UserInfoResultBean?>> = _userInfo

    fun setUserInfoStatus(value: ResultState<UserInfoResultBean?>) {
        // Assigning value is a synchronous LiveData set, which must happen on the main thread.
        _userInfo.value = value
    }

    /**
     *  清除好友申请
     */
    fun cleanApply(dataSource: LazyPagingItems<FriendApplyResultBean>) {
        // The server call takes no parameters, so it acts on every application the server holds
        // for this account.
        mDispose.add(
            RxHttp.postForm("/api/friend/apply/clean")
                .toObservableResponse(String::class.java)
                .handleNetworkErrors(
                    {
                        // refresh drops the cached pages and reloads from the first page, so
                        // cleared applications leave the list.
                        dataSource.refresh()
                        Toaster.show("清除成功")
                    },
                    {
                        // On the error callback only a toast is shown, and the list stays as it
                        // was.
                        Toaster.show(it.message)
                    }
                )
                .subscribe()
        )
    }

    /**
     * 申请处理
     */
    fun applyProcess(
        applyId: Int,
        status: Int = 1,
        dataSource: LazyPagingItems<FriendApplyResultBean>
    ) {
        // applyId and status go out as form fields, and status is 1 unless the caller passes
        // another value.
        mDispose.add(
            RxHttp.postForm("/api/friend/apply/process")
                .add("applyId", applyId)
                .add("status", status)
                .toObservableResponse(String::class.java)
                .handleNetworkErrors(
                    {
                        // The list reloads so the processed application shows its new state; no
                        // toast is shown here.
                        dataSource.refresh()
                    },
                    {
                        Toaster.show(it.message)

                    }
                ).subscribe()
        )
    }

    /**
     *  获取用户详细信息
     */
    fun getUserInfo(userId: String) {
        mDispose.add(
            RxHttp.get("/client/im/user/friend/get")
                .add("userId", userId)
                .toObservableResponse<UserInfoResultBean>()
                .handleNetworkErrors(
                    {
                        // The response is wrapped in ResultState.Success, and a null body is
                        // allowed by the type.
                        _userInfo.value = ResultState.Success(it)
                    },
                    {

                        Toaster.show(it.message)
                    }
                )
                .subscribe()
        )
    }

}
