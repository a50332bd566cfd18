package com.alnero.ui.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.bean.CategoryResponse
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.startContentServer
import testutil.waitUntil
import testutil.withContentServerDown

@RunWith(RobolectricTestRunner::class)
class VideoHomeFragmentTest {
    @Test
    fun listsTheServersCategoriesAndARefreshDoesNotRepeatThem() {
        startContentServer(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = VideoHomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.mbka_flcjm)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<CategoryResponse.DataDTO.ColsDTO, *>
        val expected = listOf("热门推荐", "动漫", "风景", "美女", "萌宠", "创意")
        waitUntil { adapter.data.isNotEmpty() }
        assertEquals(expected, adapter.data.map { it.name })

        // a pull to refresh, as the layout hands it on, then time for the reload to land
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)
        val listener = SmartRefreshLayout::class.java.getDeclaredField("mRefreshListener")
            .apply { isAccessible = true }.get(refresh) as OnRefreshListener
        listener.onRefresh(refresh)
        val settled = System.currentTimeMillis() + 1500
        waitUntil { System.currentTimeMillis() > settled }
        assertEquals(expected, fragment.videoSub.map { it.name })
        assertEquals(expected, adapter.data.map { it.name })
    }

    @Test
    fun aRefreshThatFailsStopsSpinningAndOffersTheRetryThatBringsTheListBack() {
        startContentServer(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, VideoHomeFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.mbka_flcjm)
        val offline = activity.findViewById<View>(R.id.cttokn_qqbeu)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }

        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)
        withContentServerDown {
            refresh.autoRefresh()
            waitUntil { offline.visibility == View.VISIBLE }
        }
        waitUntil { refresh.state == RefreshState.None }
        assertEquals(false, list.isShown)

        activity.findViewById<View>(R.id.bbwerss).performClick()
        waitUntil { list.isShown }
        assertEquals(View.GONE, offline.visibility)
        assertEquals(6, list.adapter!!.itemCount)
    }
}
