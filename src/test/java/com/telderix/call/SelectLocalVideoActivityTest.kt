package com.telderix.call

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.data.bean.LocalVideo
import com.yn.callshow.musics.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaStore

/** The device's media store: its video table, queried as the real one is. */
class FakeMediaProvider : ContentProvider() {
    private val db: SQLiteDatabase = SQLiteDatabase.create(null)

    override fun onCreate(): Boolean {
        db.execSQL("create table video (_id integer primary key, duration integer)")
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        db.query("video", projection, selection, args, null, null, sort)

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        db.insert("video", null, values)
        return uri
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int = 0
}

@RunWith(RobolectricTestRunner::class)
class SelectLocalVideoActivityTest {
    @Test
    fun listsOnlyTheVideosOf15To30Seconds() {
        val media = Robolectric.setupContentProvider(FakeMediaProvider::class.java, "media")
        for ((id, duration) in listOf(1 to 20_000, 2 to 10_000, 3 to 45_000, 4 to 15_000, 5 to 30_000)) {
            media.insert(Uri.EMPTY, ContentValues().apply { put("_id", id); put("duration", duration) })
        }
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))

        val activity = Robolectric.buildActivity(SelectLocalVideoActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.dpkeoi)
        @Suppress("UNCHECKED_CAST")
        val shown = (grid.adapter as BaseQuickAdapter<LocalVideo, *>).data.map { it.id }
        assertEquals(listOf(1L, 4L, 5L), shown)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.hadbc).visibility)
    }
}
