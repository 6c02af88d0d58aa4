/*
 * Loads the blacklist once in onCreate through the view model, then draws from two LiveData
 * streams: searchText feeds the search field and showNumberList feeds the rows. Typing goes to
 * setSearchText, and each row's remove button calls removeBlack with that user's id. The screen
 * does no filtering or list editing itself, so whatever the view model publishes on showNumberList
 * is exactly what appears. Three states are drawn: null shows no rows, an empty list shows a
 * single placeholder item, and a non-empty list shows one UserBlackListItem per user.
 */
package com.android.chat.rainbow.ui.setting.blacklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerWidth
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The users I blocked: search by name or pinyin, and remove one from the list.
 */
class UserBlackListActivity : AppCompatActivity() {

    /**
     * viewModels() scopes the model to this activity, so it survives a configuration change;
     * onCreate still runs again after recreation and calls getUserBlackList a second time.
     */
    private val viewModel: UserBlackListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so loading starts before the first frame; the observers below
        // pick up the result whenever it is posted.
        viewModel.getUserBlackList()
        setContent {
            // The initial "" means the text field never receives null before the first emission.
            val searchText by viewModel.searchText.observeAsState("")
            // null until the first load arrives
            val list by viewModel.showNumberList.observeAsState()
            MaterialTheme {
                rememberSystemUiController().setStatusBarColor(Color.White, darkIcons = true)
                Surface(modifier = Modifier.fillMaxSize(), color = Color.White) {
                    Column(modifier = Modifier
                        .fillMaxSize()
                        .statusBarsPadding()) {
                        TitleBar(title = "黑名单", leftClick = { finish() })
                        // The field is controlled: its value comes back only through searchText,
                        // so typed characters appear only once setSearchText leads to a new value
                        // being posted there.
                        MyTextFiled(
                            value = searchText,
                            onValueChange = viewModel::setSearchText,
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                                .height(40.dp)
                                .background(Color(0xFFF6F6F6), RoundedCornerShape(20.dp)),
                            placeholder = { Text(text = "搜索", style = TextStyle(color = Color(0xFFAAAAAA), fontSize = 14.sp)) },
                            singleLine = true,
                            contentPadding = PaddingValues(horizontal = 16.dp)
                        )
                        // weight(1f) gives the list all the height left below the title and search
                        // field.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            contentPadding = PaddingValues(vertical = 10.dp)
                        ) {
                            // The delegated state is copied into a local val because Kotlin cannot
                            // smart-cast a delegated property; the null checks below rely on this
                            // copy.
                            val shown = list
                            if (shown != null && shown.isEmpty()) {
                                // An empty list draws one item built from
                                // ComposableSingletons.lambda1; a null list, before the first
                                // load, draws nothing.
                                item(content = ComposableSingletons.lambda1)
                            } else if (shown != null) {
                                // No key is given, so rows are tracked by their position in the
                                // list.
                                items(shown) { user ->
                                    UserBlackListItem(user) {
                                        // The id is turned into a string, the form removeBlack
                                        // takes; the row only disappears once the view model
                                        // publishes a new list.
                                        viewModel.removeBlack(user.userId.toString())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, UserBlackListActivity::class.java))
        }
    }
}

/**
 * One blocked user: head, name and the remove button.
 */
@Composable
private fun UserBlackListItem(user: UserBlackListResult, onRemove: () -> Unit) {
    // The name Text takes all width between the avatar and the button through weight(1f), so the
    // remove button stays pinned to the right edge whatever the name length.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Crop together with clip(CircleShape) fills the 44dp circle without stretching images
        // that are not square.
        AsyncImage(
            model = user.head,
            contentDescription = "",
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        SpacerWidth(width = 12.dp)
        // A null username is shown as blank text.
        Text(
            text = user.username.orEmpty(),
            modifier = Modifier.weight(1f),
            style = TextStyle(color = Color(0xFF2F2F2F), fontSize = 15.sp)
        )
        // Modifier order matters here: the background comes before the padding, so the blue box
        // includes the 12dp by 5dp padding, and the clickable area covers that whole box.
        Text(
            text = "移除",
            modifier = Modifier
                .background(Color(0xFF476DF3), RoundedCornerShape(4.dp))
                .clickableNoRipper(onClick = onRemove)
                .padding(horizontal = 12.dp, vertical = 5.dp),
            style = TextStyle(color = Color.White, fontSize = 13.sp)
        )
    }
}
