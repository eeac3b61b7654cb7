package com.dormevo.wifi.speedleague.util

import android.content.Context
import android.os.Environment
import java.io.File

/** Where pictures go: the app's own picture folder for captures, the public one for saved results. */
object FileUtil {
    fun getSaveFile(context: Context, name: String): File {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        dir.mkdirs()
        return File(dir, name)
    }

    fun getSaveSdFile(context: Context, name: String): File {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        dir.mkdirs()
        return File(dir, name)
    }
}
