package testutil

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.squareup.picasso.PicassoProvider
import com.stub.content.ContentServer
import com.yn.callshow.musics.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.URI

/** Starts the stand-in content server on the port the app's settings name. */
fun startContentServer(context: Context) {
    ContentServer.start(File("stubs/content"), URI(context.getString(R.string.api_content_url)).port)
    Robolectric.setupContentProvider(PicassoProvider::class.java)
}

/** Runs the main looper until [done] holds (network answers come from other threads). */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

@Suppress("DEPRECATION")
fun setOnline(context: Context, online: Boolean) {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (online) {
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
            android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
    } else {
        shadowOf(cm).setActiveNetworkInfo(null)
    }
    ShadowLooper.idleMainLooper()
}
