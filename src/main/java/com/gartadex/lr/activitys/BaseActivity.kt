package com.gartadex.lr.activitys

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.gartadex.lr.net.Api

/**
 * Base of the View-based tool screens: shows getLayoutId(), builds the screen's Api, then hands
 * over to onBaseCreate.
 */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var mContext: Context
    var api: Api? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(getLayoutId())
        api = onApiCreate()
        onBaseCreate(savedInstanceState)
    }

    abstract fun getLayoutId(): Int

    abstract fun onBaseCreate(savedInstanceState: Bundle?)

    abstract fun onApiCreate(): Api?

    /** The screen's own title bar, if it has one. */
    abstract fun getTitleView(): View?
}
