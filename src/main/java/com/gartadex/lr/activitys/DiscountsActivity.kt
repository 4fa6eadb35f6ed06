/*
 * Shows the discounts layout under an immersive status bar, registered with ActivityManager like
 * the other screens, and has no click handling or network use.
 */
package com.gartadex.lr.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lr.R
import com.gartadex.lr.net.Api
import com.gartadex.lr.utils.ActivityManager

class DiscountsActivity : BaseActivity() {

    companion object {

        fun startActivity(context: Context) {
            val intent = Intent(context, DiscountsActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        initClick()
        initView()
    }

    private fun initView() {
        ImmersionBar.with(this).init()
    }

    /**
     * No listeners are registered here, so the layout's views get no handlers from this class.
     */
    private fun initClick() {
    }

    override fun getLayoutId(): Int {
        return R.layout.act_discounts_layout
    }

    /**
     * Returns no Api and no title view for BaseActivity.
     */
    override fun onApiCreate(): Api? {
        return null
    }

    override fun getTitleView(): View? {
        return null
    }
}
