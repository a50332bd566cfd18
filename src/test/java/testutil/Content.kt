/*
 * Helpers the tests share. startContentServer serves files from stubs/content on the port named in
 * the app's content URL. withContentServerDown swaps App.CONTEXT for one whose content URL points
 * at a port nothing listens on, and restores it afterwards. waitUntil pumps the main looper while
 * waiting for answers from other threads. setOnline sets the active network on the
 * ConnectivityManager shadow.
 */
package testutil

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Looper
import com.application.core.App
import com.squareup.picasso.PicassoProvider
import com.stub.content.ContentServer
import com.yn.callshow.musics.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.ServerSocket
import java.net.URI

/** Starts the stand-in content server on the port the app's settings name. */
fun startContentServer(context: Context) {
    // Only the port is taken from api_content_url; the files come from stubs/content relative to
    // the working directory.
    ContentServer.start(File("stubs/content"), URI(context.getString(R.string.api_content_url)).port)
    // Sets up Picasso's provider so image loading has a context in tests.
    Robolectric.setupContentProvider(PicassoProvider::class.java)
}

/** Runs [block] with the content service's address on a closed port of this machine: the server is down. */
@Suppress("DEPRECATION")
fun withContentServerDown(block: () -> Unit) {
    val real = App.CONTEXT
    // Port 0 lets the system pick a free port; use closes the socket, so nothing listens there
    // afterwards.
    val closed = ServerSocket(0).use { it.localPort }
    val res = real.resources
    App.CONTEXT = object : ContextWrapper(real) {
        override fun getResources(): Resources = object : Resources(res.assets, res.displayMetrics, res.configuration) {
            // Only api_content_url is replaced; every other string id passes through to the real
            // resources.
            override fun getString(id: Int) = if (id == R.string.api_content_url) "http://localhost:$closed/content/" else res.getString(id)
        }
    }
    // finally puts the real context back even when block throws.
    try { block() } finally { App.CONTEXT = real }
}

/** Runs the main looper until [done] holds (network answers come from other threads). */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Each round runs 50 ms of main-looper time, then checks, then sleeps 20 ms of wall time
        // so other threads can deliver.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        if (done()) return
        // Fails with "timed out" once timeoutMs of wall time has passed; the default is 10 s.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

@Suppress("DEPRECATION")
fun setOnline(context: Context, online: Boolean) {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (online) {
        // Online means a connected Wi-Fi network; offline means no active network at all.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
            android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
    } else {
        shadowOf(cm).setActiveNetworkInfo(null)
    }
    // Idles the main looper so work queued by the change runs before the caller continues.
    ShadowLooper.idleMainLooper()
}
