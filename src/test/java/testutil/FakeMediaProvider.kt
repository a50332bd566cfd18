/*
 * Serves the media store from one in-memory SQLite table named media, built in onCreate. Queries
 * pass their projection, selection, arguments and sort straight to that table, whatever the URI.
 * insert ignores which collection the URI names and returns the URI with the new row id appended.
 * delete and update change nothing and report 0.
 */
package testutil

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

/** The device's media store, one table for all media, queried as the real one is. */
class FakeMediaProvider : ContentProvider() {
    /**
     * create(null) makes an in-memory database, so its rows are lost with this provider.
     */
    private val db: SQLiteDatabase = SQLiteDatabase.create(null)

    override fun onCreate(): Boolean {
        db.execSQL(
            "create table media (_id integer primary key autoincrement, duration integer, _data text, title text," +
                " mime_type text, artist text, is_ringtone integer, is_notification integer, is_alarm integer, is_music integer)"
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        db.query("media", projection, selection, args, null, null, sort)

    /**
     * The id is whatever db.insert returns, so a failed insert yields a URI ending in -1.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("media", null, values))

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int = 0
}
