/*
 * Lays out the friend picker used to share a card: a title bar, a pill-shaped search field and a
 * lazily built friend list. The composable only reads state. The search text and the friend list
 * arrive as Compose State objects owned by the caller. Back taps go to FinishActivityAction and
 * text edits go to SearchTextChangedAction. The list rows come from FriendListBuilder, which gets
 * the derived list State and the activity. EmptyContent is a fixed-height placeholder for when
 * there is nothing to show.
 */
package com.android.chat.rainbow.ui.chat.sharefriendcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.TitleBar

/**
 * 分享名片：标题栏、搜索框（按ID、昵称、备注过滤）、好友列表，点一位好友弹出分享确认
 */
@Composable
fun ShareFriendsCardContent(
    activity: ShareFriendsCardActivity,
    searchText: State<String>,
    friendList: State<List<MyFriendResultBean>?>
) {
    // The remember is keyed on the friendList State object, so the derived state is rebuilt only
    // if a different State is passed in. derivedStateOf turns a null list into an empty one.
    // Readers of list.value then recompose only when that result changes, not this whole Column.
    val list = remember(friendList) { derivedStateOf { friendList.value.orEmpty() } }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF6F7FB))
            .statusBarsPadding()
    ) {
        TitleBar(title = "选择好友", leftClick = FinishActivityAction(activity))
        MyTextFiled(
            value = searchText.value,
            onValueChange = SearchTextChangedAction(activity),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .height(44.dp)
                .background(Color.White, RoundedCornerShape(50.dp)),
            placeholder = {
                Text(text = "搜索", style = TextStyle(color = Color(0xFFAAAAAA), fontSize = 15.sp))
            },
            singleLine = true,
            contentPadding = PaddingValues(horizontal = 16.dp)
        )
        // weight(1f) gives the list all the height left under the title bar and the 44.dp search
        // field. The list is passed as a State, so the builder reads the current value whenever it
        // runs.
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f), content = FriendListBuilder(list, activity))
    }
}

/**
 * 列表为空时的占位
 */
@Composable
fun EmptyContent(modifier: Modifier) {
    // The 400.dp height is added after the caller's modifier, so it overrides any height the
    // caller set earlier in the chain.
    Box(modifier = modifier.height(400.dp)) {
        GlobalEmptyDataPage("暂无好友")
    }
}
