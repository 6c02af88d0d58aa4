/*
 * Lays out the list screen: a title bar, a search field bound to searchText, and a white panel
 * holding the scrolling grouped list above an add-member button. Both State objects come from the
 * caller and are only read here, so this content recomposes when they change. All click and
 * text-change handlers are built around the activity passed in.
 */
package com.android.chat.rainbow.ui.chat.groupmessagemanage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberSearch
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

class AllowReceiveRobScreenContent(
    private val activity: AllowReceiveRobListActivity,
    private val searchText: State<String>,
    private val showNumberList: State<Map<String, List<GroupNumberResult>>?>
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
        ) {
            TitleBar(
                title = "领取名单",
                leftClick = AllowReceiveRobListBackHandler(activity),
                rightContent = AllowReceiveRobListTitleContent(activity)
            )
            // searchText.value is read here, so each change to it recomposes this call, and edits
            // are passed to a handler built on the activity.
            GroupMemberSearch(searchText.value, AllowReceiveRobListSearchChangeHandler(activity))
            SpacerHeight(16.dp)
            // Only the top two corners are rounded, so the panel looks like a sheet rising from
            // the bottom edge.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Color.White,
                        RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp)
                    )
            ) {
                // weight(1f) gives the list only the height left after the button and bottom
                // spacer, so long content scrolls and the button stays visible below it.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(16.dp, 0.dp),
                    content = AllowReceiveRobListLazyContent(showNumberList, activity)
                )
                CommonButton(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                    text = "新增领取成员",
                    color = Color(0xFF476DF3),
                    onClick = AllowReceiveRobListAddMemberHandler(activity)
                )
                SpacerHeight(40.dp)
            }
        }
    }
}
