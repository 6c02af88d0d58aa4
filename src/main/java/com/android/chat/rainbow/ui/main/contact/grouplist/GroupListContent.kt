/*
 * Builds the my-groups screen from the activity's view model. The search text and the group list
 * are read from LiveData as Compose state, so each new value recomposes the page. Typing is passed
 * to GroupSearchTextAction and the back arrow to FinishGroupListAction, both built around the
 * activity. The list body comes from GroupListColumnContent, which is given the whole State object
 * rather than its current value.
 */
package com.android.chat.rainbow.ui.main.contact.grouplist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ui.publicpage.GlobalEmptyDataPage
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.TitleBar

// 我的群聊: title, search box and the groups
@Composable
fun GroupListContent(activity: GroupListActivity) {
    // observeAsState gives "" until the LiveData holds a value. The `?: ""` at the text field
    // still covers a null the LiveData may post later.
    val searchText by activity.viewModel.searchGroupText.observeAsState("")
    // Kept as a State, not unwrapped with `by`, so GroupListColumnContent reads the current value
    // itself. The empty list is used until the first post.
    val myGroupList = activity.viewModel.mygroupList.observeAsState(mutableListOf<MyGroupResultBean>())
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
    ) {
        TitleBar(title = "我的群聊", leftClick = FinishGroupListAction(activity), rightContent = lambda1)
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .fillMaxWidth()
                .background(Color(0xFFF5F5F5), RoundedCornerShape(18.dp))
        ) {
            MyTextFiled(
                value = searchText ?: "",
                onValueChange = GroupSearchTextAction(activity),
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                placeholder = { Text("搜索群聊", color = Color(0xFF888888), fontSize = 14.sp) },
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp)
            )
        }
        // Inside the Column, fillMaxSize takes only the height left below the title bar and the
        // search box.
        LazyColumn(modifier = Modifier.fillMaxSize(), content = GroupListColumnContent(myGroupList, activity))
    }
}

// shown instead of the list when there is no group (or none matches the search)
@Composable
fun NoResultsFound() {
    GlobalEmptyDataPage("还没有加入群聊")
}
