/*
 * Robolectric tests drive the settings hub (SettingsActivity2) and the settings screen
 * (SettingsActivity) by clicking their views. They then check what follows: the next started
 * activity and its extras, dialogs and toasts, files on disk and stored flags. setUp calls
 * startContentServer with the application before every test. Each test builds its own activities,
 * and polls with waitUntil wherever a result arrives after the click rather than during it.
 */
package com.caltator.ui.activity

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import com.ads.helper.AgreementUtil
import com.common.utils.PlayHistoryUtil
import com.common.utils.SpUtils
import com.data.bean.VideoListResponse
import com.downloader.core.DownloadUtils
import com.evnelia.setting.web.WebActivity
import com.telderix.call.SelectLocalVideoActivity
import com.ui.dialog.UpdateDialog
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
import org.robolectric.shadows.ShadowToast
import testutil.startContentServer
import testutil.waitUntil
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startContentServer(app)
    }

    @Test
    fun eachHubRowOpensItsScreen() {
        // Storage permissions are granted before the hub exists, so any check a row makes at click
        // time finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val hub = Robolectric.buildActivity(SettingsActivity2::class.java).setup().get()
        val rows = listOf(
            R.id.gwvmbjs to SettingsActivity::class.java, R.id.uxwp_lpsqa to SelectLocalVideoActivity::class.java,
            R.id.tmyhj to DetailActivity::class.java, R.id.ozyzrcf_odev to AboutUsActivity::class.java,
            R.id.fcetyqz_lnqvao to FeedbackActivity::class.java, R.id.wenn to SelectActivity::class.java,
        )
        // Robolectric's nextStartedActivity takes the oldest queued start off the queue, so each
        // assertion sees only the intent started by the click just made; the !! on component fails
        // the test if an intent without an explicit component was started.
        for ((id, screen) in rows) {
            hub.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(hub).nextStartedActivity.component!!.className)
        }
        val pages = listOf(
            R.id.oztinhx to "user_agreement", R.id.btiisx to "privacy_agreement",
            R.id.lhstb to "sdk_list_agreement", R.id.iqsyj to "detailed_list_agreement",
        )
        for ((id, key) in pages) {
            hub.findViewById<View>(id).performClick()
            val intent = shadowOf(hub).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertEquals("file:///android_asset/$key.html", intent.getStringExtra(WebActivity.URL))
        }
    }

    @Test
    fun updateCheckOffersANewerVersionAndOtherwiseSaysItIsTheLatest() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.fqpzof_qgpaon).performClick()
        // The update dialog only appears after the check completes, so the test polls for an
        // UpdateDialog rather than reading the latest dialog straight away.
        waitUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("1. 新增来电秀分类\n2. 修复已知问题", dialog.findViewById<TextView>(R.id.dialog_content).text.toString())
        dialog.findViewById<View>(R.id.dialog_sure).performClick()
        // The install intent is read only after the confirm click has closed the dialog.
        waitUntil { !dialog.isShowing }
        val install = shadowOf(settings).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install intent's data URI is opened through the content resolver, and its text must
        // equal the stub APK file on disk.
        assertEquals(File("stubs/content/media/update.apk").readText(), app.contentResolver.openInputStream(install.data!!)!!.reader().readText())

        // With the installed versionName raised to 1.0.1, a fresh screen's check must end in the
        // latest-version toast instead of a dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.1"
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        again.findViewById<View>(R.id.fqpzof_qgpaon).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
    }

    @Test
    fun clearCacheEmptiesItAndTheLabelReadsZero() {
        // 2048 bytes in a cache subfolder show as "2.00KB", that is 2048 / 1024 with two decimals;
        // an empty cache shows "0.00B".
        File(app.cacheDir, "pictures").apply { mkdirs() }.resolve("a.png").writeBytes(ByteArray(2048))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("2.00KB", settings.findViewById<TextView>(R.id.wwfwzle).text.toString())
        settings.findViewById<View>(R.id.mubx_dlvfqzc).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()
        assertEquals("0.00B", settings.findViewById<TextView>(R.id.wwfwzle).text.toString())
        // The cache directory itself remains, but nothing is left inside it, including the
        // pictures subfolder.
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
    }

    @Test
    fun revokeConsentWipesTheDataButKeepsTheCallShowVideoAndClosesTheScreens() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val inUse = File(DownloadUtils.getVideoSavePath("http://localhost/a.mp4")).apply { parentFile!!.mkdirs(); writeText("v") }
        val other = File(DownloadUtils.getVideoSavePath("http://localhost/b.mp4")).apply { writeText("v") }
        val ring = File(DownloadUtils.getRingSavePath("http://localhost/b.mp4")).apply { parentFile!!.mkdirs(); writeText("r") }
        // Registering a.mp4 under "CallPhoneVideo" marks it as the video the wipe must keep, while
        // b.mp4 and its ring must be deleted.
        SpUtils.set("CallPhoneVideo", inUse.path)
        AgreementUtil.saveAgreement(true)
        PlayHistoryUtil.insertHistory(VideoListResponse.DataDTO().apply { id = "1" })
        // Both screens are open so the test can check that the revocation finishes each of them.
        val hub = Robolectric.buildActivity(SettingsActivity2::class.java).setup().get()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        settings.findViewById<View>(R.id.ilvph_qbbznrs).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.lhsgtob).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // The toast announces an exit after three seconds, so the main looper is advanced three
        // seconds to let that delayed exit run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertFalse(AgreementUtil.isAgree())
        assertTrue(PlayHistoryUtil.getHistoryList().isEmpty())
        assertTrue(inUse.exists())
        assertFalse(other.exists() || ring.exists())
        assertTrue(hub.isFinishing && settings.isFinishing)
    }
}
