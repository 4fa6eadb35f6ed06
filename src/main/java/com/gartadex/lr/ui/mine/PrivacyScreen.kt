/*
 * Shows one agreement text full screen, picked by an integer type, under a top bar whose back
 * action calls navigateUp. The type picks both the title and the string resource, and the app and
 * company names are filled into the text before it is drawn.
 */
package com.gartadex.lr.ui.mine

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.gartadex.lr.R
import com.gartadex.lr.widget.TopBar

/**
 * These values are the only ones the screen matches; any other integer gets the else title and the
 * hit_privacy text.
 */
const val TYPE_PRIVACY = 0
const val TYPE_USER = 1
const val TYPE_NOTICE = 2

@Composable
fun PrivacyScreen(type: Int = TYPE_USER, navigateUp: () -> Unit) {
    Scaffold(
        topBar = {
            TopBar(
                when (type) {
                    TYPE_USER -> "用户协议"
                    TYPE_NOTICE -> "会员协议"
                    else -> "隐私政策"
                },
                navigateUp = navigateUp
            )
        }
    ) {
        // Fill the app and company name placeholders in the agreement text
        val content = when (type) {
            // Both names are looked up at composition, so every literal occurrence of the
            // placeholders is replaced, not only the first.
            TYPE_PRIVACY -> stringResource(id = R.string.privacy_text)
            TYPE_USER -> stringResource(id = R.string.user_agreement_text)
            TYPE_NOTICE -> stringResource(id = R.string.notice)
            else -> stringResource(id = R.string.hit_privacy)
        }.replace("app_name", stringResource(id = R.string.app_name))
            .replace("company_name", stringResource(id = R.string.company_name))

        // The Scaffold padding comes first, so the text clears the top bar.
        Column(
            modifier = Modifier
                .padding(it)
                .padding(horizontal = 8.dp)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Navigation bar padding is applied inside the scroll, so the last line can scroll
            // clear of the system bar.
            Text(
                text = content,
                color = Color.White
            )
        }
    }
}
