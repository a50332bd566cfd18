package testutil

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.HomeActivity
import com.yn.callshow.musics.R
import com.yn.callshow.musics.ui.splash.SplashActivityZs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as its users do, on Robolectric as the device: the stand-in content server, then
 * the launcher activity, and prints what the first screen shows. Run by the README's start
 * command; not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        startContentServer(RuntimeEnvironment.getApplication())
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().visible().get()
        waitUntil { (home.findViewById<RecyclerView>(R.id.mbka_flcjm).adapter?.itemCount ?: 0) > 0 }
        val texts = ArrayList<String>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(home.window.decorView)
        println("=== ${home.javaClass.simpleName} shows:")
        texts.forEach { println("  $it") }
    }
}
