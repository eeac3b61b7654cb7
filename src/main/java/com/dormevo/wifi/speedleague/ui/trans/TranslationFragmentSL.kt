/*
 * Runs a camera screen that takes a photo, or lets the user pick images from an album, and sends
 * them to TranslationActivitySL together with the chosen source and target languages. initView
 * wires the buttons and calls initCameta. initCameta creates the single-thread executor, registers
 * the display listener, and starts CameraX only when CAMERA is already granted. startCamera binds
 * the preview, capture and analysis use cases to the fragment's lifecycle; onPause unbinds them
 * and onResume binds them again after a pause. A capture saves a file, adds its path to photos,
 * and hands the list off from the main thread.
 */
package com.dormevo.wifi.speedleague.ui.trans

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.dialog.ZmPermissionsTipDialogSL
import com.dormevo.wifi.speedleague.ui.base.SLBaseVMCSFragment
import com.dormevo.wifi.speedleague.util.FileUtil
import com.dormevo.wifi.speedleague.util.RxUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import com.dormevo.wifi.speedleague.view.GridView
import com.dormevo.wifi.speedleague.viewmodel.TranslationViewModel
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer
import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import kotlin.properties.Delegates

class TranslationFragmentSL : SLBaseVMCSFragment<TranslationViewModel>() {
    /**
     * Assigned inside startCamera's listener once the provider future completes, so it stays null
     * until then; onPause reaches it through a safe call for that reason.
     */
    var cameraProvider: ProcessCameraProvider? = null
    /**
     * Set in onPause and cleared in onResume. onResume therefore restarts the camera only after a
     * real pause and not on the first resume, where initCameta has already started it.
     */
    private var isPauese: Boolean = false
    private var permissionDialog: ZmPermissionsTipDialogSL? = null
    /**
     * Paths passed to the translation screen. The shutter button swaps in a fresh empty list
     * before each capture, so earlier captures are not carried into the next hand-off.
     */
    private var photos: MutableList<String> = mutableListOf()
    var preview: Preview? = null
    /**
     * Assigned in initCameta and shut down in onDestroy, so initView must run before onDestroy or
     * the lateinit access throws.
     */
    private lateinit var cameraExecutor: ExecutorService
    var imageCapture: ImageCapture? = null
    /**
     * Language codes sent as the "from" and "to" extras. They start as "auto" and "en" until the
     * language dialog replaces them.
     */
    private var from = "auto"
    private var to = "en"
    /**
     * Display labels matching from and to. They are shown in tv_form and tv_to and sent as the
     * "fromTxt" and "toTxt" extras.
     */
    private var fromTxt = "自动检测"
    private var toTxt = "英语"

    /**
     * Created on the first tap of ly_translation and reused after that; its listener is set again
     * on each tap.
     */
    private var translationDialog: TranslationDialog? = null

    val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Runs from the shutter button only when CAMERA is not yet granted. A grant starts the camera
     * but takes no photo, so the user must press the shutter again. Both denial branches open the
     * same settings dialog.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        RxPermissions(this)
            .requestEach(*cameraPermissions)
            .subscribe(Consumer<Permission> {
                // requestEach emits one Permission per requested name; cameraPermissions holds only CAMERA, so
                // this runs once per request.
                if (it.granted) {
                    startCamera()
                } else if (it.shouldShowRequestPermissionRationale) {
                    showWaringDialog()
                } else {
                    showWaringDialog()
                }
            })
    }

    /**
     * The two storage permissions are answered as one result: the album opens once when both are
     * granted, otherwise the dialog shows once.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestStoragePermission() {
        RxPermissions(this)
            .requestEachCombined(*storagePermissions)
            .subscribe(Consumer<Permission> {
                if (it.granted) {
                    // Request code 700 pairs with onActivityResult, which acts only on result code
                    // 701 carrying a "photos" extra.
                    startActivityForResult(
                        Intent(
                            requireContext(),
                            KJPhotoAlbumActivityWDSL::class.java
                        ).putExtra("contentType", 4),
                        700
                    )
                } else if (it.shouldShowRequestPermissionRationale) {
                    showWaringDialog()
                } else {
                    showWaringDialog()
                }
            })
    }

    /**
     * Setting flashMode fires its observer, which looks up iv_cameta_light through requireView.
     * This method must therefore run after the view exists, as it does from initView.
     */
    private fun initCameta() {
        cameraExecutor = Executors.newSingleThreadExecutor()
        // With a null handler the callbacks arrive on the calling thread's looper, here the main
        // thread. The listener is removed in onDestroy.
        displayManager.registerDisplayListener(displayListener, null)

        // 设置默认的闪光灯模式
        flashMode = ImageCapture.FLASH_MODE_OFF

        // Posted so it runs after the PreviewView is attached, since its display is null before
        // that. Until then displayId stays -1 and onDisplayChanged ignores every display.
        requireView().findViewById<PreviewView>(R.id.camera_view).post {
            requireView().findViewById<PreviewView>(R.id.camera_view).display.displayId
            displayId =
                requireView().findViewById<PreviewView>(R.id.camera_view).display.displayId
        }
        // Without the permission nothing starts here; the camera starts later, from the permission
        // grant or from onResume.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera()
        }
    }

    private fun showWaringDialog() {
        // One dialog instance is kept and reused; only its listener is set again on each call.
        if (permissionDialog == null) permissionDialog = ZmPermissionsTipDialogSL(requireActivity())
        permissionDialog!!.setOnSelectButtonListener(object :
            ZmPermissionsTipDialogSL.OnSelectQuitListener {
            override fun sure() {
                permissionDialog!!.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", requireActivity().packageName, null)
                // onActivityResult does not check 799. Returning from settings resumes the
                // fragment, and onResume restarts the camera if CAMERA was granted there.
                startActivityForResult(intent, 799)
            }

        })
        permissionDialog!!.show()
    }

    @Suppress("DEPRECATION")
    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // The listener runs on the main executor, so the view lookups and toasts inside it happen
        // on the UI thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())

        cameraProviderFuture.addListener({
            // Used to bind the lifecycle of cameras to the lifecycle owner

            try {
                // If the future fails, a toast is shown and nothing is bound; cameraProvider and
                // imageCapture keep their earlier values.
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(requireActivity(), "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {
                // Handle any errors
                Toast.makeText(requireActivity(), "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            }

            // Falls back to 0 (no rotation) when the preview is not attached to a display yet.
            val rotation =
                if (requireView().findViewById<PreviewView>(R.id.camera_view).display != null) {
                    requireView().findViewById<PreviewView>(R.id.camera_view).display.rotation
                } else {
                    0
                }

            // CameraProvider
            val cameraProvider = cameraProvider
                ?: throw IllegalStateException("Camera initialization failed.")

            // Preview
            preview = Preview.Builder()
                .setTargetRotation(
                    rotation
                )
                .setTargetResolution(
                    Size(
                        1080,
                        1920
                    )
                )
                .build()


            // flashMode is read at build time, so a flash choice made earlier carries over when
            // onResume rebinds.
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(flashMode)
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080, 1920))
                .build()

            // Image analysis
            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(1080, 1920))
                .setTargetRotation(rotation)
                .build()

            imageAnalysis.setAnalyzer(cameraExecutor) { image ->
                image.imageInfo.rotationDegrees
            }

            // setAnalyzer replaces any earlier analyzer, so only this one stays attached; it
            // closes each frame so the next one can arrive.
            imageAnalysis.setAnalyzer(cameraExecutor) { image ->
                image.imageInfo.rotationDegrees
                image.close()
            }

            // Must unbind the use-cases before rebinding them
            cameraProvider.unbindAll()
            try {
                // The fragment is the lifecycle owner. A failure here is only logged, and the
                // preview then shows nothing.
                cameraProvider.bindToLifecycle(
                    this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture, imageAnalysis
                )
                // The surface provider is attached after binding, which keeps it tied to this
                // freshly built Preview.
                preview?.setSurfaceProvider(requireView().findViewById<PreviewView>(R.id.camera_view).surfaceProvider)
            } catch (exc: Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", exc)
            }

        }, ContextCompat.getMainExecutor(requireActivity()))
    }



    /**
     * Needs startCamera's listener to have run first; before that imageCapture is null and this
     * throws.
     */
    private fun takePicture() {
        val imageCapture = imageCapture ?: throw IllegalStateException("Camera initialization failed.")
        val metadata = ImageCapture.Metadata().apply {
            isReversedHorizontal = false
        }

        // The file name is the current epoch milliseconds plus ".png". Two captures in the same
        // millisecond would get the same name.
        val saveFile = FileUtil.getSaveFile(
            requireContext(),
            "${System.currentTimeMillis()}.png"
        )
        val outputOptions = ImageCapture.OutputFileOptions.Builder(saveFile)
            .setMetadata(metadata)
            .build()
        // The callbacks run on cameraExecutor and not on the main thread, which is why
        // onImageSaved switches to the UI thread.
        imageCapture.takePicture(
            outputOptions,
            cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                // A failure is only logged, so the user sees nothing and photos stays empty.
                override fun onError(exception: ImageCaptureException) {
                    Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
                    exception.printStackTrace()
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // photos is changed and the activity is started on the UI thread, the same
                    // thread the shutter click runs on.
                    requireActivity().runOnUiThread {
                        photos.add(saveFile.absolutePath)
                        toPreview()
                    }
                }

            })
    }


    // Id of the display the camera preview is shown on.
    private var displayId: Int = -1

    /**
     * Lazy, so the service lookup waits until initCameta first needs it, when the activity is
     * attached.
     */
    private val displayManager: DisplayManager by lazy {
        requireActivity().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /** Keeps the capture rotation in step with the display rotation. */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        override fun onDisplayChanged(displayId: Int) {
            // Reads the current display rotation from the view and passes it to the capture use
            // case.
            val view = requireView().findViewById<PreviewView>(R.id.camera_view) ?: return
            // Only a change of the display the preview is shown on updates the capture rotation.
            if (displayId == this@TranslationFragmentSL.displayId) {
                Log.d(
                    "ComicCameraActivity",
                    "Rotation changed: ${view.display.rotation}"
                )
                this@TranslationFragmentSL.imageCapture?.setTargetRotation(view.display.rotation)
            }
        }
    }

    /**
     * Any value other than FLASH_MODE_ON shows the off icon. Every assignment, including the first
     * one in initCameta, refreshes the icon.
     */
    private var flashMode: Int by Delegates.observable(
        ImageCapture.FLASH_MODE_OFF
    ) { _, oldValue, newValue ->
        requireView().findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(if (newValue != ImageCapture.FLASH_MODE_ON) R.mipmap.ic_video_light_nol else R.mipmap.ic_video_light)
    }

    /**
     * The album title is a fixed prefix followed by the current time formatted by convertMsToDate.
     * Request code 998 is not checked in onActivityResult.
     */
    internal fun toPreview() {
        val time = System.currentTimeMillis()
        startActivityForResult(Intent(requireContext(),TranslationActivitySL::class.java).putExtra("photos",
            SGPhotoAlbumBean(paths = photos, title = "拍照翻译"+convertMsToDate(time))
        ).putExtra("contentType",4).putExtra("from",from).putExtra("to",to)
            .putExtra("fromTxt",fromTxt).putExtra("toTxt",toTxt),998)
    }

    /**
     * Throws on a null time because of the !!. The pattern gives year-month-day and 24-hour time,
     * using the default locale and time zone.
     */
    fun convertMsToDate(time: Long?): String {
        val date = Date(time!!)
        val cal = GregorianCalendar()
        cal.time = date
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return formatter.format(cal.time)
    }

    /**
     * The order matters: initCameta sets flashMode, whose observer needs the view, and it creates
     * the executor that takePicture later uses.
     */
    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById(R.id.ly_top_title))

        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE

        initCameta()

        // The grid toggle keeps its state in isSelected. It starts false, so the first tap shows
        // the grid and switches to the selected icon.
        requireView().findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_cameta_gril).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (requireView().findViewById<ImageView>(R.id.iv_cameta_gril).isSelected){
                    requireView().findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_video_gril_nol)
                    requireView().findViewById<GridView>(R.id.gridview).visibility = View.GONE
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.ic_video_gril)
                    requireView().findViewById<GridView>(R.id.gridview).visibility = View.VISIBLE
                }
                // The flag flips after the icon and grid change, so the next tap takes the other
                // branch.
                requireView().findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = !requireView().findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
            }
        })

        // OFF switches to ON, and any other mode switches to OFF. The observer updates the icon;
        // if imageCapture is still null, the new mode takes effect at the next startCamera.
        requireView().findViewById<ImageView>(R.id.iv_cameta_light).setOnClickListener {
            // 修改闪光灯模式
            flashMode = if (flashMode != ImageCapture.FLASH_MODE_OFF) {
                ImageCapture.FLASH_MODE_OFF
            } else {
                ImageCapture.FLASH_MODE_ON
            }

            // 更新相机的闪光灯模式
            imageCapture?.setFlashMode(flashMode)
        }



        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.album_button), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestStoragePermission()
            }
        })

        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.take_photo_button), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The permission is checked on each tap, since it may have been revoked in
                // settings while the fragment was alive.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    photos = mutableListOf<String>()
                    takePicture()
                } else {
                    checkAndRequestPermission()
                }
            }
        })


        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.ly_translation), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The dialog is built once with this fragment's view model and reused for later
                // taps.
                if (translationDialog == null) {
                    translationDialog = TranslationDialog(requireActivity(),mViewModel)
                }
                translationDialog!!.showDialog(requireActivity().supportFragmentManager)
                translationDialog!!.setOnSelectButtonListener(object : TranslationDialog.OnSelectContentListener{
                    override fun sure(
                        fromLabel: String,
                        toLabel: String,
                        fromContent: String,
                        toContent: String
                    ) {
                        // The codes and labels are stored, so later hand-offs from both the
                        // shutter and the album use this selection.
                        from = fromLabel
                        to = toLabel
                        fromTxt = fromContent
                        toTxt = toContent

                        requireView().findViewById<TextView>(R.id.tv_form).text = fromContent
                        requireView().findViewById<TextView>(R.id.tv_to).text = toContent
                    }

                })
            }
        })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an album pick (700) that returns 701 with data is handled; other results, including
        // 799 and 998, are ignored.
        if (requestCode == 700 && resultCode == 701 && data != null) {
            // The !! throws if the album result lacks a "photos" extra.
            val bean = data.getParcelableExtra<SGPhotoAlbumBean>("photos")!!
            // Sends the album selection with the same extras and request code that toPreview uses
            // for a captured photo.
            startActivityForResult(
                Intent(
                    requireContext(),
                    TranslationActivitySL::class.java
                ).putExtra("photos", bean)
                    .putExtra("contentType", 4).putExtra("from", from).putExtra("to", to)
                    .putExtra("fromTxt", fromTxt).putExtra("toTxt", toTxt), 998
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // cameraExecutor is lateinit, so this throws if initCameta never ran.
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
    }

    override fun onPause() {
        super.onPause()
        isPauese = true

        // Releases the camera while the fragment is paused; onResume binds it again through
        // startCamera.
        cameraProvider?.unbindAll()
    }

    override fun onResume() {
        super.onResume()
        // Clears isPauese even when the permission is missing, so a later resume without an
        // intervening pause does not try again.
        if (isPauese) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCamera()
            }
            isPauese = false
        }

    }

    override fun initData() {
    }

    /**
     * Koin supplies the view model, which is then handed to TranslationDialog.
     */
    override fun initVM(): TranslationViewModel = getViewModel<TranslationViewModel>()

    override fun startObserve() {
    }
    override fun setLayoutResId(): Int = R.layout.activity_kjcamera_wd


}
