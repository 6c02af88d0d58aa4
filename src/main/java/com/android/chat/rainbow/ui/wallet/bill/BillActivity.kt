/*
 * Shows the wallet bill list. On creation it seeds the view model with the current year-month,
 * builds the query parameters from that month and requests statistics. It then renders a Compose
 * screen that observes the view model's month, filter text, filter list and paged bills. The
 * filter button opens a BillPop whose choice goes to changeFilter. The month button hands off to
 * the view model's date picker, and tapping a row opens the detail screen for that bill's id.
 */
package com.android.chat.rainbow.ui.wallet.bill

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.core.view.WindowCompat
import androidx.paging.compose.collectAsLazyPagingItems
import com.android.chat.rainbow.net.paging.BillPop

/**
 * 账单列表
 */
class BillActivity : AppCompatActivity() {
    private val viewModel: BillViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw edge to edge; the Column's systemBarsPadding below keeps the controls
        // clear of the status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The month is set before the next statement reads month.value; if month.value is still
        // null there, the parameters are built from an empty string.
        viewModel.setMoth(viewModel.getCurrentYearMonth())
        viewModel.currentParameters.value =
            viewModel.returnUpdateParameters(viewModel.month.value ?: "")
        viewModel.walletBillStatistics()

        setContent {
            val month = viewModel.month.observeAsState("")
            // Kept with remember, not rememberSaveable, so an open popup closes again when the
            // activity is recreated.
            val isPopupVisible = remember {
                mutableStateOf(false)
            }
            val popupOffset = remember { mutableStateOf(IntOffset.Zero) }
            val selectedIndex = remember { mutableIntStateOf(0) }
            val dataServerFlow = viewModel.dataServerFlow.collectAsLazyPagingItems()
            val billStatistics = viewModel.billStatistics.observeAsState()
            val filterList = viewModel.filterList.observeAsState(arrayListOf())
            val filterString = viewModel.filterString.observeAsState("")

            // The popup is composed only while the flag is true. Dismissing, closing and choosing
            // all clear it, and choosing also passes the selected entry to changeFilter.
            if (isPopupVisible.value) {
                BillPop(
                    filterList.value, offset = IntOffset(0, 0),
                    onDismissRequest = { isPopupVisible.value = false },
                    onCloseClick = { isPopupVisible.value = false },
                    onClick = {
                        isPopupVisible.value = false
                        viewModel.changeFilter(it)
                    },
                )
            }

            MaterialTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
                        IconButton(onClick = { finish() }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            TextButton(onClick = { isPopupVisible.value = true }) {
                                Text(text = filterString.value)
                            }
                            // The activity itself is passed as the context the picker is shown
                            // from.
                            TextButton(onClick = { viewModel.showDataPicker(this@BillActivity) }) {
                                Text(text = month.value)
                            }
                        }
                        LazyColumn(modifier = Modifier.weight(1f)) {
                            items(dataServerFlow.itemCount) { index ->
                                val item = dataServerFlow[index] ?: return@items
                                // Missing fields fall back to empty strings and type 0, so the row
                                // never receives null values.
                                BillPageItem(
                                    item.img ?: "",
                                    item.description ?: "",
                                    item.createTime ?: "",
                                    item.money ?: "",
                                    item.type ?: 0
                                ) {
                                    // A bill without an id still opens the detail screen, with an
                                    // empty id.
                                    BillDetailActivity.launch(this@BillActivity, item.id ?: "")
                                }
                            }
                            // placeholder shown when there are no bills
                            if (dataServerFlow.itemCount == 0) {
                                // itemCount is also 0 while the first page is loading, so this
                                // placeholder appears briefly before any data arrives.
                                item { BillEmptyContent() }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Starts the screen with no extras; the month and filter come from the view model's own
         * defaults in onCreate.
         */
        fun launch(context: Context) {
            val intent = Intent(context, BillActivity::class.java)
            context.startActivity(intent)
        }

    }
}
