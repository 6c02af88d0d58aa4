/*
 * Stateless building blocks for the complaint form: an image-evidence row, a phone-number field, a
 * content field with a character counter, and a section title. Every value comes in as a
 * parameter, and every add, delete, preview or edit is reported through a callback. The caller
 * owns the image list and the text and must pass back the updated values for the UI to change.
 * Each public section starts with ReportTitle and a 10.dp gap, and most end with a 20.dp gap.
 */
package com.android.chat.rainbow.ui.complaint

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight
import com.luck.picture.lib.entity.LocalMedia

/**
 * Up to 3 screenshots: each can be previewed or removed; the add tile opens the album while fewer
 * than 3 are picked.
 */
@Composable
fun ReportUpload(
    list: List<LocalMedia>,
    openAlbum: () -> Unit,
    deleteUploadImage: (Int) -> Unit,
    previewImage: (Int) -> Unit
) {
    ReportTitle("图片证据")
    SpacerHeight(10.dp)
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // The index given to previewImage and deleteUploadImage is the position in the list passed
        // in. After a delete, the caller's new list shifts the later indices down by one.
        list.forEachIndexed { index, media ->
            Box(modifier = Modifier.size(90.dp)) {
                // Coil loads availablePath and crops it to fill the 90.dp rounded tile. A tap on
                // the image opens the preview for that index.
                AsyncImage(
                    model = media.availablePath,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp))
                        .clickableNoRipper { previewImage(index) },
                    contentScale = ContentScale.Crop
                )
                // The close badge sits on top of the image in the Box, so a tap on it deletes the
                // image instead of opening the preview.
                Icon(
                    Icons.Default.Close,
                    contentDescription = "删除",
                    tint = Color.White,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .size(18.dp)
                        .background(Color(0x99000000), RoundedCornerShape(9.dp))
                        .clickableNoRipper { deleteUploadImage(index) }
                )
            }
        }
        // The add tile shows only while fewer than 3 images are in the list. With 2 images it is
        // shown; with 3 it is hidden.
        if (list.size < 3) {
            Box(
                modifier = Modifier
                    .size(90.dp)
                    .background(Color(0xFFF4F4F5), RoundedCornerShape(8.dp))
                    .clickableNoRipper { openAlbum() },
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Add, contentDescription = "添加图片", tint = Color(0xFF99A1AF))
            }
        }
    }
    SpacerHeight(20.dp)
}

/**
 * The reporter's phone number (the view model keeps at most 11 characters).
 */
@Composable
fun ReportContactMode(value: String, change: (String) -> Unit) {
    ReportTitle("联系方式")
    SpacerHeight(10.dp)
    // KeyboardType.Phone only chooses which keyboard appears. Whatever text comes in is passed to
    // change as is.
    MyTextFiled(
        value = value,
        onValueChange = change,
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .background(Color(0xFFF4F4F5), RoundedCornerShape(8.dp)),
        textStyle = TextStyle(color = Color(0xFF2F2F2F), fontSize = 15.sp),
        placeholder = { Text(text = "请输入手机号", style = TextStyle(color = Color(0xFFACB5CA), fontSize = 15.sp)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        singleLine = true,
        contentPadding = PaddingValues(horizontal = 12.dp)
    )
    SpacerHeight(20.dp)
}

/**
 * What the report is about, with a "n/200" counter (the view model keeps at most 200 characters).
 */
@Composable
fun ReportContent(value: String, change: (String) -> Unit) {
    ReportTitle("投诉内容")
    SpacerHeight(10.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF4F4F5), RoundedCornerShape(8.dp))
    ) {
        // The field is 120.dp tall and not single-line. Top alignment makes longer text start at
        // the top-left rather than the centre.
        MyTextFiled(
            value = value,
            onValueChange = change,
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp),
            textStyle = TextStyle(color = Color(0xFF2F2F2F), fontSize = 15.sp),
            placeholder = { Text(text = "请描述投诉内容，不少于5个字", style = TextStyle(color = Color(0xFFACB5CA), fontSize = 15.sp)) },
            contentPadding = PaddingValues(12.dp),
            contentAlignment = Alignment.TopStart,
            verticalAlignment = Alignment.Top
        )
        // The counter shows value.length in UTF-16 units, so 12 typed characters read "12/200".
        // This composable enforces neither the 200 limit nor the 5-character minimum in the
        // placeholder.
        Text(
            text = "${value.length}/200",
            modifier = Modifier
                .align(Alignment.End)
                .padding(8.dp),
            style = TextStyle(color = Color(0xFF99A1AF), fontSize = 12.sp)
        )
    }
}

/**
 * ReportTitle is the shared bold 15.sp heading that opens every section above.
 */
@Composable
private fun ReportTitle(title: String) {
    Text(
        text = title,
        style = TextStyle(color = Color(0xFF17161E), fontSize = 15.sp, fontWeight = FontWeight.Bold)
    )
}
