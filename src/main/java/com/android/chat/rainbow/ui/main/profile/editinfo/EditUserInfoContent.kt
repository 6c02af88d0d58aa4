package com.android.chat.rainbow.ui.main.profile.editinfo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.view.GifView
import com.android.chat.rainbow.view.SpacerHeight
import com.android.chat.rainbow.view.TitleBar

/**
 * The edit-profile page: avatar (tap to pick from the album), then name, ID, birthday and
 * introduction rows. The rows open the activity's dialogs and picker through its callback classes.
 */
@Composable
fun EditUserInfoContent(
    activity: EditUserInfoActivity,
    head: String,
    id: String,
    noBeautiful: Boolean,
    username: String,
    birthday: String,
    introduce: String
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleBar(title = "编辑资料", leftClick = EditUserInfoFinishAction(activity))
        SpacerHeight(20.dp)
        // A nice number gets the same animated frame around the avatar as on the me tab.
        Box(modifier = Modifier.size(102.dp), contentAlignment = Alignment.Center) {
            Column(modifier = Modifier.size(80.dp)) {
                EditUserInfoHeadImage(head, activity)
            }
            if (noBeautiful) {
                GifView(modifier = Modifier.size(102.dp), path = R.mipmap.gif_head)
            }
        }
        SpacerHeight(20.dp)
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            EditInfoPageItem("昵称", username, EditUserInfoShowUsernameDialog(activity))
            HorizontalDivider(color = Color(0xFFEEEEEE))
            // The ID can't be edited here.
            EditInfoPageItem("ID", id) {}
            HorizontalDivider(color = Color(0xFFEEEEEE))
            EditInfoPageItem("生日", birthday, EditUserInfoBirthdayPicker(activity))
            HorizontalDivider(color = Color(0xFFEEEEEE))
            EditInfoPageItem("个人介绍", introduce, EditUserInfoShowIntroduceDialog(activity))
        }
    }
}
