/*
 * Wraps Compose's BasicTextField in a row with optional leading content, a placeholder and
 * trailing content, and gives it a minimum size. The caller owns the text: it passes `value` in
 * and gets each edit back through `onValueChange`, and nothing is stored here. The decoration box
 * lays out, in order, the leading icon, a weighted box that stacks the placeholder with the inner
 * field, and the trailing icon. The preview keeps the text in remembered state so typing
 * round-trips through the field.
 */
package com.android.chat.rainbow.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun MyTextFiled(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = TextStyle(color = Color(4281282351), fontSize = 14.sp),
    cursorColor: Color = Color(4280492835),
    placeholder: @Composable (()->Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 8.dp),
    contentAlignment: Alignment = Alignment.CenterStart,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    miniWidth:Dp = 200.dp,
    minHeight:Dp = 30.dp
) {
    // Only exactly CenterEnd forces end-aligned text. Any other alignment keeps the caller's style
    // unchanged. In the preview, the caller's TextAlign.Start is therefore replaced by End.
    val textTrueStyle = when(contentAlignment){
        Alignment.CenterEnd -> {
            textStyle.copy(textAlign = TextAlign.End)
        }
        else -> textStyle
    }


    val textModifier = modifier.defaultMinSize(minWidth = miniWidth,minHeight=minHeight)

    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = textModifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textTrueStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(cursorColor)
    ) {
        // The same minimum is repeated on the decoration row. Because defaultMinSize comes before
        // padding, the 8 dp default padding falls inside the 200 by 30 dp minimum rather than
        // adding to it.
        Row(
            Modifier
                .defaultMinSize(minWidth = miniWidth,minHeight=minHeight)
                .padding(contentPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = verticalAlignment,
        ) {

            leadingIcon?.invoke()
            // The 3 dp gap is added only when a leading icon is given, so an absent icon leaves no
            // stray space.
            leadingIcon?.let {
                Spacer(Modifier.width(3.dp))
            }

            // weight(1f) gives the text area all the width left over after the leading and
            // trailing content. The placeholder and the inner field share this box and its
            // alignment, so the placeholder sits where typed text appears.
            Box(modifier = Modifier.weight(1f), contentAlignment = contentAlignment) {
                if (placeholder != null) {
                    // The placeholder is shown only while the raw value is empty, so typing the
                    // first character hides it.
                    if (value.length == 0) {
                        placeholder()
                    }
                }
                // This is the inner editable field, which BasicTextField expects the decoration
                // box to call once.
                it()
            }
            // Trailing content stays hidden while the value is empty and appears from the first
            // character on.
            if (value.length > 0) {
                trailingIcon?.invoke()
            }
        }

    }
}


@Preview
@Composable
fun MyBasicTextFiled() {
    val textState=remember { mutableStateOf("") }
    // Writing each edit back into textState makes the field recompose with the new text.
    MyTextFiled(
        modifier = Modifier.fillMaxWidth(),
        value = textState.value,
        onValueChange = { textState.value = it },
        textStyle= TextStyle(textAlign = TextAlign.Start),
        contentAlignment = Alignment.CenterEnd,
        placeholder = {
            Text(text = "这里是占位符")
        },
        leadingIcon = {
            Text(text = "这里是leading")
        },
        trailingIcon = {
            Text(text = "这里是trailing")
        }
    )
}
