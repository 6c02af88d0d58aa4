/*
 * Hosts the group list screen. It draws content edge to edge under transparent system bars with
 * dark icons, sets the Compose content, then asks the view model to fetch the group list. The view
 * model is internal so helper callables such as the search action can reach it through the
 * activity.
 */
package com.android.chat.rainbow.ui.main.contact.grouplist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.core.view.WindowCompat
import com.gyf.immersionbar.ImmersionBar

class GroupListActivity : AppCompatActivity() {

    internal val viewModel: GroupListActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 内容延伸到系统栏下方
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ImmersionBar.with(this, false)
            .transparentStatusBar() // 透明状态栏
            .statusBarDarkFont(true) // 设置状态栏字体颜色为深色
            .navigationBarColor("#00000000") // 设置导航栏颜色为透明
            .navigationBarDarkIcon(true) // 设置导航栏图标颜色
            .init()
        setContent {
            MaterialTheme {
                GroupListContent(this)
            }
        }
        // This is called after setContent, so the list first composes with the view model's
        // initial state and then updates when loading finishes.
        viewModel.getMyGroupList()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, GroupListActivity::class.java))
        }
    }

}
