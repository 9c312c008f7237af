/*
 * Loads the picture named by the pic extra from MyApp.imageUrl into the layout's image view.
 */
package com.leo.everyday

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_viewer.*

class ViewerActivity : BaseActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        init()
    }

    override fun initView() {
        image.displayImage(MyApp.imageUrl + intent.getStringExtra("pic"))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_viewer
    }
}
