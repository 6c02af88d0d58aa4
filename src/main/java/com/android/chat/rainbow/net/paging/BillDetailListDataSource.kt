/*
 * Pages through wallet bill records from /api/wallet/bill/list for the Paging library, with pages
 * numbered from 1. The load method fetches one page on the IO dispatcher, sending the page number
 * as "current" and each non-null caller filter, and blocks until the RxHttp observable emits. Any
 * exception becomes a LoadResult.Error.
 */
package com.android.chat.rainbow.net.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.android.chat.rainbow.bean.BillDetailListResult
import com.android.chat.rainbow.net.response.PageList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp

class BillDetailListDataSource (
    private val parameters: Map<String, Any?>
)  : PagingSource<Int, BillDetailListResult>() {

    override fun getRefreshKey(state: PagingState<Int, BillDetailListResult>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val page = state.closestPageToPosition(anchorPosition) ?: return null
        // The page key is taken from the neighbour keys of the page nearest the anchor: a page
        // with prevKey 2 was page 3, and the first page uses nextKey minus 1.
        return page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
    }


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BillDetailListResult> {
        // A null key means the initial load, which starts at page 1.
        val page = params.key ?: 1
        return try {
            // The page comes inside the app's answer envelope; ResponseParser unwraps it.
            val respon = withContext(Dispatchers.IO) { RxHttp.get("/api/wallet/bill/list")
                .add("current", page)
                .apply {
                    // Only non-null filter values are sent as query parameters
                    parameters.forEach { (key, value) ->
                        value?.let {
                            add(key, it)
                        }
                    }
                }.toObservableResponse<PageList<BillDetailListResult>>().blockingFirst() }

            LoadResult.Page(
                data = respon.records,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (respon.records.isNotEmpty() && respon.records.size < respon.total) page + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }

    }


}
