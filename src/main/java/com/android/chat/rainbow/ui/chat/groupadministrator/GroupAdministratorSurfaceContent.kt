/*
 * Draws the group administrator screen in Compose from State holders supplied by the activity,
 * reading their values during composition so that any change redraws the screen. The title bar's
 * back action finishes the activity, and the search field passes each edit to
 * activity.searchChange. The lazy list shows one admin row for each entry in manageList. When the
 * current user's rank is 1, the screen adds an add button in the title and an add row at the end
 * of the list, and both launch AddGroupAdministratorActivity with activity.groupId.
 */
package com.android.chat.rainbow.ui.chat.groupadministrator

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.bean.GroupNumberResult
import com.android.chat.rainbow.bean.MyGroupResultBean
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberAddItem
import com.android.chat.rainbow.ui.chat.groupmember.GroupMemberSearch
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * States are held rather than plain values, so each .value read inside invoke is tracked by
 * composition.
 */
internal class GroupAdministratorSurfaceContent(
    private val activity: GroupAdministratorActivity,
    private val selfGroupNumberInfo: State<GroupNumberResult?>,
    private val searchText: State<String>,
    private val manageList: State<List<GroupNumberResult>?>,
    private val groupInfo: State<MyGroupResultBean?>,
) {
    @Composable
    operator fun invoke() {
        // The controller is remembered, but the transparent status bar with dark icons is applied
        // again on every recomposition.
        val systemUiController = rememberSystemUiController()
        systemUiController.setStatusBarColor(
            color = Color.Transparent,
            darkIcons = true
        )
        Surface(
            modifier = Modifier.fillMaxSize().navigationBarsPadding(),
            color = Color.White
        ) {
            // statusBarsPadding keeps the title clear of the transparent status bar, and the
            // Surface's navigationBarsPadding keeps content above the navigation bar.
            Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
                Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp)) {
                    TitleBar(
                        "群成员",
                        leftClick = { activity.finish() }
                    ) {
                        // A null selfGroupNumberInfo or any rank other than 1 hides the button.
                        if (selfGroupNumberInfo.value?.rank == 1) {
                            IconButton(onClick = {
                                AddGroupAdministratorActivity.launch(activity, activity.groupId)
                            }) {
                                Icon(Icons.Default.Add, contentDescription = null)
                            }
                        }
                    }
                }
                GroupMemberSearch(searchText.value) {
                    activity.searchChange(it)
                }
                SpacerHeight(20.dp)
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp)
                ) {
                    // The result of this check is not used.
                    manageList.value?.isEmpty()
                    // A null list gives a count of 0, so no rows are emitted and the !! reads are
                    // not reached; a row is not editable only when its userId matches the current
                    // user's.
                    items(manageList.value?.size ?: 0) { index ->
                        GroupMemberAdminItem(
                            userInfo = manageList.value!![index],
                            adminInfo = groupInfo.value,
                            editable = manageList.value!![index].userId != selfGroupNumberInfo.value?.userId
                        )
                    }
                    val selfInfo = selfGroupNumberInfo.value
                    if (selfInfo != null && selfInfo.rank == 1) {
                        // The add entry is shown while the rank-2 members stay below the group's maxManageNum.
                        val managerCount = manageList.value?.count { it.rank == 2 } ?: 0
                        val maxManageNum = groupInfo.value?.maxManageNum ?: 0
                        // Example: two rank-2 entries with maxManageNum 3 gives 2 < 3, so the row
                        // shows; with maxManageNum 0 it never shows.
                        if (managerCount < maxManageNum) {
                            // Emitted after the member rows, so the add entry always sits at the
                            // end of the list.
                            item {
                                GroupMemberAddItem {
                                    AddGroupAdministratorActivity.launch(activity, activity.groupId)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
