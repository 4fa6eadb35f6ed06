/*
 * Form widgets laid out at full width. Input is a stateless outlined field whose value and edits
 * belong to the caller. RegularButton is a plain button showing a text.
 */
package com.gartadex.lr.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * One-line form field with its hint as the label; hidePassword masks what is typed.
 */
@Composable
fun Input(
    text: String,
    setText: (String) -> Unit,
    hint: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    hidePassword: Boolean = false,
) {
    // Every edit goes to setText, and the field shows it only once the caller stores it and passes
    // it back as text. With hidePassword set, the keyboard is always Password and the characters
    // are masked, whatever keyboardType was passed.
    OutlinedTextField(
        value = text,
        onValueChange = setText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        label = { Text(text = hint) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (hidePassword) KeyboardType.Password else keyboardType
        ),
        visualTransformation = if (hidePassword) PasswordVisualTransformation() else VisualTransformation.None,
        colors = OutlinedTextFieldDefaults.colors(
            unfocusedTextColor = Color.White, focusedTextColor = Color.White,
            unfocusedBorderColor = Color.Gray, focusedBorderColor = Color.White,
            unfocusedLabelColor = Color.Gray, focusedLabelColor = Color.White
        )
    )
}

@Composable
fun RegularButton(text: String, onClick: () -> Unit) {
    // The padding is 16 dp on every side, so two buttons stacked in a column are 32 dp apart.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Text(text = text)
    }
}
