/*
 * Composables that the app's screens are built from, each taking an AppTheme and drawing only with
 * that theme's colours. AppPage gives a screen its scrolling frame and title, and the caller's
 * content fills the column below. AppField and AppButton are full-width, so they fill that
 * column's width. AppCard groups content on a rounded, theme-coloured background.
 */
package com.example.vncenterid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared building blocks of the app's screens, coloured by the current AppTheme.

@Composable
fun AppPage(theme: AppTheme, title: String, content: @Composable ColumnScope.() -> Unit) {
    // verticalScroll comes before padding, so the 20 dp padding sits inside the scrolled content
    // and scrolls with it. rememberScrollState keeps the scroll position across recompositions.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is always the first child, with a 16 dp gap before whatever content() adds.
        Text(title, color = theme.textColor, fontSize = 22.sp, fontWeight = FontWeight.Black, modifier = Modifier.padding(bottom = 16.dp))
        content()
    }
}

/**
 * A two-way binding: the field shows state.value and writes every edit straight back into the same
 * state, so the caller owns and reads the text. With password set, only the display is masked, and
 * the state still holds the plain text. The label is also how the tests' type() helper finds the
 * field.
 */
@Composable
fun AppField(theme: AppTheme, state: MutableState<String>, label: String, password: Boolean = false) {
    OutlinedTextField(
        value = state.value, onValueChange = { state.value = it }, label = { Text(label) }, singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = theme.textColor, unfocusedTextColor = theme.textColor,
            focusedContainerColor = theme.inputColor, unfocusedContainerColor = theme.inputColor,
            focusedLabelColor = theme.accentColor, unfocusedLabelColor = theme.textSecondary,
            focusedBorderColor = theme.accentColor
        ),
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
    )
}

@Composable
fun AppButton(theme: AppTheme, text: String, enabled: Boolean = true, onClick: () -> Unit) {
    // When enabled is false, Material's Button ignores taps and draws with the faded colours
    // below: the secondary text colour at 40% alpha behind the theme's text colour.
    Button(
        onClick = onClick, enabled = enabled, shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = theme.accentColor, contentColor = Color.White,
            disabledContainerColor = theme.textSecondary.copy(alpha = 0.4f), disabledContentColor = theme.textColor
        ),
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
    ) { Text(text, fontWeight = FontWeight.Bold) }
}

@Composable
fun AppCard(theme: AppTheme, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier comes first, then 6 dp of outer spacing outside the rounded background
    // and 4 dp of padding inside it. Changing this order moves the gap between cards into the card
    // itself.
    Column(modifier.fillMaxWidth().padding(vertical = 6.dp).background(theme.cardColor, RoundedCornerShape(16.dp)).padding(4.dp), content = content)
}
