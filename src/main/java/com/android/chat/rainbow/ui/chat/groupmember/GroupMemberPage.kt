/*
 * Composable pieces for a group member screen: a rounded search field, two member row variants, a
 * preview and an "add administrator" row. None of them keeps state. The text, selection flags and
 * click handlers all come from parameters, so the caller owns the search string and the selected
 * set and must pass new values back in after onValueChange or onClick fires. Each member row lays
 * out avatar, name and a GroupNumberRank badge in that order. A weighted Spacer then pushes the
 * row's trailing element to the right edge.
 */
package com.android.chat.rainbow.ui.chat.groupmember

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.android.chat.rainbow.R
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.ui.chat.groupnumberlist.GroupNumberRank
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.DefaultCardView
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerWidth

/**
 * The field shows `value` exactly as given and only reports edits through onValueChange, so typing
 * appears on screen only if the caller stores the new string and recomposes with it.
 */
@Composable
fun GroupMemberSearch(
    value: String,
    onValueChange: (String) -> Unit
) {
    // The row fills the width minus 16dp on each side, and the field's weight(1f) makes it take
    // all of that remaining width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        //输入框
        MyTextFiled(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1f)
                .height(47.dp)
                .border(
                    width = 1.dp,
                    color = Color(0xFFEFEFEE),
                    shape = RoundedCornerShape(50.dp)
                )
                .background(Color(0xFFF8FAFD), RoundedCornerShape(50.dp)),
            contentPadding = PaddingValues(start = 10.dp),
            textStyle = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = harmonyBlackFontFamily
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
        )
    }
}

/**
 * A member row whose whole body is always clickable. Its only trailing content is an optional "我"
 * marker that depends on comparing the two ids.
 */
@Composable
fun GroupMemberItem2(
    //用户id
    userId: String = "",
    //自身用户id
    selfUserId: String = "",

    head: String,
    username: String,
    rank: Int,
    onClick: () -> Unit = {}
) {
    DefaultCardView {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            // The 10dp padding is applied before clickableNoRipper, so the padded margin is not
            // part of the touch area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 10.dp)
                    .background(Color.White)
                    .clickableNoRipper {
                        onClick()
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                //头像
                AsyncImage(
                    model = head,
                    contentDescription = "",
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(50.dp)), contentScale = ContentScale.Crop
                )

                //间隔
                SpacerWidth(width = 16.dp)

                //名字
                Text(
                    username,
                    style = TextStyle(
                        color = Color(0xFF2F2F2F),
                        fontSize = 16.sp,
                    )
                )

                //间隔
                SpacerWidth(width = 10.dp)

                GroupNumberRank(rank = rank)
                // The weighted spacer absorbs the leftover width, which keeps the trailing content
                // at the right edge however long the name is.
                Spacer(modifier = Modifier.weight(1f))


                // Both ids must be non-empty, so with the default "" values no trailing content is
                // drawn at all. For example, userId "a" with selfUserId "a" gives "我" plus a 12dp
                // gap, and userId "a" with selfUserId "b" gives only the 12dp gap.
                if (userId.isNotEmpty() && selfUserId.isNotEmpty()) {
                    //"我"
                    if (userId == selfUserId) {
                        Text(
                            text = "我",
                            style = TextStyle(
                                color = Color(0xFF7C7C7C),
                                fontSize = 12.sp
                            )
                        )
                    }
                    // This gap sits inside the outer check but outside the equality check, so
                    // other members' rows keep the same right margin as the viewer's own row
                    // whenever both ids are known.
                    SpacerWidth(width = 12.dp)
                }
            }
        }
    }
}

/**
 * A member row for the list that supports multi-select. Taps are handled only in select mode or
 * when isClick is set, and the trailing slot shows a check image, a blank gap or nothing,
 * depending on the flags.
 */
@Composable
fun GroupMemberItem(
    //用户id
    userId: String = "",
    //自身用户id
    selfUserId: String = "",
    //多选启动
    isEnableSelect: Boolean = false,
    //点击
    isClick: Boolean = false,
    //多选选中
    isSelect: Boolean = false,
    //不可多选时保留选择框占位
    isEnableSelectBlank: Boolean = false,

    head: String,
    username: String,
    rank: Int,
    onClick: () -> Unit = {},
) {
    DefaultCardView {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
        ) {
            // When both isEnableSelect and isClick are false, clickableNoRipper is disabled, so
            // onClick is never called from this row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 10.dp)
                    .clickableNoRipper(enabled = isEnableSelect || isClick) {
                        onClick()
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                //头像
                AsyncImage(
                    model = head,
                    contentDescription = "",
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(50.dp)), contentScale = ContentScale.Crop
                )

                //间隔
                SpacerWidth(width = 16.dp)

                //名字
                Text(
                    username,
                    style = TextStyle(
                        color = Color(0xFF2F2F2F),
                        fontSize = 16.sp,
                    )
                )

                //间隔
                SpacerWidth(width = 10.dp)

                GroupNumberRank(rank = rank)
                Spacer(modifier = Modifier.weight(1f))


                // isEnableSelect takes priority over isEnableSelectBlank. With isEnableSelect true
                // the check image is shown whatever the blank flag is, and with both flags false
                // the trailing slot stays empty.
                if (isEnableSelect) {
                    // isSelect only chooses between the selected and normal check images, so it
                    // has no visible effect unless select mode is on.
                    Image(
                        painter = painterResource(id = if (isSelect) R.mipmap.bth_check_selected else R.mipmap.bth_check_normal),
                        contentDescription = "",
                        modifier = Modifier.size(15.dp)
                    )
                } else if (isEnableSelectBlank) {
                    // This reserves 32dp of trailing space in place of the check image when
                    // selection is off for this row.
                    SpacerWidth(width = 32.dp)
                }
            }
        }
    }
}

/**
 * Renders the row in select mode with the check shown as selected, using empty avatar and name
 * strings.
 */
@Preview
@Composable
private fun GroupMemberItemPreview() {
    GroupMemberItem(
        userId = "",
        selfUserId = "",
        isEnableSelect = true,
        isSelect = true,
        head = "",
        username = "",
        rank = 1,
    )
}

/**
 * A fixed "添加管理员" row that is always clickable. It has vertical padding only, so any side spacing
 * has to come from the caller's container.
 */
@Composable
fun GroupMemberAddItem(onClick: () -> Unit) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 10.dp)
        .clickableNoRipper {
            onClick()
        }, verticalAlignment = Alignment.CenterVertically) {
        //添加图标
        Image(
            painter = painterResource(id = R.drawable.icon_group_manage_add_icon),
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
        )

        //间隔
        SpacerWidth(width = 12.dp)

        //名字
        Text(
            "添加管理员",
            style = TextStyle(
                color = Color(0xFF2F2F2F),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
