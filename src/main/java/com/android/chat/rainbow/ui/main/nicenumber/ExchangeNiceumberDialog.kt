/*
 * Shows a modal dialog for redeeming a nice number: the user types a redemption code and a numeric
 * level, and tapping confirm checks both before passing them to onConfirm as a String and an Int.
 * Both inputs live in remembered Compose state inside the dialog, so they start empty each time
 * the dialog enters composition. Closing takes two routes: a back press or an outside tap goes to
 * onDismissRequest, while the cancel text asks the view model to hide the dialog.
 */
package com.android.chat.rainbow.ui.main.nicenumber

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.android.chat.rainbow.ext.clickableNoRipper
import com.android.chat.rainbow.view.CommonButton
import com.android.chat.rainbow.view.MyTextFiled
import com.android.chat.rainbow.view.SpacerHeight
import com.hjq.toast.Toaster

//兑换靓号
@Composable
fun ExchangeNiceNumberDialog(
    viewModel: NiceNumberViewModel,
    onDismissRequest:()->Unit,
    onConfirm:(pwd:String,level:Int)->Unit
){
    // Holds the code exactly as typed, with no trimming, so input made only of spaces is not empty
    // and passes the check on confirm.
    var code by remember {
        mutableStateOf("")
    }

    // Level is kept as text so the field can show whatever has been typed so far; it is turned
    // into a number only when confirm is tapped.
    var level by remember {
        mutableStateOf("")
    }

   Dialog(
       onDismissRequest = onDismissRequest
   ) {
       Column(
           modifier = Modifier
               .fillMaxWidth()
               .background(Color.White, RoundedCornerShape(15.dp))
               .padding(16.dp),
           horizontalAlignment = Alignment.CenterHorizontally
       ){
           Text("兑换靓号", style = TextStyle(Color(0xFF17161E), 16.sp, fontWeight = FontWeight.Bold))
           SpacerHeight(16.dp)
           Box(modifier = Modifier
               .fillMaxWidth()
               .background(Color(0xFFF8F8F8), RoundedCornerShape(8.dp)),contentAlignment = Alignment.TopStart){
               MyTextFiled(
                   code,
                   { code=it },
                   Modifier.fillMaxWidth(),
                   contentPadding =  PaddingValues(vertical = 12.dp),
                   contentAlignment = Alignment.Center,
                   textStyle = TextStyle(textAlign = TextAlign.Center),
                   placeholder = { Text("请输入兑换码", color = Color.Gray,fontSize = 14.sp, textAlign =TextAlign.Center ) })
           }
           SpacerHeight(20.dp)
           Box(modifier = Modifier
               .fillMaxWidth()
               .background(Color(0xFFF8F8F8), RoundedCornerShape(8.dp)),contentAlignment = Alignment.TopStart){
               MyTextFiled(
                   level,
                   {
                       // Non-digit characters are dropped on every edit, so pasting "1a2" stores
                       // "12" and a minus sign never survives. A long run of digits such as
                       // "9999999999" still gets through here and then fails the Int parse on
                       // confirm.
                       val text = it.filter { it.isDigit() }
                       level = text
                   },
                   Modifier.fillMaxWidth(),
                   contentPadding =  PaddingValues(vertical = 12.dp),
                   contentAlignment = Alignment.Center,
                   textStyle = TextStyle(textAlign = TextAlign.Center),
                   placeholder = { Text("请输入靓号等级", color = Color.Gray,fontSize = 14.sp, textAlign =TextAlign.Center ) })
           }
           SpacerHeight(16.dp)
           Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
               CommonButton(
                   modifier = Modifier.fillMaxWidth(),
                   text = "确定"
               ){
                     // The code is checked first, so only one toast shows even when both fields
                     // are empty. onConfirm is reached only when neither field is empty and the
                     // level fits in an Int.
                     if (code.isEmpty()){
                         Toaster.show("请输入有效兑换码")
                     }else if (level.toIntOrNull() == null){
                         Toaster.show("请输入有效靓号等级")
                     }else{
                         // The dialog does not hide itself here; closing it after a confirm is
                         // left to whoever supplies onConfirm. This toInt parses the same text
                         // that toIntOrNull just accepted, so it yields that number.
                         onConfirm(code,level.toInt())
                     }
               }
               SpacerHeight(5.dp)
               Text("取消",
                   modifier = Modifier
                       .fillMaxWidth()
                       .clickableNoRipper {
                                          // Cancel closes through the view model's flag, not
                                          // through onDismissRequest, so a caller's dismiss
                                          // callback does not run on this path.
                                          viewModel.setShowExcangeDialog(false)
                       },
                   color = Color.Gray,
                   textAlign = TextAlign.Center)
           }
       }
   }

}

@Composable
@Preview()
private fun ExchangeNiceNumberDialog(){
    // The preview builds a real NiceNumberViewModel and passes no-op dismiss and confirm
    // callbacks, so it only renders the layout.
    ExchangeNiceNumberDialog(NiceNumberViewModel(), {}){pwd,level->

    }
}
