/*
 * Reads the saved accounts from SwitchUserManager into Compose state on first composition and
 * keeps two values: the account list and the account waiting for delete confirmation. Tapping a
 * row calls switchAccount only for an account not marked isLogin. Tapping delete sets the pending
 * account, which shows SwitchAccountDeleteDialog; confirming deletes through SwitchUserManager and
 * re-queries the whole list, while dismissing only clears the pending account. The list is read
 * again only after a delete or when the activity is recreated.
 */
package com.android.chat.rainbow.ui.setting.switchuser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.database.SwitchUserManager
import com.android.chat.rainbow.database.bean.SwitchUserBean
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.SpacerWidth
import com.android.chat.rainbow.view.TitleBar
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The accounts logged in on this device: tap another one to switch to it (the app restarts on
 * its token), or delete one that is not the current account.
 */
class SwitchUserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // remember runs queryAll only on first composition; later recompositions keep this
            // list until it is reassigned after a delete.
            var accounts by remember { mutableStateOf(SwitchUserManager.queryAll()) }
            // the account the delete dialog asks about
            var deleting by remember { mutableStateOf<SwitchUserBean?>(null) }
            // The dialog is composed whenever deleting is non-null, so setting it from a row opens
            // the dialog and clearing it closes the dialog.
            deleting?.let { account ->
                SwitchAccountDeleteDialog({ deleting = null }) {
                    // Clearing deleting before the delete closes the dialog in the same
                    // recomposition that shows the refreshed list.
                    deleting = null
                    SwitchUserManager.delete(account)
                    // The list is re-queried rather than edited in memory, so the rows match what
                    // storage holds after the delete.
                    accounts = SwitchUserManager.queryAll()
                }
            }
            MaterialTheme {
                rememberSystemUiController().setStatusBarColor(Color(0xFFF6F6F6), darkIcons = true)
                Surface(modifier = Modifier.fillMaxSize(), color = Color(0xFFF6F6F6)) {
                    Column(modifier = Modifier
                        .fillMaxSize()
                        .statusBarsPadding()) {
                        TitleBar(title = "切换账号", leftClick = { finish() })
                        LazyColumn(modifier = Modifier.fillMaxWidth()) {
                            // Tapping the current account does nothing; any other account is
                            // switched to using its stored userId and token.
                            items(accounts) { account ->
                                SwitchUserItem(
                                    account,
                                    onClick = {
                                        if (!account.isLogin) SwitchUserManager.switchAccount(account.userId, account.token)
                                    },
                                    onDelete = { deleting = account }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SwitchUserActivity::class.java))
        }
    }
}

/**
 * One saved account: head, name and account; the current one is marked, the others can be
 * deleted.
 */
@Composable
private fun SwitchUserItem(account: SwitchUserBean, onClick: () -> Unit, onDelete: () -> Unit) {
    // Modifier order builds the card: the outer 12dp by 6dp padding is the gap between cards, the
    // background draws the white card, the clickable covers the whole card, and the inner 16dp by
    // 12dp padding spaces the content inside it.
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(8.dp))
            .clickableNoRipper(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = account.userHead,
            contentDescription = "",
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        SpacerWidth(width = 12.dp)
        // weight(1f) lets the name and account column take all the width between the avatar and
        // the right-hand label.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = account.userName,
                style = TextStyle(color = Color(0xFF0F1828), fontSize = 15.sp, fontWeight = FontWeight.W500)
            )
            Text(text = account.account, style = TextStyle(color = Color(0xFF888888), fontSize = 13.sp))
        }
        // The account marked isLogin shows a label instead of the delete button, so the current
        // account cannot be deleted from this screen.
        if (account.isLogin) {
            Text(text = "当前账号", style = TextStyle(color = Color(0xFF476DF3), fontSize = 13.sp))
        } else {
            // The delete text has its own clickable inside the row's clickable, and the inner one
            // handles the tap, so deleting does not also switch accounts.
            Text(
                text = "删除",
                modifier = Modifier
                    .clickableNoRipper(onClick = onDelete)
                    .padding(horizontal = 4.dp, vertical = 4.dp),
                style = TextStyle(color = Color(0xFFFE3E3D), fontSize = 13.sp)
            )
        }
    }
}
