/*
 * Shows one red packet's details. The launcher puts a type and an id into the intent, and onCreate
 * reads them back and asks the view model to load either the private or the group detail. It then
 * draws edge-to-edge Compose content that observes each view model LiveData as state, so the
 * screen recomposes as the loaded values arrive.
 */
package com.android.chat.rainbow.ui.chat.redpacketdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import com.gyf.immersionbar.ImmersionBar

class RedPacketDetailActivity : AppCompatActivity() {
    companion object {
        const val PRIVATE_TYPE = 1
        const val GROUP_TYPE = 2

        /**
         * The extra keys "type" and "redPacketId" must match the ones read in onCreate, and type
         * is meant to be PRIVATE_TYPE or GROUP_TYPE.
         */
        fun launch(context: Context, type: Int, redPacketId: String) {
            val intent = Intent(context, RedPacketDetailActivity::class.java).apply {
                putExtra("type", type)
                putExtra("redPacketId", redPacketId)
            }
            context.startActivity(intent)
        }
    }


    private val viewModel: RedPacketDetailViewModel by viewModels()

    /**
     * These defaults hold only until onCreate reads the intent extras.
     */
    private var type: Int = PRIVATE_TYPE
    private var redPacketId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.apply {
            // Lets content draw behind the system bars, which ImmersionBar below then makes
            // transparent.
            WindowCompat.setDecorFitsSystemWindows(this, false)
        }

        // A missing type falls back to the private request, and a missing id becomes an empty
        // string that is still passed on.
        type = intent?.getIntExtra("type", PRIVATE_TYPE) ?: PRIVATE_TYPE
        redPacketId = intent?.getStringExtra("redPacketId") ?: ""

        // Any type other than 1 or 2 starts no load request.
        when (type) {
            PRIVATE_TYPE -> {
                viewModel.privateDetail(redPacketId)
            }
            GROUP_TYPE -> {
                viewModel.groupDetail(redPacketId)
            }
        }

        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            navigationBarColor("#00000000")
            navigationBarDarkIcon(true)
            init()
        }

        setContent {
            // Each initial value applies until its LiveData first emits; bottomList has none, so
            // it starts as null.
            val head by viewModel.head.observeAsState("")
            val username by viewModel.username.observeAsState("")
            val remark by viewModel.remark.observeAsState("")
            val money by viewModel.money.observeAsState("")
            val isSelfReceive by viewModel.isSelfReceive.observeAsState(false)
            val moneyStatus by viewModel.moneyStatus.observeAsState("")
            val isShowBottom by viewModel.isShowBottom.observeAsState(false)
            val bottomList by viewModel.bottomList.observeAsState()
            val bgType by viewModel.bgType.observeAsState(1)

            MaterialTheme {
                RedPacketDetailContent(this@RedPacketDetailActivity, head, username, remark, money, isSelfReceive,
                    moneyStatus, isShowBottom, bottomList, bgType)
            }
        }
    }
}
