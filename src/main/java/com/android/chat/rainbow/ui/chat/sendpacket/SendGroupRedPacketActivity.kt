/*
 * Screen for sending a red packet to a group. onCreate reads the group and an optional preselected
 * recipient from the launch intent, then asks the view model to load group and wallet data. The
 * Compose UI observes the view model's LiveData and picks the exclusive or random form from the
 * type. The send button checks the stored user's pay-password flag. The password dialog appears
 * only while the view model's flag is true, and confirming it sends the packet. A Success status
 * closes the screen. EventBus is registered in onCreate and unregistered in onDestroy, and its
 * events replace the selected recipient.
 */
package com.android.chat.rainbow.ui.chat.sendpacket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.eventbean.EventSelectReceiveBean
import com.android.chat.rainbow.ext.getUserInfo
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.setting.password.PayPasswordDialog
import com.android.chat.rainbow.ui.setting.password.SetPayPasswordActivity
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.SpacerHeight
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SendGroupRedPacketActivity : AppCompatActivity() {
    val viewModel: SendGroupRedPacketViewModel by viewModels()
    /**
     * Kept as a field because both the exclusive form and the dialog's confirm callback read it.
     * It is an empty string if the intent lacks the extra.
     */
    var groupId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must stay paired with the unregister in onDestroy, or the bus keeps
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this)
        groupId = intent?.getStringExtra("groupId").orEmpty()
        val userId = intent?.getStringExtra("userId").orEmpty()
        val userName = intent?.getStringExtra("userName").orEmpty()
        val userHad = intent?.getStringExtra("userHad").orEmpty()
        // launch always puts a userId extra, defaulting to an empty string, so only a non-empty
        // value counts as a preselected recipient. Only then is type set to 1 (exclusive).
        // Otherwise type keeps whatever the view model already holds.
        if (userId.isNotEmpty()) {
            viewModel.setUsername(userName)
            viewModel.setUserId(userId)
            viewModel.setHead(userHad)
            viewModel.setType(1)
        }
        viewModel.getGroupInfo(groupId)
        viewModel.getWallet()
        // 内容延伸到系统栏下方
        WindowCompat.setDecorFitsSystemWindows(window,false)
        setContent {
            // The screen renders as 2 (random) until the LiveData emits its first value.
            val type= viewModel.type.observeAsState(2)
            val money= viewModel.money.observeAsState("")
            // 监听红包发送状态
            val sendRedPacketStatus= viewModel.sendRedPacketStatus.observeAsState()
            // 手续费信息
            val chargeInfo = viewModel.chargeInfo.observeAsState()
            val balance = viewModel.balance.observeAsState()
            // The effect is keyed on the status, so it reruns on every change. Only a Success
            // result finishes the activity. Loading or error states leave the screen open.
            LaunchedEffect(sendRedPacketStatus.value) {
                if(sendRedPacketStatus.value is ResultState.Success){
                    finish()
                }
            }
            val showPayPasswordDialog by viewModel.isShowPayPasswordDialog.observeAsState(false)
            if (showPayPasswordDialog) {
                // The confirm callback hides the dialog first, then sends using the entered
                // password and the groupId field. The amount shown in the dialog is the current
                // money value.
                PayPasswordDialog(
                    amount = money.value,
                    bean = chargeInfo.value,
                    confirm = { password ->
                        viewModel.setShowPayPasswordDialog(false)
                        viewModel.sendRedPacket(groupId, password)
                    },
                    onDismiss = {
                        viewModel.setShowPayPasswordDialog(false)
                    }
                )
            }
            MaterialTheme {
                Column(modifier = Modifier.fillMaxSize()) {
                    // 返回
                    IconButton(onClick = { finish() }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                    LazyColumn {
                        // The send button is enabled only while money is non-empty. If the cached
                        // user info is null or hasPayPassword is not true, it opens the
                        // set-password screen instead of calling getCharge.
                        item {
                            /**
                             * 动态内容区域（根据当前类型显示随机或专属界面）
                             */
                            when (type.value) {
                                //专属
                                1 -> SendGroupAppointScreen(balance.value!!,groupId,viewModel)
                                //随机
                                2 -> SendGroupRandomScreen(balance.value!!,viewModel)
                            }
                            /**
                             * 底部区域布局
                             */
                            SpacerHeight(38.dp)
                            // 金额（显示总金额）
                            SendPrivateRedPacketMoney(value = money.value.ifEmpty { "0.00" })
                            SpacerHeight(35.dp)
                            // 发送按钮
                            CommonButton(
                                modifier = Modifier.fillMaxWidth(),
                                text = "塞钱进红包",
                                state = money.value.isNotEmpty(),
                                50.dp,
                                onClick = {
                                    val userInfo = getUserInfo()
                                    if (userInfo != null && userInfo.hasPayPassword == true) {
                                        // 已设置支付密码
                                        viewModel.getCharge()
                                    } else {
                                        // 跳转到设置支付密码页面
                                        SetPayPasswordActivity.launch(this@SendGroupRedPacketActivity)
                                    }
                                })
                        }
                    }
                }
            }
        }
        
    }

    companion object {
        // 启动SendGroupRedPacketActivity
        @JvmStatic
        fun launch(context: Context,groupId:String,userId:String="",userName:String="",userHad:String="") {
            // These extra keys must match the names read in onCreate. The blank defaults mean a
            // plain group launch opens with no preselected recipient.
            val intent = Intent(context, SendGroupRedPacketActivity::class.java)
            intent.putExtra("groupId",groupId)
            intent.putExtra("userId",userId)
            intent.putExtra("userName",userName)
            intent.putExtra("userHad",userHad)
            context.startActivity(intent)
        }
    }

    /**
     * 接受事件
     */
    @Subscribe
    fun onEvent(event: EventSelectReceiveBean) {
        // The event replaces the recipient's id, name and head but does not touch type. It does
        // not switch the form between random and exclusive.
        viewModel.setUserId(event.userId)
        viewModel.setUsername(event.username)
        viewModel.setHead(event.head)
        Log.d("选择用户", "onEvent: head:${event.head}")
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is the counterpart of the register call in onCreate. After this, no more
        // EventSelectReceiveBean events reach this instance.
        EventBus.getDefault().unregister(this)
    }
}
