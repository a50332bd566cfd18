/*
 * Robolectric tests of the ring screens cover the ring list and banner, tap-to-play and pause, and
 * setting a ring as the default ringtone. They also cover keyword search with its history, and the
 * chart lists with their paged rank screen. openRingPage builds RingActivity and waits until its
 * first fragment holds the fetched rings. row idles the main looper so the RecyclerView has bound
 * a view holder before one is fetched. Every test that plays audio first registers a
 * ShadowMediaPlayer.MediaInfo for each ring's URL, because the shadow player has no information
 * for an unregistered source.
 */
package com.evnelia.setting

import android.Manifest
import android.app.Application
import android.content.Intent
import android.media.RingtoneManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.utils.HistoryManager
import com.common.utils.SpUtils
import com.data.bean.AudioListResponse
import com.downloader.core.DownloadUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testutil.FakeMediaProvider
import testutil.startContentServer
import testutil.waitUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RingTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startContentServer(app)
    }

    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.rings() = (adapter as BaseQuickAdapter<AudioListResponse.Data, *>).data

    private fun openRingPage(): Pair<RingActivity, RingFragment> {
        val activity = Robolectric.buildActivity(RingActivity::class.java).setup().get()
        // The ring fragment is assumed to be the first fragment the activity adds; the cast fails
        // otherwise.
        val fragment = activity.supportFragmentManager.fragments[0] as RingFragment
        waitUntil { fragment.ringNewList.isNotEmpty() }
        return activity to fragment
    }

    private fun RecyclerView.row(position: Int): View {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The !! fails the test if the position has not been laid out, for example a row scrolled
        // out of view.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theRingPageListsTheServersRingsAndTheBanner() {
        val (activity, _) = openRingPage()
        val list = activity.findViewById<RecyclerView>(R.id.oxlyt).rings()
        // The content server is expected to return ten rings, with these two titles first.
        assertEquals(10, list.size)
        assertEquals(listOf("夏日晚风", "星河入梦"), list.take(2).map { it.title })
        waitUntil { activity.findViewById<ViewPager>(R.id.sokm_zoppyc).childCount > 0 }
    }

    @Test
    fun aRowTapPlaysAndASecondTapPauses() {
        val (activity, fragment) = openRingPage()
        for (ring in fragment.ringNewList) {
            // MediaInfo(2000, 0) is a 2000 ms track with no preparation delay, so playback can
            // start as soon as it is requested.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.audiourl), ShadowMediaPlayer.MediaInfo(2000, 0))
        }
        val list = activity.findViewById<RecyclerView>(R.id.oxlyt)
        list.row(1).performClick()
        waitUntil { fragment.isPlaying() }
        assertTrue(fragment.ringNewList[1].isPlaying)
        // The second tap on the same row pauses at once, so these checks need no polling.
        list.row(1).performClick()
        assertFalse(fragment.isPlaying())
        assertFalse(fragment.ringNewList[1].isPlaying)
    }

    @Test
    fun setAsRingtoneDownloadsTheRingAndMakesItTheDefault() {
        // WRITE_SETTINGS is granted along with storage, since the flow ends by changing the
        // system's default ringtone.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS
        )
        // FakeMediaProvider is registered under the "media" authority, which MediaStore URIs use,
        // so the inserted ringtone row can be queried back below.
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        val (activity, fragment) = openRingPage()
        val ring = fragment.ringNewList[0]
        activity.findViewById<RecyclerView>(R.id.oxlyt).row(0).findViewById<View>(R.id.dtdcnz).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pfeds).performClick()
        // The confirm dialog appears only once the download has finished, so the test waits until
        // the latest dialog has a dialog_sure button.
        waitUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()

        val path = DownloadUtils.getRingSavePath(ring.audiourl)
        assertEquals(File("stubs/content/media/ring.mp3").length(), File(path).length())
        assertEquals(path, SpUtils.getString("CallShowRing"))
        val uri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
        // The default ringtone URI must resolve to a media row whose _data column is the
        // downloaded file's path.
        app.contentResolver.query(uri, arrayOf("_data"), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(path, it.getString(0))
        }
    }

    @Test
    fun aKeywordSearchListsMatchingRingsAndAHistoryTapSearchesThatWord() {
        HistoryManager().insertHistory("追光")
        HistoryManager().insertHistory("晚安")
        val (activity, fragment) = openRingPage()
        val results = activity.findViewById<RecyclerView>(R.id.uvjis_iqlnfr)

        val box = activity.findViewById<EditText>(R.id.wfkx_itopkph)
        box.setText("晚")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil { results.adapter!!.itemCount > 0 }
        // "月光小夜曲" is listed even though its title lacks "晚", so the search also matches on singer,
        // which is what the history search check below allows.
        assertEquals(listOf("夏日晚风", "月光小夜曲", "晚安喵", "温柔的晚霞"), results.rings().map { it.title })
        // The new keyword is appended after the two stored ones, so the history runs oldest first.
        assertEquals(listOf("追光", "晚安", "晚"), HistoryManager().historyList)

        // A second page is opened so its history list is built after the search above added "晚".
        val (fresh, _) = openRingPage()
        val history = fresh.findViewById<RecyclerView>(R.id.nnqcknn_xljq)
        @Suppress("UNCHECKED_CAST")
        val shown = (history.adapter as BaseQuickAdapter<String, *>).data[0]
        history.row(0).performClick()
        val freshResults = fresh.findViewById<RecyclerView>(R.id.uvjis_iqlnfr)
        waitUntil { freshResults.adapter!!.itemCount > 0 }
        assertEquals(shown, fresh.findViewById<EditText>(R.id.wfkx_itopkph).text.toString())
        assertTrue(freshResults.rings().all { it.title!!.contains(shown) || it.singer!!.contains(shown) })

        val box2 = fresh.findViewById<EditText>(R.id.wfkx_itopkph)
        box2.setText("不存在的歌")
        box2.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val none = fresh.findViewById<TextView>(R.id.qflbt_nrnzwh)
        waitUntil { none.visibility == View.VISIBLE }
        // The empty-result message embeds the query, here "不存在的歌", between its fixed parts.
        assertEquals("未搜索到不存在的歌铃声", none.text.toString())
    }

    @Test
    fun aChartOpensItsFullListWithPaging() {
        val charts = Robolectric.buildActivity(CallShowRingListActivity::class.java).setup().get()
        // The chart screen shows three rows per chart before its button opens the full list.
        waitUntil { charts.findViewById<RecyclerView>(R.id.oxlyt).adapter?.itemCount == 3 }
        charts.findViewById<View>(R.id.bhymvz).performClick()
        val intent: Intent = shadowOf(charts).nextStartedActivity
        assertEquals(RingRankActivity::class.java.name, intent.component!!.className)
        assertEquals("最热榜", intent.getStringExtra("name"))

        val rankController = Robolectric.buildActivity(RingRankActivity::class.java, intent).setup()
        val rank = rankController.get()
        val list = rank.findViewById<RecyclerView>(R.id.ejizd_srszdik)
        waitUntil { list.adapter!!.itemCount == 20 }
        val refresh = rank.findViewById<SmartRefreshLayout>(R.id.kzzjikz_pyxy)
        (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
            .get(refresh) as OnLoadMoreListener).onLoadMore(refresh)
        // 25 rows means the 20-row first page plus five more rows from the second page.
        waitUntil { list.adapter!!.itemCount == 25 }

        // a row beyond the first page plays, a refresh brings the first page back alone, and the
        // screen is left
        for (ring in list.rings()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.audiourl), ShadowMediaPlayer.MediaInfo(2000, 0))
        }
        // Row 22 lies beyond the initial viewport, so it is scrolled to first; otherwise row()
        // finds no view holder for it.
        list.scrollToPosition(22)
        list.row(22).performClick()
        waitUntil { rank.isPlaying() }
        refresh.autoRefresh()
        waitUntil { list.adapter!!.itemCount == 20 }
        rankController.pause()
        assertFalse(rank.isPlaying())
    }

    @Test
    fun chartRowsPlayAcrossListsAndATrackReadyWhileAwayStaysQuiet() {
        val controller = Robolectric.buildActivity(CallShowRingListActivity::class.java).setup()
        val charts = controller.get()
        val lists = listOf(R.id.oxlyt, R.id.hkxjzot).map { charts.findViewById<RecyclerView>(it) }
        // Both chart lists must hold three rings each before their rows are tapped.
        waitUntil { lists.all { it.adapter?.itemCount == 3 } }
        for (ring in lists.flatMap { it.rings() }) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.audiourl), ShadowMediaPlayer.MediaInfo(2000, 0))
        }
        // the first list's row, another list's row, then the first list's row again: it plays
        for (list in lists + lists[0]) {
            list.row(0).performClick()
            waitUntil { charts.isPlaying() && list.rings()[0].playing }
        }

        // A 500 ms preparation delay makes this track ready only after the screen has been paused;
        // advancing one second then lets it become ready while paused, and it must still stay
        // silent.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(lists[1].rings()[1].audiourl), ShadowMediaPlayer.MediaInfo(2000, 500))
        lists[1].row(1).performClick()
        controller.pause()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse(charts.isPlaying())
        assertFalse(lists[1].rings()[1].playing)
    }
}
