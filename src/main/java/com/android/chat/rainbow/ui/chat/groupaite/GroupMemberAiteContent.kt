/*
 * Lays out the member-picker page as a column of a title bar, a search field and a white panel
 * with rounded top corners that holds the scrolling member list. The three State objects are only
 * read here and handed on. The search text fills the field, and each edit goes to
 * GroupMemberAiteSearchChanged with the activity. The back action goes to GroupMemberAiteBack. The
 * list rows come from LazyColumnContent, built from the @all flag and the grouped member map.
 */
package com.android.chat.rainbow.ui.chat.groupaite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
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
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

/**
 * 群成员列表@
 */

internal class GroupMemberAiteContent(
    private val activity: GroupMemberAiteActivity,
    private val searchTextState: State<String>,
    private val isAteAllState: State<Boolean>,
    private val showNumberListState: State<Map<String, List<GroupNumberResult>>?>
) {

    /**
     * GroupMemberAiteScreen calls this inside its Surface, and being an operator it can be called
     * as content().
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()){
            TitleBar("群聊成员", leftClick = { GroupMemberAiteBack(activity) }) {}
            // Reading searchTextState.value during composition recomposes the field whenever the
            // search text changes.
            GroupMemberSearch(searchTextState.value) {
                GroupMemberAiteSearchChanged(activity, it)
            }
            SpacerHeight(16.dp)
            //用户列表
            Column(modifier = Modifier
                .fillMaxSize()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp)
                )
                ) {
                //列表
                LazyColumn(modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    content = LazyColumnContent(isAteAllState, activity, showNumberListState))

            }

        }
    }

}
