/*
 * Tests SelectLocalVideoActivity with the media store replaced by FakeMediaProvider. Five videos
 * are inserted, and only those from 15 s to 30 s, bounds included, must be listed. Tapping one
 * with no permissions granted must open CallSetupActivity for a result; only after that result
 * comes back OK and the dialog is confirmed is the video's content URI stored under
 * "CallPhoneVideo".
 */
package com.telderix.call

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.common.utils.SpUtils
import com.data.bean.LocalVideo
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaStore
import testutil.FakeMediaProvider

@RunWith(RobolectricTestRunner::class)
class SelectLocalVideoActivityTest {
    @Test
    fun listsOnlyTheVideosOf15To30SecondsAndSetsTheTappedOneOnceSetupIsDone() {
        val media = Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        // Durations are in milliseconds: 20 s, 15 s and 30 s pass the filter; 10 s and 45 s do
        // not.
        for ((id, duration) in listOf(1 to 20_000, 2 to 10_000, 3 to 45_000, 4 to 15_000, 5 to 30_000)) {
            media.insert(Uri.EMPTY, ContentValues().apply { put("_id", id); put("duration", duration) })
        }
        // Each thumbnail request gets this 8 by 8 bitmap, so rows bind without real video files.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))

        val activity = Robolectric.buildActivity(SelectLocalVideoActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.dpkeoi)
        @Suppress("UNCHECKED_CAST")
        val shown = (grid.adapter as BaseQuickAdapter<LocalVideo, *>).data.map { it.id }
        // The rows keep insertion order, so adapter position 1 is the video with id 4.
        assertEquals(listOf(1L, 4L, 5L), shown)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.hadbc).visibility)

        // nothing is granted: the setup screen is opened, and when it comes back done the video is set
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val setup = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CallSetupActivity::class.java.name, setup.intent.component!!.className)
        // RESULT_OK from the setup screen brings up the confirm dialog; its sure button stores the
        // URI built from id 4.
        shadowOf(activity).receiveResult(setup.intent, Activity.RESULT_OK, null)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()
        assertEquals("content://media/external/video/media/4", SpUtils.getString("CallPhoneVideo"))
    }
}
