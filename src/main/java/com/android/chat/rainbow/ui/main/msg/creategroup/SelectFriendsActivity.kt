/*
 * Screen for picking friends for a new group, built with Compose on top of a shared view model.
 * The view model's friendList and searchText LiveData drive the UI. The avatar row of selected
 * friends and the full list both read the same friendList state, while the search field writes
 * back through setSearchText. The back, search and confirm actions are small function classes that
 * hold this activity and reach the view model through it.
 */
package com.android.chat.rainbow.ui.main.msg.creategroup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.bean.MyFriendResultBean

class SelectFriendsActivity : AppCompatActivity() {

    /**
     * Scoped to the activity by viewModels, so it outlives configuration changes; the action
     * classes read it through this public property.
     */
    val viewModel by viewModels<SelectFriendsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the content draw behind the system bars instead of being inset by the window.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The list is fetched only while the ViewModel holds none and no search, so a configuration
        // change that recreates the activity keeps the loaded list and its selections.
        if (viewModel.friendList.value.isNullOrEmpty() && viewModel.searchText.value.isNullOrEmpty()) {
            viewModel.getFriendList_2()
        }
        setContent {
            // The State object itself is passed down, not its value, so the row and column
            // builders read the latest list whenever they run. An empty list stands in until the
            // first emission.
            val friendList = viewModel.friendList.observeAsState(mutableListOf<MyFriendResultBean>())
            // The field shows empty text until searchText first emits.
            val searchText by viewModel.searchText.observeAsState("")

            MaterialTheme {
                Column(modifier = Modifier.fillMaxSize()) {
                    // Back button and search field
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        IconButton(onClick = FinishAction(this@SelectFriendsActivity)) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                        // weight(1f) gives the field the width left after the back button.
                        TextField(
                            value = searchText,
                            onValueChange = SearchTextChange(this@SelectFriendsActivity),
                            modifier = Modifier.weight(1f)
                        )
                    }
                    // Avatars of the friends selected so far
                    LazyRow(content = SelectedFriendRows(friendList))
                    // weight(1f) gives the list the height left between the header rows and the
                    // confirm button.
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        content = FriendListContent(friendList, this@SelectFriendsActivity)
                    )
                    Button(onClick = CreateGroupAction(this@SelectFriendsActivity)) {
                        Icon(Icons.Filled.Check, contentDescription = null)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Starts this screen with an explicit intent that carries no extras.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, SelectFriendsActivity::class.java))
        }
    }
}
