/*
 * Fixes the start-up order for every screen: onCreate sets the layout from getLayoutId, then runs
 * initData with the saved state, then initView, so both see inflated views.
 */
package com.leo.everyday

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager

abstract class BaseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initData(savedInstanceState)
        initView()
    }

    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initView()

    /**
     * Keeps the soft keyboard hidden when the window opens.
     */
    fun init() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }
}
