/*
 * Loads the supported banks once in onCreate, observes the view model's list as Compose state, and
 * shows either BankCardListEmptyItem or a spaced LazyColumn of bank rows. A tap posts the chosen
 * item on the default EventBus and finishes, so the choice reaches whichever subscribers are
 * registered at that moment rather than returning as an activity result. The window draws edge to
 * edge, and the layout applies the status and navigation bar padding itself.
 */
package com.android.chat.rainbow.ui.wallet.bankcard.bankcardadd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelLazy
import com.android.chat.rainbow.eventbean.EventSelectSportBankCardBean
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus

/**
 * The banks a card can be bound for. Picking one posts EventSelectSportBankCardBean, which
 * AddBankCardActivity waits for, and closes this screen.
 */
class SelectBankCardListActivity : AppCompatActivity() {

    /**
     * Created lazily on first access, which is the getBankCardSportList call in onCreate.
     */
    private val viewModel: SelectBankCardListViewModel by ViewModelLazy(
        SelectBankCardListViewModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this),
        ViewModelCreationExtrasProvider(null, this)
    )

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SelectBankCardListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With decor fitting turned off the window draws behind the system bars; statusBarsPadding
        // on the title Column and navigationBarsPadding on the Surface put those insets back.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        viewModel.getBankCardSportList()
        setContent {
            // The initial empty list means the empty view shows until the first non-empty list
            // arrives, including while loading.
            val list by viewModel.list.observeAsState(listOf())
            MaterialTheme {
                rememberSystemUiController().setStatusBarColor(Color.Transparent, darkIcons = true)
                Surface(
                    Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(), color = Color(0xFFF9FAFC)
                ) {
                    Column(Modifier.fillMaxSize()) {
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .statusBarsPadding()
                        ) {
                            TitleBar(title = "选择银行", leftClick = { finish() })
                        }
                        // Only the title stays above the empty view; the LazyColumn is not
                        // composed at all in this case.
                        if (list.isEmpty()) {
                            BankCardListEmptyItem()
                        } else {
                            LazyColumn(
                                Modifier
                                    .fillMaxWidth()
                                    .weight(1f)
                                    .padding(horizontal = 10.dp, vertical = 10.dp),
                                verticalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                // Rows are built by index into the list observed in this
                                // composition, with no key, so they are tracked by position.
                                items(list.size) { index ->
                                    val data = list[index]
                                    SelectBanCardListPageItem(data.logo, data.name, data.bgImg) {
                                        // The whole item travels in the event, and finish follows
                                        // at once; this event is the only way the choice leaves
                                        // this screen.
                                        EventBus.getDefault().post(EventSelectSportBankCardBean(data))
                                        finish()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
