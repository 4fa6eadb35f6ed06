/*
 * Builds the text-editing menu for the bottom bar. It shows a row of four items, and each item
 * sets its own remembered flag that opens one dialog. Each dialog sends the user's choice back
 * through a TextStateScope callback: textChange, textFontChange, textColorChange or
 * textBackgroundColorChange. Each dialog clears its own flag through onDismiss, which removes it
 * from composition. The input dialog opens on first composition because its flag starts true.
 */
package com.calvolin.imageedit.edit.widget.bottombar.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Title
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvolin.imageedit.edit.state.scope.TextStateScope
import com.calvolin.imageedit.edit.state.scope.textProcessFontValueList
import com.calvolin.imageedit.edit.widget.basic.ProcessColorPickItem
import com.calvolin.imageedit.edit.widget.basic.ProcessColorPickerDialog
import com.calvolin.imageedit.edit.widget.basic.ProcessItem
import com.calvolin.imageedit.edit.widget.basic.colorPickGrid

@Composable
fun TextProcess(modifier: Modifier = Modifier, textState: TextStateScope) {
    // Starts true, so the input dialog appears as soon as this menu enters composition. All four
    // flags survive recomposition through remember, but they go back to their initial values if
    // TextProcess leaves composition and returns.
    val openInput = remember {
        mutableStateOf(true)
    }
    val openFontPicker = remember {
        mutableStateOf(false)
    }
    val openTextColorPicker = remember {
        mutableStateOf(false)
    }
    val openBackgroundColorPicker = remember {
        mutableStateOf(false)
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        ProcessItem(
            modifier = Modifier.padding(horizontal = 8.dp),
            imageVector = Icons.Filled.Edit,
            text = "输入"
        ) {
            openInput.value = true
        }
        ProcessItem(
            modifier = Modifier.padding(horizontal = 8.dp),
            imageVector = Icons.Filled.Title,
            text = "字体"
        ) {
            openFontPicker.value = true
        }

        // The swatch reads the current color from textState.textFamilyValue, so it shows whatever
        // color is set there when this composes.
        ProcessColorPickItem(
            modifier = Modifier.padding(horizontal = 8.dp),
            color = textState.textFamilyValue.color,
            text = "颜色"
        ) {
            openTextColorPicker.value = true
        }
        ProcessColorPickItem(
            modifier = Modifier.padding(horizontal = 8.dp),
            color = textState.textFamilyValue.backgroundColor,
            text = "背景"
        ) {
            openBackgroundColorPicker.value = true
        }
    }
    // Each dialog is composed only while its flag is true. Clearing the flag drops the dialog and
    // its remembered state.
    if (openInput.value) {
        // currentText is only the starting value for the field. Nothing reaches textState until
        // the user confirms.
        InputTextDialog(
            onDismiss = { openInput.value = false },
            text = textState.currentText,
            onInput = textState::textChange
        )
    }
    if (openFontPicker.value) {
        TextFontPickDialog(
            onDismiss = { openFontPicker.value = false },
            onFontPick = textState::textFontChange
        )
    }
    if (openTextColorPicker.value) {
        // Text color uses the shared ProcessColorPickerDialog, while the background color uses the
        // local BackgroundColorPickerDialog below.
        ProcessColorPickerDialog(
            onDismiss = { openTextColorPicker.value = false },
            onColorPick = textState::textColorChange
        )
    }
    if (openBackgroundColorPicker.value) {
        BackgroundColorPickerDialog(
            onDismiss = { openBackgroundColorPicker.value = false },
            onColorPick = textState::textBackgroundColorChange
        )
    }

}

@Composable
private fun InputTextDialog(
    onDismiss: () -> Unit,
    text: String,
    onInput: (String) -> Unit
) {
    // remember has no key, so the field is seeded from text only when the dialog enters
    // composition. Because the caller removes the dialog on dismiss, reopening it seeds the field
    // again from textState.currentText.
    val inputText = remember {
        mutableStateOf(text)
    }
    // Confirm calls onInput with the edited text and then onDismiss. Cancel and a tap outside the
    // dialog only dismiss, so the typed edits are discarded.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                onInput(inputText.value)
                onDismiss()
            }) {
                Text(text = "确认", color = Color.Black)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "取消", color = Color.Black)
            }
        },
        text = {
            OutlinedTextField(
                value = inputText.value,
                onValueChange = { inputText.value = it },
                label = { Text("(●—●)") },
            )
        },
        containerColor = AlertDialogDefaults.containerColor.copy(alpha = 0.8f)
    )

}

@Composable
private fun TextFontPickDialog(onDismiss: () -> Unit, onFontPick: (Int) -> Unit) {
    // The confirm slot is empty. A font is applied by tapping an entry in the list.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {

        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "取消", color = Color.Black)
            }
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each entry is drawn in its own font, built from fontRes, so the list previews
                // every font.
                textProcessFontValueList.forEach {
                    Text(
                        text = it.name,
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable {
                                // onFontPick gets the font's resource id as an Int and is called
                                // before the dialog is dismissed, so the choice is recorded before
                                // the flag resets.
                                onFontPick(it.fontRes)
                                onDismiss()
                            }
                            .padding(8.dp),
                        fontSize = 20.sp,
                        fontFamily = FontFamily(
                            Font(it.fontRes)
                        )

                    )
                }
            }
        },
        containerColor = AlertDialogDefaults.containerColor.copy(alpha = 0.8f)
    )

}

@Composable
private fun BackgroundColorPickerDialog(onDismiss: () -> Unit, onColorPick: (Color) -> Unit) {
    // The background dialog has no confirm action. Picking happens inside the grid.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "取消", color = Color.Black)
            }
        },
        text = {
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                content = {
                    colorPickGrid(onColorPick, onDismiss)
                }
            )
        },
        containerColor = AlertDialogDefaults.containerColor.copy(alpha = 0.8f)
    )

}
