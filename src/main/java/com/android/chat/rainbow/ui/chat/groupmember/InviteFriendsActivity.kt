/*
 * Shows a Compose screen for picking friends to invite into a group chat, with state kept in
 * InviteFriendsViewModel. launch starts it with a group id extra. onCreate registers on the
 * default EventBus, hands the id to the view model and starts loading, then renders a back button,
 * a search field, the friend list and a confirm button. Every edit, tap and confirm goes to the
 * view model, and the UI recomposes from its LiveData. An EventInviteFriendsBean posted on the bus
 * closes the screen, and onDestroy unregisters it.
 */
package com.android.chat.rainbow.ui.chat.groupmember

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.eventbean.EventInviteFriendsBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InviteFriendsActivity : AppCompatActivity() {
    
    private val viewModel: InviteFriendsViewModel by viewModels()
    /**
     * Stays an empty string when the launching intent carries no "groupId" extra.
     */
    private var groupId: String = ""
    
    companion object {
        fun launch(context: Context, groupId: String) {
            val intent = Intent(context, InviteFriendsActivity::class.java)
            // This key must match the one onCreate reads, or the screen gets an empty group id.
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
    
    /**
     * Any EventInviteFriendsBean posted while this activity is registered finishes it. The event's
     * contents are ignored.
     */
    @Subscribe
    fun onEvent(event: EventInviteFriendsBean) {
        finish()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the bus stops holding and notifying this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before any loading starts, so a finishing event posted during setup still
        // reaches this activity.
        EventBus.getDefault().register(this)
        
        // 设置系统窗口样式 - 内容延伸到系统栏区域
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        // 获取群聊ID
        groupId = intent?.getStringExtra("groupId") ?: ""
        
        // 设置群聊ID并加载好友列表
        viewModel.setGroupId(groupId)
        // The friend list is fetched only while the view model holds none and no search, so a
        // recreated activity keeps the loaded list and its selections.
        if (viewModel.friendList.value.isNullOrEmpty() && viewModel.searchText.value.isNullOrEmpty()) {
            viewModel.getFriendList_2()
        }
        // Unlike the friend list, this is requested again on every onCreate, including after
        // recreation.
        viewModel.getGroupNumber()
        
        setContent {
            // Starts from an empty ArrayList, so the list renders empty until the LiveData emits.
            val friendList = viewModel.friendList.observeAsState(arrayListOf())
            val searchText = viewModel.searchText.observeAsState("")
            
            MaterialTheme {
                Surface {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // 顶部返回栏
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            IconButton(onClick = { finish() }) {
                                Icon(Icons.Filled.ArrowBack, contentDescription = null)
                            }
                        }
                        
                        // 搜索框
                        BasicTextField(
                            value = searchText.value,
                            onValueChange = { viewModel.setSearchText(it) },
                            modifier = Modifier.fillMaxWidth()
                        )
                        
                        // The weighted list takes the remaining height, which keeps the confirm
                        // button below it at the bottom.
                        Column(modifier = Modifier.weight(1f)) {
                            LazyColumn(modifier = Modifier.weight(1f)) {
                                // An empty list still gets one blank item.
                                if (friendList.value.size == 0) {
                                    item {
                                    }
                                }
                                
                                items(friendList.value.size) { index ->
                                    val bean = friendList.value[index]
                                    // The shown name is the remark when it is non-empty, otherwise
                                    // the username. For example, a null remark with username "abc"
                                    // shows "abc".
                                    InviteFriendItem(
                                        bean.head ?: "",
                                        // 有备注时显示备注，否则显示用户名
                                        if (bean.remark.isNullOrEmpty()) bean.username ?: "" else bean.remark.orEmpty(),
                                        bean.isSelect,
                                        bean.isEnableSelect,
                                        bean.signature ?: ""
                                    ) {
                                        // Whether a tap changes the bean is left to changeSelect;
                                        // the item only receives isEnableSelect.
                                        viewModel.changeSelect(bean)
                                    }
                                }
                            }
                            
                            // Confirming is delegated entirely to the view model.
                            Button(onClick = { viewModel.createGroup() }) {
                                Icon(Icons.Filled.Check, contentDescription = null)
                            }
                        }
                    }
                }
            }
        }
    }
}
