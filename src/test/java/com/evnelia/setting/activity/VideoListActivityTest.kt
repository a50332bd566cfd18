/*
 * Robolectric tests of VideoListActivity cover its column grid of twenty videos per page and
 * load-more paging. They also cover starting it with only a column name, how the preview pager
 * feeds it more videos, and its offline view with retry. open builds the activity from a given
 * intent, and grid returns the RecyclerView that every check counts.
 */
package com.evnelia.setting.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.telderix.call.VideoListActivity as VideoPreviewActivity
import testutil.setOnline
import testutil.startContentServer
import testutil.waitUntil

@RunWith(RobolectricTestRunner::class)
class VideoListActivityTest {
    @Before
    fun server() {
        startContentServer(RuntimeEnvironment.getApplication())
    }

    private fun open(intent: Intent) =
        Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get()

    private fun grid(activity: VideoListActivity) = activity.findViewById<RecyclerView>(R.id.ejizd_srszdik)

    @Test
    fun showsTheColumnsFirstPageAndLoadMoreAppendsTheNext() {
        // Started with both a column id ("subid") and a display name, the screen shows the name as
        // its title.
        val activity = open(Intent().putExtra("subid", "318601").putExtra("name", "热门推荐"))
        assertEquals("热门推荐", activity.findViewById<TextView>(R.id.xubbns_fpuwp).text.toString())
        waitUntil { grid(activity).adapter!!.itemCount == 20 }
        assertEquals("粉色梦境", activity.videoList[0].nm)

        activity.findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy).autoLoadMore()
        waitUntil { grid(activity).adapter!!.itemCount == 40 }
        // After one load-more the page counter reads 1, so the first page counts as 0.
        assertEquals(1, activity.from)
        // Ids in the test data are formed as column id, dash, running index, so the 40th video is
        // "318601-39".
        assertEquals("318601-39", activity.videoList[39].id)
    }

    @Test
    fun aNameOnlyStartShowsThatNamedColumn() {
        val activity = open(Intent().putExtra("name", "近期热门BGM"))
        waitUntil { grid(activity).adapter!!.itemCount == 20 }
        // Started with only a name, the screen still loads the column whose ids begin with 319001.
        assertEquals("319001-0", activity.videoList[0].id)

        grid(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val pagerIntent = shadowOf(activity).nextStartedActivity
        val pager = Robolectric.buildActivity(VideoPreviewActivity::class.java, pagerIntent).setup().get()
        pager.findViewById<RecyclerView>(R.id.qbigi).smoothScrollToPosition(18)
        // Scrolling the preview near the end of its 20 items must make this screen's videoList
        // grow beyond the first page.
        waitUntil { activity.videoList.size > 20 }
    }

    @Test
    fun offlineShowsTheOfflineViewAndRetryReloads() {
        val context = RuntimeEnvironment.getApplication()
        // Going offline before the screen opens makes the first load fail, leaving the offline
        // view visible and the refresh layout hidden.
        setOnline(context, false)
        val activity = open(Intent().putExtra("subid", "318602"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cttokn_qqbeu).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.kzzjikz_pyxy).visibility)

        setOnline(context, true)
        activity.findViewById<View>(R.id.bbwerss).performClick()
        // The offline view hides on the retry click itself, before the list has reloaded.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cttokn_qqbeu).visibility)
        waitUntil { grid(activity).adapter!!.itemCount == 20 }
    }
}
