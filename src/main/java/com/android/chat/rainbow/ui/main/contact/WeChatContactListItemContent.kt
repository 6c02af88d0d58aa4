/*
 * Renders one lazy-list row by index: the entry in items is cast to
 * ContactFragmentViewModel.ContactListItem, and then either a letter title becomes a grey
 * full-width header band with bold text, or a contact becomes a CommunityFriendItem whose click is
 * a WeChatContactListContactClick bound to the same context. Other subtypes render nothing. items
 * is indexed directly, so the index must come from the same list the lazy list was built from.
 */
package com.android.chat.rainbow.ui.main.contact

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class WeChatContactListItemContent(
    private val items: List<Any>,
    private val context: Context,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException if an entry is not a ContactListItem, so items may
        // hold only those.
        val item = items[index] as ContactFragmentViewModel.ContactListItem
        when (item) {
            is ContactFragmentViewModel.ContactListItem.LetterTitle -> {
                // An empty letter emits no composable at all, so that entry takes no height in the
                // list.
                if (item.letter.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .background(Color(0xFFF8F8F8)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = item.letter,
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = Color(0xFF6A7282),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            is ContactFragmentViewModel.ContactListItem.ContactItem -> {
                val contact = item.contact
                // The display name follows the same remark-then-username rule as the click
                // handler, so the shown name matches the session name passed on a tap.
                CommunityFriendItem(
                    contact.head.orEmpty(),
                    contact.remark?.takeIf { it.isNotEmpty() } ?: contact.username.orEmpty(),
                    contact.no.orEmpty(),
                    contact.noBeautiful,
                    WeChatContactListContactClick(contact, context),
                )
            }

            else -> {}
        }
    }
}
