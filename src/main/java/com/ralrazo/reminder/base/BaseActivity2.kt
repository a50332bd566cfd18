/*
 * A base for activities that own a view model. onCreate creates the view model before setting the
 * layout, then calls initView, initData and startObserve in that order, so each step can use
 * mViewModel and the views set up before it.
 */
package com.ralrazo.reminder.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel

/** Like BaseActivity, with a view model made by [initVM] first and [startObserve] last. */
abstract class BaseActivity2<VM : ViewModel> : FragmentActivity() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = initVM()
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
        startObserve()
    }
}
