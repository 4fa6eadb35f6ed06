package com.gartadex.lr.ui.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Opens the app's page in the app market.
 */
internal class OpenMarketAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val uri = Uri.parse("market://details?id=com.example.photoapp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Required to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "未安装应用市场...", Toast.LENGTH_SHORT).show()
        }
    }
}
