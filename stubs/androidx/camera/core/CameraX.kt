// Stand-in for CameraX's core use cases (androidx.camera.core, not served): the camera device.
// It sends no preview or analysis frames; ImageCapture.takePicture, once bound, writes a small PNG
// to the requested file and reports it saved.
package androidx.camera.core

import android.net.Uri
import android.util.Size
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

abstract class UseCase {
    /** Set by the camera provider while the use case is bound to a camera. */
    var bound = false
}

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(1)
    }
}

class Preview private constructor() : UseCase() {
    interface SurfaceProvider

    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun setTargetRotation(rotation: Int) = this
        fun setTargetResolution(size: Size) = this
        fun build() = Preview()
    }
}

interface ImageInfo {
    val rotationDegrees: Int
}

interface ImageProxy : AutoCloseable {
    val imageInfo: ImageInfo
    override fun close()
}

class ImageAnalysis private constructor() : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    private var analyzer: Analyzer? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        // The executor and analyzer are only stored and never used, whereas real CameraX calls the
        // analyzer on that executor for each frame.
        this.analyzer = analyzer
    }

    class Builder {
        fun setTargetResolution(size: Size) = this
        fun setTargetRotation(rotation: Int) = this
        fun build() = ImageAnalysis()
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class ImageCapture private constructor(private var flashMode: Int) : UseCase() {
    companion object {
        const val CAPTURE_MODE_MAXIMIZE_QUALITY = 0
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
        const val ERROR_FILE_IO = 1
        const val ERROR_CAMERA_CLOSED = 3
    }

    fun setFlashMode(mode: Int) {
        flashMode = mode
    }

    /**
     * Rotation is ignored here, as are the builders' rotation and resolution settings, while in
     * real CameraX they shape the output.
     */
    fun setTargetRotation(rotation: Int) {}

    fun takePicture(options: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            if (!bound) {
                callback.onError(ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null))
                return@execute
            }
            try {
                // Writes the same picture whatever the flash mode or options.metadata, so a
                // horizontally reversed capture is not mirrored, unlike in real CameraX.
                options.file.writeBytes(frame())
                callback.onImageSaved(OutputFileResults(Uri.fromFile(options.file)))
            } catch (e: IOException) {
                callback.onError(ImageCaptureException(ERROR_FILE_IO, "Failed to write ${options.file}", e))
            }
        }
    }

    /** The picture the stand-in camera takes: a 64x48 light-grey PNG. */
    private fun frame(): ByteArray {
        val w = 64
        val h = 48
        val raw = ByteArray((w * 3 + 1) * h) { i -> if (i % (w * 3 + 1) == 0) 0 else 0xE0.toByte() }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, body: ByteArray) {
            val typed = type.toByteArray() + body
            data.writeInt(body.size)
            data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", ByteArrayOutputStream().also { z -> DeflaterOutputStream(z).use { it.write(raw) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    class Metadata {
        var isReversedHorizontal = false
    }

    class OutputFileOptions(val file: File, val metadata: Metadata) {
        class Builder(private val file: File) {
            private var metadata = Metadata()
            fun setMetadata(metadata: Metadata) = apply { this.metadata = metadata }
            fun build() = OutputFileOptions(file, metadata)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    class Builder {
        private var flashMode = FLASH_MODE_OFF
        fun setCaptureMode(mode: Int) = this
        fun setFlashMode(mode: Int) = apply { flashMode = mode }
        fun setTargetRotation(rotation: Int) = this
        fun setTargetResolution(size: Size) = this
        fun build() = ImageCapture(flashMode)
    }
}
