package com.android.chat.rainbow.ui.main.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import coil.compose.AsyncImage
import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ext.getVipTextColorList
import com.android.chat.rainbow.ui.main.MainViewModel
import com.android.chat.rainbow.ui.main.contact.grouplist.GroupListActivity
import com.android.chat.rainbow.ui.newfriends.NewFriendsMsgActivity
import com.android.chat.rainbow.ui.setting.blacklist.UserBlackListActivity
import com.android.chat.rainbow.view.GradientText
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerWidth

/**
 * 联系人: the entries to new friends, my groups and the blacklist, then the friends under their
 * letters, with a letter bar to jump between them.
 */
class ContactFragment : Fragment() {
    private val viewModel: ContactFragmentViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    companion object {
        fun newInstance(): ContactFragment {
            val fragment = ContactFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_community, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_new_friends)!!.setOnClickListener {
            NewFriendsMsgActivity.launch(requireContext())
        }
        // the home screen counts the unread friend requests
        mainViewModel.newFriendsCount.observe(viewLifecycleOwner) { viewModel.setNewFriendsCount(it) }
        view.findViewById<ComposeView>(R.id.compose_view)!!.setContent {
            ContactScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.getFriendList_2()
    }

    @Composable
    private fun ContactScreen() {
        val context = LocalContext.current
        val searchText by viewModel.searchText.observeAsState("")
        val friendList by viewModel.friendList.observeAsState(emptyList())
        val newFriendsCount by viewModel.newFriendsCount.observeAsState(0L)
        val items: List<Any> = remember(friendList) { viewModel.groupContacts(friendList) }
        val listState = rememberLazyListState()
        val selectedLetter = remember { mutableStateOf("") }
        val targetLetter = remember { mutableStateOf("") }
        LaunchedEffect(targetLetter.value) {
            val index = items.indexOfFirst {
                it is ContactFragmentViewModel.ContactListItem.LetterTitle && it.letter == targetLetter.value
            }
            // the search box and the entries come first
            if (index >= 0) listState.scrollToItem(index + 2)
            // cleared so that picking the same letter again scrolls again
            targetLetter.value = ""
        }
        Box(modifier = Modifier.fillMaxSize()) {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                item(key = "search") {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .fillMaxWidth()
                            .background(Color(0xFFF5F5F5), RoundedCornerShape(18.dp))
                    ) {
                        MyTextFiled(
                            value = searchText,
                            onValueChange = { viewModel.setSearchText(it) },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            placeholder = { Text("搜索", color = Color(0xFF888888), fontSize = 14.sp) },
                            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp)
                        )
                    }
                }
                item(key = "entries") {
                    Column {
                        ShowTiele(R.mipmap.ic_contact_new_friend, "新的朋友", newFriendsCount) {
                            NewFriendsMsgActivity.launch(context)
                        }
                        ShowTiele(R.mipmap.ic_contact_goto_group_list, "我的群聊", 0L) {
                            GroupListActivity.launch(context)
                        }
                        ShowTiele(R.mipmap.ic_contact_black_list, "黑名单", 0L) {
                            UserBlackListActivity.launch(context)
                        }
                    }
                }
                items(
                    count = items.size,
                    key = ItemsIndexedKey({ _, item ->
                        when (item) {
                            is ContactFragmentViewModel.ContactListItem.LetterTitle -> "letter_" + item.letter
                            is ContactFragmentViewModel.ContactListItem.ContactItem -> "contact_" + item.contact.userId
                            else -> item.hashCode()
                        }
                    }, items),
                    contentType = ItemsIndexedContentType(items)
                ) { index ->
                    WeChatContactListItemContent(items, context)(this, index)
                }
            }
            WeChatLetterBar(
                selectedLetter = selectedLetter,
                targetLetter = targetLetter,
                modifier = Modifier.align(Alignment.CenterEnd)
            )
        }
    }
}

/** The letters of the index bar, in the order the list groups its friends. */
val indexLetters: List<String> = listOf("#") + ('A'..'Z').map { it.toString() }

/** A letter picked on the index bar: it is shown as selected and the list scrolls to it. */
fun selectLetter(selectedLetter: MutableState<String>, targetLetter: MutableState<String>, letter: String) {
    selectedLetter.value = letter
    targetLetter.value = letter
}

/** The letter index on the right edge: tap a letter or drag along the bar. */
@Composable
fun WeChatLetterBar(
    selectedLetter: MutableState<String>,
    targetLetter: MutableState<String>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .width(24.dp)
            .pointerInput(Unit) {
                detectVerticalDragGestures(
                    onDragStart = WeChatLetterBarOffsetHandler(this, selectedLetter, targetLetter),
                    onDragEnd = WeChatLetterBarNoOp2,
                    onDragCancel = WeChatLetterBarNoOp3,
                    onVerticalDrag = WeChatLetterBarChangeHandler(this, selectedLetter, targetLetter),
                )
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        indexLetters.forEach { letter ->
            Text(
                text = letter,
                modifier = Modifier
                    .height(16.dp)
                    .fillMaxWidth()
                    .pointerInput(letter) {
                        detectTapGestures(onTap = WeChatLetterBarLetterHandler(letter, selectedLetter, targetLetter))
                    },
                color = if (selectedLetter.value == letter) Color(0xFF476DF3) else Color(0xFF6A7282),
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}

/** An entry row above the friends: icon, title and, when there is one, a count badge. */
@Composable
fun ShowTiele(icon: Int, title: String, count: Long, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickableNoRipper { onClick() }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = title,
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        SpacerWidth(12.dp)
        Text(text = title, modifier = Modifier.weight(1f), color = Color(0xFF1A1A1A), fontSize = 16.sp)
        if (count > 0) {
            Text(
                text = if (count > 99) "99+" else count.toString(),
                modifier = Modifier
                    .background(Color(0xFFFA5151), RoundedCornerShape(10.dp))
                    .padding(horizontal = 6.dp, vertical = 1.dp),
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ShowTielePreview() {
    Column {
        ShowTiele(R.mipmap.ic_contact_new_friend, "新的朋友", 3L, ShowTieleNoOp1)
        ShowTiele(R.mipmap.ic_contact_goto_group_list, "我的群聊", 0L, ShowTieleNoOp2)
        ShowTiele(R.mipmap.ic_contact_black_list, "黑名单", 0L, ShowTieleNoOp3)
    }
}

/** One friend: avatar, name (in the nice-number colours when the friend has one) and number. */
@Composable
fun CommunityFriendItem(head: String, name: String, no: String, noBeautiful: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickableNoRipper { onClick() }
            .padding(start = 16.dp, end = 32.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = head,
            contentDescription = "",
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        SpacerWidth(12.dp)
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            GradientText(
                text = name,
                gradient = if (noBeautiful) Brush.horizontalGradient(colors = getVipTextColorList())
                else Brush.horizontalGradient(listOf(Color(0xFF1A1A1A), Color(0xFF1A1A1A))),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            if (no.isNotEmpty()) {
                Text(text = "ID:$no", color = Color(0xFF999999), fontSize = 12.sp, maxLines = 1)
            }
        }
    }
}
