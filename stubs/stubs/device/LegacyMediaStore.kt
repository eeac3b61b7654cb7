package stubs.device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore

/**
 * Stand-in for the device's legacy media store (authority "media", as before scoped storage): it
 * takes any row with its file path (`_data`) and MIME type as given, keeps the rows in memory and
 * lists their file paths. Installed by the start command (launcher.StartApp) and by the tests.
 */
class LegacyMediaStore : ContentProvider() {
    val rows = mutableListOf<ContentValues>()

    override fun onCreate() = true

    /**
     * Ignores projection, selection and sort, which the real media store applies.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { rows.forEach { addRow(arrayOf(it.getAsString(MediaStore.MediaColumns.DATA))) } }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows += ContentValues(values)
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
