/*
 * Tests VideoListActivity, the full-screen pager opened on a list of videos served by the content
 * server. It covers paging, downloading a video and its ring, and setting a video as call show
 * with and without every permission granted. page() fetches a page straight from the API,
 * blocking, so tests share the data the activity sees. open() starts the pager through actionStart
 * from a host activity, so the intent is built as real callers build it. clickOnCurrent clicks a
 * button inside whichever row the pager shows.
 */
package com.telderix.call

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.media.MediaFormat
import android.telecom.TelecomManager
import android.view.View
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.SpUtils
import com.data.bean.MessageEvent
import com.data.bean.VideoListResponse
import com.downloader.core.DownloadUtils
import com.network.api.ApiServiceFactory
import com.telderix.player.VideoPlayer
import com.yn.callshow.musics.R
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.shadows.util.DataSource
import testutil.startContentServer
import testutil.waitUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoListActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val events = ArrayList<String>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        events.add(event.message)
    }

    @Before
    fun setUp() {
        startContentServer(app)
        // Storage permissions are granted in every test; the call-show permissions only where
        // grantEverything runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    private fun page(px: Int): MutableList<VideoListResponse.DataDTO> = runBlocking {
        // "px" selects the page: page(1)[0] is expected at index 10 of the list, so consecutive
        // values give consecutive runs of 10 videos. data!! throws if the answer carries no data.
        ApiServiceFactory(2).service.getVideoList(mapOf("a" to "", "id" to "318602", "px" to px, "ps" to 10, "tc" to "t")).data!!.toMutableList()
    }

    /** Opens the pager as a list screen does, on [position] of [list]. */
    private fun open(list: MutableList<VideoListResponse.DataDTO>, position: Int): VideoListActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The "318602" id matches the one page() sends, so later pages the activity loads continue
        // the same list.
        VideoListActivity.actionStart(host, list, position, "318602", 0)
        // The activity is built from the intent actionStart produced, so its extras are exactly
        // the ones real callers send.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get()
    }

    private fun pager(activity: VideoListActivity) = activity.findViewById<RecyclerView>(R.id.qbigi)

    private fun VideoListActivity.clickOnCurrent(id: Int) {
        val lm = pager(this).layoutManager as LinearLayoutManager
        // The first visible position is the row filling the pager; the !! fails if that row is not
        // laid out yet.
        lm.findViewByPosition(lm.findFirstVisibleItemPosition())!!.findViewById<View>(id).performClick()
    }

    @Test
    fun opensOnTheTappedVideoAndLoadsTheNextPageNearTheEnd() {
        val list = page(0)
        val activity = open(list, 2)
        // The jump to the starting position can land after the first layout, so the test waits for
        // it.
        waitUntil { (pager(activity).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 2 }

        pager(activity).smoothScrollToPosition(8)
        // The test reads its own list, so the next page is expected to be appended to that same
        // list object.
        waitUntil { list.size == 20 }
        assertEquals(page(1)[0].id, list[10].id)
    }

    @Test
    fun downloadWritesTheVideoAndItsRingAndSaysSo() {
        val list = page(0)
        val url = list[0].url
        // Gives the extractor an AAC track, 22050 Hz mono with 64 bytes, for the download path, so
        // cutting the ring from the video finds audio.
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(DownloadUtils.getVideoSavePath(url)),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 22050, 1), ByteArray(64)
        )
        val activity = open(list, 0)
        activity.clickOnCurrent(R.id.zwoza_faqavx)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast())
        // The saved video has exactly the length of the served file.
        assertEquals(File("stubs/content/media/show.mp4").length(), File(DownloadUtils.getVideoSavePath(url)).length())
        assertTrue(File(DownloadUtils.getRingSavePath(url)).exists())
        // After the download, view ljek is expected to be hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ljek).visibility)
    }

    private fun grantEverything() {
        val telecom = app.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        // Makes the app the default dialer, allows drawing over other apps and grants three
        // permissions, so nothing is left for the setup screen.
        shadowOf(telecom).setDefaultDialerPackage(app.packageName)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE)
    }

    @Test
    fun setAsCallShowStoresTheVideoWhenEverythingIsGranted() {
        grantEverything()
        val list = page(0)
        // The downloaded video is written in advance so setting it needs no download; parent
        // directories are made first.
        File(DownloadUtils.getVideoSavePath(list[0].url)).apply { parentFile!!.mkdirs(); writeText("video") }

        val activity = open(list, 0)
        activity.clickOnCurrent(R.id.anydnj_kparxje)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()
        assertEquals(DownloadUtils.getVideoSavePath(list[0].url), SpUtils.getString("CallPhoneVideo"))
        // One "setCallPhone" message and nothing else is posted.
        assertEquals(listOf("setCallPhone"), events)
    }

    @Test
    fun setAsCallShowOpensTheSetupScreenWhenSomethingIsMissing() {
        val list = page(0)
        File(DownloadUtils.getVideoSavePath(list[0].url)).apply { parentFile!!.mkdirs(); writeText("video") }
        val activity = open(list, 0)
        activity.clickOnCurrent(R.id.anydnj_kparxje)
        // With nothing granted, CallSetupActivity is started for a result, and nothing is stored
        // before it returns.
        val setup = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CallSetupActivity::class.java.name, setup.intent.component!!.className)
        assertEquals("", SpUtils.getString("CallPhoneVideo"))

        // the setup screen comes back done: the video is set as it would have been
        shadowOf(activity).receiveResult(setup.intent, Activity.RESULT_OK, null)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()
        assertEquals(DownloadUtils.getVideoSavePath(list[0].url), SpUtils.getString("CallPhoneVideo"))
    }

    @Test
    fun aRowBoundOffScreenTakesNeitherPlaybackNorTheButtons() {
        grantEverything()
        val list = page(0)
        // Videos for rows 0 and 1 are written, so either row could be set.
        for (i in 0..1) File(DownloadUtils.getVideoSavePath(list[i].url)).apply { parentFile!!.mkdirs(); writeText("video") }
        val activity = open(list, 1)
        val pager = pager(activity)
        val shown = pager.findViewHolderForAdapterPosition(1)!!.itemView
        // The VideoView is read as the first child of the row's VideoPlayer.
        val video = shown.findViewById<VideoPlayer>(R.id.peuejb_zayens).getChildAt(0) as VideoView
        assertEquals(ShadowVideoView.START, shadowOf(video).currentVideoState)

        // the pager binds the row above ahead of a scroll, as its prefetch does
        @Suppress("UNCHECKED_CAST")
        val adapter = pager.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A fresh holder is bound for position 0 while row 1 is shown; the shown row's video must
        // keep its START state.
        adapter.bindViewHolder(adapter.createViewHolder(pager, 0), 0)
        assertEquals(ShadowVideoView.START, shadowOf(video).currentVideoState)

        shown.findViewById<View>(R.id.anydnj_kparxje).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()
        // The shown row's button still sets list[1], so binding row 0 took neither playback nor
        // the buttons from it.
        assertEquals(DownloadUtils.getVideoSavePath(list[1].url), SpUtils.getString("CallPhoneVideo"))
    }
}
