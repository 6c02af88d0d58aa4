/*
 * Builds the horizontal row of avatars for friends whose isSelect flag is set, from the same
 * friend list state as the main list.
 */
package com.android.chat.rainbow.ui.main.msg.creategroup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.android.chat.rainbow.bean.MyFriendResultBean
import com.android.chat.rainbow.view.SpacerWidth

internal class SelectedFriendRows(private val friendList: State<List<MyFriendResultBean>>) :
    Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The count and each item both filter the current list. For example, with three friends
        // where the first and third are selected, the count is 2 and index 1 maps to the third
        // friend.
        scope.items(
            friendList.value.filter { it.isSelect }.size
        ) {
            val bean = friendList.value.filter { it.isSelect }[it]
            Row(
                modifier = Modifier.padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The avatar is cropped to fill a 44 dp square and clipped to a circle, since a 50
                // dp corner radius exceeds half the side.
                AsyncImage(
                    model = bean.head,
                    contentDescription = "",
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(50.dp)),
                    contentScale = ContentScale.Crop
                )
                // Leaves a 12 dp gap after each avatar.
                SpacerWidth(12.dp)
            }
        }
    }
}
