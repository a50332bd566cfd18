package com.alnero.ui.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.bean.CategoryResponse
import com.data.bean.VideoListResponse
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.setOnline
import testutil.startContentServer
import testutil.waitUntil
import testutil.withContentServerDown

@RunWith(RobolectricTestRunner::class)
class VideoListFragmentTest {
    @Suppress("UNCHECKED_CAST")
    private fun <T> RecyclerView.items() = (adapter as BaseQuickAdapter<T, *>).data

    @Test
    fun tabsSwitchTheGridToTheTappedCategory() {
        startContentServer(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(VideoGridActivity::class.java).setup().get()
        val tabs = activity.findViewById<RecyclerView>(R.id.gowmd_muwy)
        val grid = activity.findViewById<RecyclerView>(R.id.ejizd_srszdik)
        waitUntil { grid.items<VideoListResponse.DataDTO>().isNotEmpty() }
        val names = tabs.items<CategoryResponse.DataDTO.ColsDTO>()
        assertEquals(listOf("热门推荐", "动漫", "风景", "美女", "萌宠", "创意"), names.map { it.name })
        assertEquals("318601-40", grid.items<VideoListResponse.DataDTO>()[0].id)

        tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { grid.items<VideoListResponse.DataDTO>().firstOrNull()?.id == "318602-40" }
        assertEquals(listOf(false, true), names.take(2).map { it.isSelected })

        val context = RuntimeEnvironment.getApplication()
        setOnline(context, false)
        tabs.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        setOnline(context, true)
        activity.findViewById<View>(R.id.bbwerss).performClick()
        waitUntil { grid.items<VideoListResponse.DataDTO>().firstOrNull()?.id == "318601-40" }
        assertEquals(6, tabs.items<CategoryResponse.DataDTO.ColsDTO>().size)
        assertEquals(1, tabs.items<CategoryResponse.DataDTO.ColsDTO>().count { it.isSelected })
    }

    @Test
    fun aFailedCategoryLoadOffersTheRetryThatBringsTheTabsBack() {
        startContentServer(RuntimeEnvironment.getApplication())
        lateinit var activity: VideoGridActivity
        withContentServerDown {
            activity = Robolectric.buildActivity(VideoGridActivity::class.java).setup().get()
            waitUntil { activity.findViewById<View>(R.id.cttokn_qqbeu).visibility == View.VISIBLE }
        }
        activity.findViewById<View>(R.id.bbwerss).performClick()
        val grid = activity.findViewById<RecyclerView>(R.id.ejizd_srszdik)
        waitUntil { grid.items<VideoListResponse.DataDTO>().isNotEmpty() }
        assertEquals(6, activity.findViewById<RecyclerView>(R.id.gowmd_muwy).items<CategoryResponse.DataDTO.ColsDTO>().size)
        assertEquals(true, grid.isShown)
    }
}
