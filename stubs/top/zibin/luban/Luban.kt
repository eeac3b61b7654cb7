// Stand-in for Luban (top.zibin.luban, not served): compresses one picture off the main thread
// (files up to ignoreBy KB are kept as they are; larger ones are scaled down and saved as JPEG in
// the cache) and reports the file on the main thread.
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException

interface OnCompressListener {
    fun onStart()
    fun onSuccess(file: File)
    fun onError(e: Throwable)
}

class Luban private constructor(private val context: Context) {
    private var path: String? = null
    private var ignoreKb = 100
    private var listener: OnCompressListener? = null

    fun load(path: String) = apply { this.path = path }

    fun ignoreBy(kb: Int) = apply { ignoreKb = kb }

    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    fun launch() {
        val main = Handler(Looper.getMainLooper())
        listener?.onStart()
        Thread {
            try {
                val file = compress(File(path ?: throw IOException("no picture")))
                main.post { listener?.onSuccess(file) }
            } catch (e: Exception) {
                main.post { listener?.onError(e) }
            }
        }.start()
    }

    private fun compress(file: File): File {
        if (!file.exists()) throw IOException("no such picture: $file")
        if (file.length() <= ignoreKb * 1024L) return file
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        var sample = 1
        // Halves until the long side is under 2560 pixels (4000 gives sample 2); the library
        // computes its sample size differently.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1280) sample *= 2
        val bitmap = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("not a picture: $file")
        val out = File(context.cacheDir, "luban_disk_cache/${System.currentTimeMillis()}.jpg")
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
        return out
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = Luban(context)
    }
}
