/*
 * Pages through friend-application entries from /api/friend/apply/list for the Paging library,
 * with pages numbered from 1. The page number is sent as "current" and no other parameters are
 * sent. Each load runs the RxHttp request on the IO dispatcher and blocks until the first result
 * arrives, and any exception becomes a LoadResult.Error.
 */
package com.android.chat.rainbow.net.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.android.chat.rainbow.bean.FriendApplyResultBean
import com.android.chat.rainbow.net.response.PageList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp

class InteractionMsgDataSource()  : PagingSource<Int, FriendApplyResultBean>() {

    override fun getRefreshKey(state: PagingState<Int, FriendApplyResultBean>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchorPosition) ?: return null
        // Uses the same refresh rule as the bill source: a prevKey of 4 gives page 5, and the
        // first page uses nextKey minus 1.
        return page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FriendApplyResultBean> {
        val page = params.key ?: 1
        return try {
            // The page comes inside the app's answer envelope; ResponseParser unwraps it.
            val respon = withContext(Dispatchers.IO) { RxHttp.get("/api/friend/apply/list")
                .add("current", page)
                .toObservableResponse<PageList<FriendApplyResultBean>>()
                .blockingFirst() }
            LoadResult.Page(
                data = respon.records,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (respon.records.isNotEmpty()) page + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }

    }

}
