/*
 * BillViewModel holds the bill screen's selected month, filter type, filter options and statistics
 * as LiveData, and drives a paged bill list from currentParameters. Picking a filter through
 * changeFilter or a month through showDataPicker writes a new parameter map into currentParameters
 * and refetches statistics from the wallet endpoint. dataServerFlow emits nothing until
 * currentParameters holds a non-null map. Each new map replaces the running Pager with a fresh
 * one. Months are kept as zero-padded year-month strings joined by a dash.
 */
package com.android.chat.rainbow.ui.wallet.bill

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.android.chat.rainbow.R
import com.android.chat.rainbow.app.BaseViewModel
import com.android.chat.rainbow.bean.BillDetailListResult
import com.android.chat.rainbow.bean.BillStatisticsResultBean
import com.android.chat.rainbow.net.paging.BillDetailListDataSource
import com.android.chat.rainbow.net.paging.BillPopBean
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import rxhttp.wrapper.param.RxHttp

class BillViewModel : BaseViewModel() {
    private val _month = MutableLiveData<String>()
    private val _objectType = MutableLiveData<String>()
    private val _filterString = MutableLiveData("全部账单") // 当前过滤的账单类型
    private val _billStatistics = MutableLiveData<BillStatisticsResultBean>()
    /**
     * The second field of each entry is a comma-separated list of objectType codes sent to the
     * server. The empty codes on the first entry make returnUpdateParameters leave objectType out,
     * so that entry lists every bill type.
     */
    private val _filterList = MutableLiveData<List<BillPopBean>>(
        mutableListOf(
            BillPopBean("全部账单", "", true),
            BillPopBean("红包记录", "31,32,33,21,22,23"),
            BillPopBean("充值记录", "1,2,8,101,102,103,105,111,112,113,114,120,121"),
            BillPopBean(
                "提现记录",
                "401,402,7001,8001,403,421,422,424"
            )
        )
    )
    /**
     * Null means no query has been made yet. MutableStateFlow ignores a map equal to its current
     * value, so assigning identical parameters does not restart paging.
     */
    var currentParameters = MutableStateFlow<Map<String, Any>?>(null)

    /**
     * mode is always 1, and month is always included even when empty. objectType is included only
     * when non-empty. For example, ("", "31,32") gives {month="", mode=1, objectType="31,32"}.
     */
    fun returnUpdateParameters(month: String = "", objectType: String = ""): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            this["month"] = month
            this["mode"] = 1
            if (objectType.isNotEmpty()) {
                this["objectType"] = objectType
            }
        }
    }

    /**
     * flatMapLatest cancels the previous Pager flow whenever currentParameters emits, and a null
     * value maps to an empty flow. cachedIn keeps the loaded pages in viewModelScope so that new
     * collectors reuse them.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val dataServerFlow: Flow<PagingData<BillDetailListResult>> =
        // 当currentParameters变化时，重新构建Flow
        currentParameters.flatMapLatest { parameters ->
            parameters?.let {
                // Each BillDetailListDataSource created by this factory receives the same
                // parameters map, so a refresh keeps the current filters.
                Pager(
                    config = PagingConfig(
                        pageSize = 20,
                    ),
                    pagingSourceFactory = { BillDetailListDataSource(parameters) }
                ).flow
            } ?: flowOf()
        }.cachedIn(viewModelScope)

    val month: LiveData<String> = _month

    fun setMoth(value: String) {
        _month.value = value
    }

    val objectType: LiveData<String> = _objectType

    fun setObjectType(value: String) {
        _objectType.value = value
    }

    val filterString: LiveData<String> = _filterString

    fun setFilterString(value: String) {
        _filterString.value = value
    }

    fun getCurrentYearMonth(): String {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        // For example, a Calendar month of 2 becomes 3 and is formatted as "03".
        val month = calendar[Calendar.MONTH] + 1 // 月份是从0开始的，所以需要加1
        return String.format(Locale.CHINA, "%04d-%02d", year, month)
    }

    val billStatistics: LiveData<BillStatisticsResultBean> = _billStatistics

    /**
     * 查询账单统计
     */
    fun walletBillStatistics() {
        // Only non-empty month and objectType values are sent. An unset or empty value queries
        // statistics without that filter.
        val param: MutableMap<String, Any> = HashMap()
        if (_month.value?.isNotEmpty() == true) {
            param["month"] = _month.value ?: ""
        }
        if (_objectType.value?.isNotEmpty() == true) {
            param["objectType"] = _objectType.value ?: ""
        }
        // The empty error handler leaves _billStatistics holding its last value when the request
        // fails.
        mDispose.add(
            RxHttp
                .get("/api/wallet/bill/statistics")
                .addAll(param)
                .toObservableResponse(BillStatisticsResultBean::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    _billStatistics.value = bean
                }) { _ ->
                }
        )
    }

    val filterList: LiveData<List<BillPopBean>> = _filterList

    /**
     * 改变过滤选项的选中状态
     * @param item 更改的选项
     */
    fun changeFilter(item: BillPopBean) {
        // Copies every entry so that only entries whose title equals item.title are selected, and
        // observers get a new list. If _filterList is null, the list becomes empty.
        val cur: MutableList<BillPopBean> = mutableListOf()
        _filterList.value?.let {
            for (bean in it) {
                if (item.title == bean.title) {
                    cur.add(bean.copy(isSelect = true))
                } else {
                    cur.add(bean.copy(isSelect = false))
                }
            }
        }
        _filterList.value = cur
        setFilterString(item.title)
        setObjectType(item.objectType)
        // Keeps the current month and swaps only the objectType in the paging query, then
        // refetches statistics.
        currentParameters.value = returnUpdateParameters(_month.value ?: "", item.objectType)
        walletBillStatistics()
    }

    fun showDataPicker(context: Context) {
        // The cast requires the context to be a ComponentActivity.
        val activity = context as ComponentActivity
        val datePicker = DatePicker(activity)
        datePicker.setTitle("选择时间")
        datePicker.setBodyWidth(240)
        datePicker.setBackgroundResource(R.drawable.bg_bottom_pop)
        val wheelLayout = datePicker.getWheelLayout()
        wheelLayout.setSelectedTextColor(activity.resources.getColor(R.color.color_7FA9EF))
        wheelLayout.setDateMode(1) // 只选择年和月
        val calendar = Calendar.getInstance()
        // Going back three years and then forward eleven months puts the start 25 months before
        // now. For example, from month 6 of year Y the range starts at month 5 of year Y-2.
        calendar.add(Calendar.YEAR, -3)
        calendar.add(Calendar.MONTH, 11)
        val startYear = calendar[Calendar.YEAR]
        val startMonth = calendar[Calendar.MONTH] + 1
        val endCalendar = Calendar.getInstance()
        val currentYear = endCalendar[Calendar.YEAR]
        val currentMonth = endCalendar[Calendar.MONTH] + 1
        wheelLayout.setRange(
            DateEntity.target(startYear, startMonth, 1),
            DateEntity.target(currentYear, currentMonth, 1)
        )
        // A stored month of the form "year-month" is preselected; otherwise the current month is.
        val split = _month.value?.split("-")
        if (split?.size == 2) {
            wheelLayout.setDefaultValue(DateEntity.target(split[0].toInt(), split[1].toInt(), 1))
        } else {
            wheelLayout.setDefaultValue(DateEntity.target(currentYear, currentMonth, 1))
        }
        // Stores the picked month in the same format as getCurrentYearMonth. Here statistics are
        // refetched before the paging query is replaced, the reverse of the order in changeFilter.
        datePicker.setOnDatePickedListener { year, month, _ ->
            //设置选择日期后的处理逻辑
            _month.value = String.format(Locale.CHINA, "%04d-%02d", year, month)
            walletBillStatistics()
            currentParameters.value = returnUpdateParameters(_month.value ?: "", _objectType.value ?: "")
        }
        datePicker.show()
    }
}
