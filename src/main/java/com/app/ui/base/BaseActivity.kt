package com.app.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Sets [setLayoutId]'s layout, then runs [initView] and [initData]. */
abstract class BaseActivity : FragmentActivity() {
    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
