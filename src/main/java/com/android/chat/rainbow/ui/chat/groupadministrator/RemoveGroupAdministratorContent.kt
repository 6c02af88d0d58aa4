/*
 * Draws the remove-group-administrator screen through a composable invoke operator, so calling an
 * instance inside a composition renders it. It sets a transparent status bar with dark icons, then
 * hands the activity and the member-list state to RemoveGroupAdministratorBody inside a full-size
 * white surface padded above the navigation bar.
 */
package com.android.chat.rainbow.ui.chat.groupadministrator

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.android.chat.rainbow.bean.GroupNumberResult
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * 移除群管理员内容
 *
 * @param normalTotalList 普通的成员列表
 * @param activity 移除群管理员界面
 */
@SuppressLint("UnrememberedMutableState")
class RemoveGroupAdministratorContent(private val activity: RemoveGroupAdministratorActivity,private val normalTotalList:State<List<GroupNumberResult>>) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        val systemUiController = rememberSystemUiController()
        // This runs on every recomposition of invoke, not just once.
        systemUiController.setStatusBarColor(
            color = Color.Transparent,
            darkIcons = true
        )
        // 移除群管理员界面主题
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),color = Color.White) {
            // The State is passed on without reading its value here, so this surface does not
            // recompose when the list changes.
            RemoveGroupAdministratorBody(activity=activity,normalTotalList=normalTotalList)
        }
    }
}
