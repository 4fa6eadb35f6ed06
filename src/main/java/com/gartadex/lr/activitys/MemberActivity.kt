/*
 * Opens the member screen from act_member_layout with an immersive status bar; it registers no
 * click handlers, title view or Api object.
 */
package com.gartadex.lr.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.lr.R
import com.gartadex.lr.net.Api

class MemberActivity : BaseActivity() {
    /**
     * 进页面
     */
    companion object {
        /**
         * Starts the screen without any extras.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, MemberActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // 状态栏透明和间距处理
        ImmersionBar.with(this).init()
        initClick()
        initView()
    }

    private fun initView() {
        // 状态栏透明和间距处理
        ImmersionBar.with(this).init()
    }

    /**
     * 点击事件
     */
    private fun initClick() {

    }

    override fun getLayoutId(): Int {
        return R.layout.act_member_layout
    }

    /**
     * Supplies no Api object for this screen.
     */
    override fun onApiCreate(): Api? {
        return null
    }

    override fun getTitleView(): View? {
        return null
    }
}
