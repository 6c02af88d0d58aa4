/*
 * Shows a group's members so the user can pick one, then reports the choice and closes. The launch
 * helper passes the group id as an intent extra, and onCreate reads it, asks the view model to
 * load members and builds a Compose screen. That screen observes the view model's grouped list and
 * search text. Typing in the search field goes through the view model, which updates the observed
 * state. Tapping a member posts an EventSelectReceiveBean on the default EventBus and finishes, so
 * the caller gets the result through a subscriber rather than an activity result.
 */
package com.android.chat.rainbow.ui.chat.groupnumberlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.eventbean.EventSelectReceiveBean
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.greenrobot.eventbus.EventBus

class GroupNumberListActivity : AppCompatActivity() {

    companion object {
        /**
         * Starts the screen from any Context; the "groupId" key must match the key read in
         * onCreate.
         */
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, GroupNumberListActivity::class.java).apply {
                putExtra("groupId", groupId)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Empty until onCreate runs; a missing extra becomes an empty string rather than null, and
     * that empty id is still passed to the view model.
     */
    private var groupId = ""

    /**
     * Scoped to this activity through viewModels, so it outlives configuration changes, while
     * onCreate still calls getGroupNumber each time it runs.
     */
    private val viewModel by viewModels<GroupNumberListViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupId = intent?.getStringExtra("groupId").orEmpty()
        viewModel.getGroupNumber(groupId)
        // Draws edge to edge, which is why the Surface and Column add navigation-bar and
        // status-bar padding themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // Null until the view model first emits, and the empty check below treats that the
            // same as an empty list.
            val showNumberList by viewModel.showNumberList.observeAsState()
            // Starts at "" so the input field has a value before the first emission.
            val searchText by viewModel.searchText.observeAsState("")
            MaterialTheme {

                val systemUiController = rememberSystemUiController()
                systemUiController.setStatusBarColor(
                    color = Color.Transparent,
                    darkIcons = true,
                )
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding(),
                    color = Color.White,
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .statusBarsPadding(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        TitleBar(
                            "选择领取人",
                            leftClick = { finish() },
                        )
                        // Each change goes to the view model, and the field shows what comes back
                        // through searchText rather than keeping its own local state.
                        GroupNumberListInput(searchText) {
                            viewModel.setSearchText(it)
                        }
                        SpacerHeight(10.dp)

                        LazyColumn(
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            modifier = Modifier.fillMaxSize()
                        ) {
                            // A null or empty list both show the single empty-page item instead of
                            // any sections.
                            if (showNumberList.isNullOrEmpty()) {
                                item {
                                    GroupEmptyPage()
                                }
                            } else {
                                // Each map entry becomes a header with the entry's key and member
                                // count, followed by one row per member; for example, an entry
                                // with 3 members gives 4 list items.
                                showNumberList!!.forEach { (key, value) ->
                                    item {
                                        GroupNumberListItemTitle(key, value.size)
                                    }
                                    // Null head or username fall back to empty strings and a null
                                    // rank to 3. On tap, the event is posted before finish,
                                    // carrying the username, head and userId with the same
                                    // empty-string fallbacks the row uses.
                                    items(value.size) { index ->
                                        GroupNumberListItem(
                                            head = value[index].head ?: "",
                                            username = value[index].username ?: "",
                                            rank = value[index].rank ?: 3,
                                            onClick = {
                                                EventBus.getDefault().post(
                                                    EventSelectReceiveBean(
                                                        value[index].username ?: "",
                                                        value[index].head ?: "",
                                                        value[index].userId.toString()
                                                    )
                                                )
                                                finish()
                                            }
                                        )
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
