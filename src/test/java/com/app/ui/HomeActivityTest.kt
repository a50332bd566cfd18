package com.app.ui

import android.app.ActivityManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Environment
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import com.alnero.ui.home.VideoHomeFragment
import com.androidx.utils.PlateMmkvUtils
import com.app.ui.countdown.CountdownFragment
import com.ralrazo.reminder.ScheduleFragment
import com.telrara.aqwexahx.ywtwjxasx.DecisionWheelFragment
import com.widget.provider.WidgetProvider
import com.yn.callshow.musics.R
import com.yn.callshow.musics.ui.splash.SplashActivityZs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import testutil.startContentServer

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun home(): HomeActivity = homeController().get()

    private fun homeController(): ActivityController<HomeActivity> {
        startContentServer(app)
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
    }

    private fun HomeActivity.shown() = supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }

    @Test
    fun theLauncherOpensTheCallShowTabAndEachTabShowsItsFragment() {
        val home = home()
        assertEquals(listOf(VideoHomeFragment::class.java), home.shown())
        assertTrue(home.findViewById<android.view.View>(R.id.zrad_fqus).isSelected)
        val tabs = listOf(
            R.id.smqpkiv_hefql to CountdownFragment::class.java, R.id.jgyqsv to DecisionWheelFragment::class.java,
            R.id.maaz to ScheduleFragment::class.java, R.id.zrad_fqus to VideoHomeFragment::class.java,
        )
        for ((tab, fragment) in tabs) {
            home.findViewById<android.view.View>(tab).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(listOf(fragment), home.shown())
            assertTrue(home.findViewById<android.view.View>(tab).isSelected)
            assertEquals(1, tabs.count { home.findViewById<android.view.View>(it.first).isSelected })
        }
    }

    @Test
    fun aRecreatedHomeTakesOverItsTabsFragmentsInsteadOfStackingNewOnes() {
        val controller = homeController()
        controller.get().findViewById<android.view.View>(R.id.maaz).performClick()
        ShadowLooper.idleMainLooper()
        controller.recreate()
        ShadowLooper.idleMainLooper()
        val home = controller.get()
        assertEquals(listOf(VideoHomeFragment::class.java), home.shown())
        assertEquals(2, home.supportFragmentManager.fragments.count { it.id == R.id.shjq_ewex })
        home.findViewById<android.view.View>(R.id.maaz).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(ScheduleFragment::class.java), home.shown())
    }

    @Test
    fun backOnceWarnsAndTwiceWithinTwoSecondsExits() {
        val home = home()
        home.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    /** Keeps what the app pushes to all its widgets. */
    @Implements(AppWidgetManager::class)
    class ProviderUpdates : ShadowAppWidgetManager() {
        @Implementation
        fun updateAppWidget(provider: ComponentName, remoteViews: RemoteViews) {
            assertEquals(WidgetProvider::class.java.name, provider.className)
            views = remoteViews
        }

        companion object {
            var views: RemoteViews? = null
        }
    }

    @Test
    @Config(shadows = [ProviderUpdates::class])
    fun theWidgetShowsTheDevicesRamAndStorage() {
        PlateMmkvUtils.putBoolean("isCreateWg", true)
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            totalMem = 8L shl 30
            availMem = 2L shl 30
        })
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_777_216, 10_066_330, 10_066_330)
        home()
        val widget = ProviderUpdates.views!!.apply(app, FrameLayout(app))
        assertEquals("8.0GB", widget.findViewById<TextView>(R.id.ysop).text.toString())
        assertEquals(25, widget.findViewById<ProgressBar>(R.id.fhgraoz_tupvwh).progress)
        assertEquals("64.0GB", widget.findViewById<TextView>(R.id.qbnqm).text.toString())
        assertEquals(40, widget.findViewById<ProgressBar>(R.id.kocyyy).progress)
    }
}
