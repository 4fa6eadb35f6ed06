package com.gartadex.lr.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.gartadex.lr.R
import com.gartadex.lr.widget.TopBar

/**
 * About page: the app's logo and name and the company behind it.
 */
@Composable
fun AboutUsScreen(navigateUp: () -> Unit) {
    Scaffold(topBar = { TopBar(stringResource(R.string.title_about), navigateUp) }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(padding)
                .padding(top = 48.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_app),
                contentDescription = stringResource(id = R.string.icon),
                modifier = Modifier.size(96.dp)
            )
            Text(stringResource(R.string.app_name), color = Color.White, modifier = Modifier.padding(top = 16.dp))
            Text(stringResource(R.string.company_name), color = Color.Gray, modifier = Modifier.padding(top = 8.dp))
        }
    }
}
