/*
 * Two bottom-anchored edit dialogs for group chat settings, one for the nickname and one for the
 * introduction, share the same layout: a title row with a close icon, a text field bound to a
 * local draft, and a save button. Each draft starts from the value argument and lives in
 * remembered state, so typing changes only that state. Save passes the draft to onConfirm when it
 * is non-empty and otherwise shows a toast. onDismiss is given both to AnyPopDialog and to the
 * close icon, and neither dialog closes itself after onConfirm, so the caller decides whether to
 * remove it.
 */
package com.android.chat.rainbow.ui.chat.groupsetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.chat.rainbow.R
import com.android.chat.rainbow.util.harmonyBlackFontFamily
import com.android.chat.rainbow.view.AnyPopDialog
import com.android.chat.rainbow.view.AnyPopDialogProperties
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.DirectionState
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight
import com.hjq.toast.Toaster

/**
 * Edits a nickname with no length limit. onConfirm receives the text exactly as typed, with no
 * trimming.
 */
@Composable
fun GroupSettingInputUsernameDialog(value:String,onConfirm:(username:String)-> Unit,
                                    onDismiss:()-> Unit){
    AnyPopDialog(
        properties = AnyPopDialogProperties(direction = DirectionState.BOTTOM),
        onDismiss=onDismiss){
        // The inset paddings come before the background, so the white sheet is drawn inside the
        // area left above the keyboard and navigation bar. The scroll lets the content move when
        // that area is too short.
        Column(
            modifier =  Modifier
                .fillMaxWidth()
                .imePadding()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .background(Color.White, RoundedCornerShape(topStart = 15.dp,topEnd = 15.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){

            // remember has no key, so a new value passed in while the dialog stays shown does not
            // replace the draft. The argument only seeds the first composition.
            val showText= remember {
                mutableStateOf(value)
            }
            // The title is centered across the full row width, and the close icon is laid over it
            // at the end, so the icon does not shift the title.
            Box(modifier = Modifier.fillMaxWidth()){
                Text(text = "群聊昵称",modifier = Modifier.align(Alignment.Center),
                    style =  TextStyle(
                        color = Color(0xFF333333),
                        fontSize = 18.sp,
                        fontWeight= FontWeight.Bold
                    ))
                IconButton(onClick = {
                    onDismiss()
                }, modifier = Modifier.align(Alignment.CenterEnd)) {
                    Image(
                        painter = painterResource(id = R.mipmap.icon_close_normal),
                        contentDescription = ""
                    )
                }
            }
            SpacerHeight(height = 28.dp)
            // padding comes before background, so the gray field is inset from the row. On a
            // 360dp-wide row it is 328dp wide and 44dp tall.
            Box(modifier = Modifier.fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 16.dp)
                .background(Color(0xFFF8F8F8), RoundedCornerShape(10.dp)),
            ){
                MyTextFiled(
                    value = showText.value,
                    onValueChange = {
                        showText.value=it
                    },
                    modifier = Modifier.fillMaxSize(),
                    textStyle = TextStyle(
                        color = Color(0xFF2F2F2F),
                        fontSize = 15.sp,
                        fontFamily = harmonyBlackFontFamily
                    ),
                    placeholder = {
                        Text(text = "请输入群聊昵称", style = TextStyle(
                            color = Color(0xFF1E1F2F),
                            fontSize = 15.sp,
                            fontFamily = harmonyBlackFontFamily

                            )
                        )
                    },
                    contentPadding= PaddingValues(horizontal = 12.dp),
                )

            }
            SpacerHeight(height = 12.dp)

            CommonButton(modifier = Modifier.padding(horizontal = 16.dp)
                .fillMaxWidth(), text = "保存", onClick = {
                if(showText.value.isNotEmpty()){
                    onConfirm(showText.value)
                }else{
                    Toaster.show("请输入群聊昵称")
                }
            })

            SpacerHeight(height = 40.dp)
        }

    }
}



/**
 * Follows the same flow as the nickname dialog, but the draft is capped at 50 characters and a
 * counter shows its length. The field is 100dp tall, and its text is anchored at the top start.
 */
@Composable
fun GroupSettingInputIntroducDialog(value: String, onConfirm: (String) -> Unit,
                                    onDismiss: () -> Unit){
    AnyPopDialog(
        properties = AnyPopDialogProperties(direction = DirectionState.BOTTOM),
        onDismiss=onDismiss){
        Column(
            modifier =  Modifier
                .fillMaxWidth()
                .imePadding()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .background(Color.White, RoundedCornerShape(topStart = 15.dp,topEnd = 15.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){

            // As in the nickname dialog, this unkeyed state holds the draft from the first
            // composition on. Later changes to value are ignored while the dialog stays shown.
            val showText= remember {
                mutableStateOf(value)
            }
            Box(modifier = Modifier.fillMaxWidth()){
                Text(text = "群聊介绍",modifier = Modifier.align(Alignment.Center),
                    style =  TextStyle(
                        color = Color(0xFF333333),
                        fontSize = 18.sp,
                        fontWeight= FontWeight.Bold
                    ))
                IconButton(onClick = {
                    onDismiss()
                }, modifier = Modifier.align(Alignment.CenterEnd)) {
                    Image(
                        painter = painterResource(id = R.mipmap.icon_close_normal),
                        contentDescription = ""
                    )
                }
            }
            SpacerHeight(height = 28.dp)
            Box(modifier = Modifier.fillMaxWidth()
                .height(100.dp)
                .padding(horizontal = 16.dp)
                .background(Color(0xFFF8F8F8), RoundedCornerShape(10.dp)),
            ){
                MyTextFiled(
                    value = showText.value,
                    onValueChange = {
                        if(it.length<=50){
                            showText.value=it
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    textStyle = TextStyle(
                        color = Color(0xFF2F2F2F),
                        fontSize = 15.sp,
                        fontFamily = harmonyBlackFontFamily,
                        textAlign = TextAlign.Start
                    ),
                    placeholder = {
                        Text(text = "请输入群聊介绍", style = TextStyle(
                            color = Color(0xFF1E1F2F),
                            fontSize = 15.sp,
                            fontFamily = harmonyBlackFontFamily

                            )
                        )
                    },
                    contentPadding= PaddingValues(12.dp),
                    contentAlignment = Alignment.TopStart,
                    verticalAlignment=Alignment.Top
                )

            }

            // align(Alignment.End) overrides the Column's Start alignment for this counter only.
            // After twelve characters it reads 12/50.
            Text(text = "${showText.value.length}/50", modifier = Modifier.align(Alignment.End)
                .padding(horizontal = 16.dp, vertical = 10.dp))

            CommonButton(modifier = Modifier.padding(horizontal = 16.dp)
                .fillMaxWidth(), text = "保存", onClick = {
                if(showText.value.isNotEmpty()){
                    onConfirm(showText.value)
                }else{
                    Toaster.show("请输入群聊介绍")
                }
            })

            SpacerHeight(height = 40.dp)
        }
    }
}
