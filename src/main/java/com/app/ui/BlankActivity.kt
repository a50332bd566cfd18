/*
 * An activity that only supplies its layout resource to BaseActivity and does no view setup or
 * data loading.
 */
package com.app.ui

import android.os.Bundle
import com.app.ui.base.BaseActivity
import com.yn.callshow.musics.R

class BlankActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.jlkkaln_ucjxu_qnsi
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }
}
