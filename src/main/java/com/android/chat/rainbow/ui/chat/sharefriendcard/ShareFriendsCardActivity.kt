/*
 * Hosts the screen for sharing a group or friend card to a chosen friend. The launch helper passes
 * a target id and a type through the intent. onCreate copies them into the view model, starts
 * loading the friend list and builds the UI from its LiveData. Picking a friend opens a
 * confirmation dialog whose second callback calls shareCard. A successful share result then shows
 * a toast and closes the activity.
 */
package com.android.chat.rainbow.ui.chat.sharefriendcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import com.android.chat.rainbow.net.response.ResultState
import com.android.chat.rainbow.ui.chat.dialog.ShareFriendsCardDialog
import com.hjq.toast.Toaster

/**
 * 分享群/好友
 */
class ShareFriendsCardActivity:AppCompatActivity() {

    companion object{
        /**
         * Type codes sent as the "type" extra; the friend type is the default when the extra is
         * missing.
         */
        const val SHARE_GROUP_TYPE = 2
        const val SHARE_FRIEND_TYPE = 1
        fun launch(context: Context, type:Int,targetId:String){
            val intent = Intent(context, ShareFriendsCardActivity::class.java)
            intent.putExtra("targetId",targetId)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }

    private var targetId = ""

    val viewModel:ShareFriendsCardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Missing extras fall back to an empty id and the friend type.
        targetId = this.intent?.getStringExtra("targetId")?:""
        val type = this.intent?.getIntExtra("type",SHARE_FRIEND_TYPE)?:SHARE_FRIEND_TYPE
        viewModel.type = type
        viewModel.targetId = targetId
        viewModel.getFriendList()
        setContent {
            val friendList = viewModel.friendList.observeAsState(arrayListOf())
            val searchText =  viewModel.searchText.observeAsState("")
            val showShareFriendDialog = viewModel.showShareFriendsCardDialog.observeAsState(false)

            // The first callback only hides the dialog; the second also hides it and then calls
            // shareCard.
            if (showShareFriendDialog.value){
                ShareFriendsCardDialog(viewModel.userFriend.value?.username?:"",{
                    viewModel.setShowShareFriendsCardDialog(false)
                },{
                    viewModel.setShowShareFriendsCardDialog(false)
                    //分享人/群
                    viewModel.shareCard()
                })
            }
            val shareCardStatus = viewModel.shareCardStatus.observeAsState()
            // Keyed on the status value, so the effect reruns each time a new status arrives; only
            // Success leads to the toast and finish.
            LaunchedEffect(shareCardStatus.value){
                if (shareCardStatus.value is ResultState.Success<*>){
                    Toaster.show("分享成功")
                    finish()
                }

            }
            MaterialTheme {
               ShareFriendsCardContent(this,searchText,friendList )
            }
        }

    }
}
