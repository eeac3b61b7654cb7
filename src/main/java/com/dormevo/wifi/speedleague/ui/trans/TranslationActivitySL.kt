/*
 * Shows a captured photo, compresses it, fetches an access token and posts the image with source
 * and target language codes as a multipart request, then displays the translated image that comes
 * back base64-encoded through the view model's LiveData. startTranslation hides the result buttons
 * and shows the scanner view, and startObserve's observers end that state: a result is decoded
 * into decodedByte and the buttons return, while an error clears both and shows a tip. Tapping the
 * image swaps between the original photo and decodedByte, and downTime shows a short-lived hint.
 * Saving writes decodedByte to a JPEG, registers it with MediaStore and finishes with result 999.
 */
package com.dormevo.wifi.speedleague.ui.trans

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide

import io.reactivex.disposables.Disposable

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.dialog.CommonTipDialogSL
import com.dormevo.wifi.speedleague.net.RetrofitClientSL
import com.dormevo.wifi.speedleague.ui.base.SLBaseVMCSActivity
import com.dormevo.wifi.speedleague.util.FileUtil
import com.dormevo.wifi.speedleague.util.RxUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import com.dormevo.wifi.speedleague.util.ToastUtils
import com.dormevo.wifi.speedleague.viewmodel.TranslationViewModel

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit

class TranslationActivitySL : SLBaseVMCSActivity<TranslationViewModel>() {

    /**
     * Holds the photo bean from the "photos" extra or from onActivityResult; only paths[0] is ever
     * loaded, compressed or replaced.
     */
    private var photos: SGPhotoAlbumBean? =null
    private var progressDisposable: Disposable? = null

    private var contentType = 0
    /**
     * from and to are the language codes sent as the "from" and "to" form parts, while fromTxt and
     * toTxt are the labels shown in tv_form and tv_to; the Intent extras and the language dialog
     * set each pair together.
     */
    private var from = "auto"
    private var to = "en"
    private var fromTxt = "自动检测"
    private var toTxt = "英语"

    /**
     * 1 means the translated bitmap is on screen and a tap switches to the original photo; 0 means
     * the original is on screen and a tap switches back.
     */
    private var type = 1 //默认 切换原图

    /**
     * Records the new mode before choosing the hint, so the text tells the user what the next tap
     * will show.
     */
    private fun downTime(type: Int) {
        this.type = type

        findViewById<TextView>(R.id.tv_qh).visibility = View.VISIBLE
        if (this.type == 1) {
            findViewById<TextView>(R.id.tv_qh).text = "点击图片切换原图"
        } else {
            findViewById<TextView>(R.id.tv_qh).text = "点击图片切换译图"
        }
        // intervalRange(0, 4, 0, 1s) emits 0 to 3 at 0, 1, 2 and 3 seconds and then completes, so
        // the hint stays on screen about 3 seconds. The previous timer is disposed first so an
        // older timer cannot hide a newer hint early.
        progressDisposable?.dispose()
        progressDisposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
            }
            .doOnComplete { //最后执行
                findViewById<TextView>(R.id.tv_qh).visibility = View.GONE
            }
            .subscribe()
    }

    /**
     * Bitmap decoded from pasteImg. It is null until a translation succeeds and is reset to null
     * on error; saving and the image toggle both require it.
     */
    private var decodedByte: Bitmap? = null

    /**
     * When true, the save button does nothing even if a translated image exists.
     */
    private var isLoad = false //打开过不重新打开

    /**
     * Created on first use and reused; the selection listener is set again on each open.
     */
    private var translationDialog: TranslationDialog? = null

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            showBackTip()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            showBackTip()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            showBackTip()
        }
        if (intent != null) {
            photos = intent.getParcelableExtra("photos")
            contentType = intent.getIntExtra("contentType", 0)
            from = intent.getStringExtra("from").toString()
            to = intent.getStringExtra("to").toString()
            fromTxt = intent.getStringExtra("fromTxt").toString()
            toTxt = intent.getStringExtra("toTxt").toString()

            findViewById<TextView>(R.id.tv_form).text = fromTxt
            findViewById<TextView>(R.id.tv_to).text = toTxt


        }

        // With a photo present, its first path is shown and translation starts at once, so the
        // screen opens in the scanning state.
        if (photos != null) {
            Glide.with(this).load(photos!!.paths!![0])
                .into(findViewById(R.id.iv_translation_content))
            startTranslation()
        }

        val tvAginShoot = findViewById<TextView>(R.id.tv_agin_shoot)
            //点击事件
            RxUtils.doubleClick(tvAginShoot,object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // The retake and back prompts share this dialog, which is built only once with
                    // the texts of whichever prompt opened first, so the title and message are set
                    // again after show for this prompt.
                    if (commonTipDialog == null) {
                        commonTipDialog = CommonTipDialogSL(this@TranslationActivitySL, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？", false, "确定")
                    }
                    commonTipDialog!!.setConfirmListen(object : CommonTipDialogSL.OnClickListen {
                        override fun onClickConfrim() {
                            finish()
                        }
                    })
                    commonTipDialog!!.show()
                    commonTipDialog!!.setTitle("重拍替换")
                    commonTipDialog!!.setType("重拍替换将删除当前图片，确定重拍吗？")
                }

            })
        val tvSave = findViewById<TextView>(R.id.tv_save)
             //点击事件
            RxUtils.doubleClick(tvSave,object :RxUtils.OnEvent{
                override fun onEventClick() {
                    // Saving needs both the base64 result and its decoded bitmap; without them the
                    // tip dialog is shown.
                    if (!pasteImg.isNullOrEmpty() && decodedByte != null) {
                        if (!isLoad) {
                            showView()
                        }
                    } else {
                        showTip()
                    }
                }

            })
        val ivTranslationContent = findViewById<ImageView>(R.id.iv_translation_content)
        RxUtils.doubleClick(ivTranslationContent,object :RxUtils.OnEvent{
            override fun onEventClick() {
                // Tapping does nothing until a translated image exists, so the toggle never
                // switches to an empty result.
                if (pasteImg.isNullOrEmpty() || decodedByte == null) {
                    return
                }
                if (type == 1) {
                    if (photos != null) {
                        Glide.with(this@TranslationActivitySL).load(photos!!.paths!![0])
                            .into(findViewById<ImageView>(R.id.iv_translation_content))
                    }
                    type = 0
                } else {
                    findViewById<ImageView>(R.id.iv_translation_content).setImageBitmap(decodedByte)
                    type = 1
                }
                if (progressDisposable != null) {
                    progressDisposable?.dispose()
                }
                downTime(type)
            }
        })

        val lyTranslation = findViewById<RelativeLayout>(R.id.ly_translation)
            //点击事件
            RxUtils.doubleClick(lyTranslation,object :RxUtils.OnEvent{
                override fun onEventClick() {
                    if (translationDialog == null) {
                        translationDialog = TranslationDialog(this@TranslationActivitySL,mViewModel)
                    }
                    translationDialog!!.showDialog(supportFragmentManager)
                    translationDialog!!.setOnSelectButtonListener(object :
                        TranslationDialog.OnSelectContentListener {
                        // Stores the new codes and labels and runs the whole compress, token and
                        // request pipeline again on the same photo.
                        override fun sure(fromLabel:String, toLabel:String, fromContent:String, toContent:String) {
                            from = fromLabel
                            to = toLabel
                            fromTxt = fromContent
                            toTxt = toContent

                            findViewById<TextView>(R.id.tv_form).text = fromTxt
                            findViewById<TextView>(R.id.tv_to).text = toTxt

                            startTranslation()
                        }

                    })
                }

            })


    }

    /**
     * Base64 image string from the last response; empty means there is no result yet or the last
     * request failed.
     */
    private var pasteImg: String? = ""

    private var commonTipDialog: CommonTipDialogSL? = null
    private var commonTipDialogJS: CommonTipDialogSL? = null

    /**
     * Confirming closes the activity. The title and message are reset on each call because the
     * retake prompt may have changed the shared dialog.
     */
    private fun showBackTip() {
        if (commonTipDialog == null) {
            commonTipDialog = CommonTipDialogSL(this, "提示", "返回将放弃已拍摄页面，确认返回吗？", false, "确定")
        }
        commonTipDialog!!.setConfirmListen(object : CommonTipDialogSL.OnClickListen {
            override fun onClickConfrim() {
                finish()
            }
        })
        commonTipDialog!!.show()
        commonTipDialog!!.setTitle("提示")
        commonTipDialog!!.setType("返回将放弃已拍摄页面，确认返回吗？")
    }

    /**
     * Shown when no translated image exists; confirming closes the activity.
     */
    private fun showTip() {
        if (commonTipDialogJS == null) {
            commonTipDialogJS = CommonTipDialogSL(this, "", "没有检测到您要翻译的文字，请确认拍摄文字清晰，语言方向正确", false, "确定")
        }
        commonTipDialogJS!!.show()
        commonTipDialogJS!!.setConfirmListen(object : CommonTipDialogSL.OnClickListen {
            override fun onClickConfrim() {
                finish()
            }
        })
    }

    private fun showView() {
        save()
    }

    private fun save() {
        // The file name is the current epoch milliseconds plus ".jpg", so each save gets a new
        // name.
        val saveSdFile = FileUtil.getSaveSdFile(this, System.currentTimeMillis().toString() + ".jpg")
        if (saveBitmap(decodedByte!!, saveSdFile)) {
            // The path and MIME type are inserted into MediaStore, and a scanner broadcast for the
            // same file is sent so media listings pick it up.
            val values = ContentValues()
            values.put(MediaStore.Images.ImageColumns.DATA, saveSdFile.absolutePath)
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
            this.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            this.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + saveSdFile.absolutePath)
                )
            )
        }
        // Result 999 is returned and the activity closes whether or not the bitmap was written.
        setResult(999, Intent())
        finish()
    }

    //保存bitmap到本地
    fun saveBitmap(bm: Bitmap, file: File?): Boolean {
        // Writes the bitmap as a JPEG at quality 100. It returns true only when opening,
        // compressing, flushing and closing finish without exception; a missing path prints a
        // stack trace and returns false, and other I/O errors return false quietly.
        var out: FileOutputStream? = null
        return try {
            out = FileOutputStream(file)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: IOException) {
            false
        }

    }


    /**
     * Resets the screen to the scanning state: the retake and save buttons are hidden, the close
     * icon shown and the scanner text cleared.
     */
    fun startTranslation() {
        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
        findViewById<TextView>(R.id.tv_save).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
        findViewById<YSAutoScannerView>(R.id.scanner_view).setText("")
        findViewById<YSAutoScannerView>(R.id.scanner_view).visibility = View.VISIBLE


        // Luban compresses paths[0] and hands the output file to onSuccess; on error only a log
        // line is written.
        Luban.with(this)
            .load(photos!!.paths!![0])
            //小于100KB的图片不压缩
            .ignoreBy(100)
            //图片压缩监听
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onError(e: Throwable) {
                    Log.v("baiudorc", e.message.toString())
                }

                override fun onSuccess(file: File) {
                    // The token fetch and request run on the IO dispatcher. If the token call
                    // throws, the coroutine ends without reaching the view model.
                    CoroutineScope(Dispatchers.IO).launch {
                        val token: BdTokenResponse
                        try {
                            token = RetrofitClientSL(1).service.getToken()
                        } catch (e: Exception) {
                            return@launch
                        }
                        try {
                            // Five form parts go out: from, to, the version "3", paste "1" and the
                            // compressed file under the field "image". The result or error reaches
                            // the screen only through the view model's LiveData.
                            if (!token.access_token.isNullOrEmpty()) {
                                val map = HashMap<String, RequestBody>()
                                map["from"] = textPart(from)//要翻译的语言
                                map["to"] = textPart(to)//要翻译的目标语言
                                map["v"] = textPart("3")//版本号
                                map["paste"] = textPart("1")
                                mViewModel.getTranslation(
                                    token.access_token!!,
                                    map,
                                    imagePart(file, "image")
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }).launch()
    }


    /**
     * fieldName becomes the form field name and the file's own name becomes the part's filename, as
     * in field "image" with name "abc.jpg".
     */
    fun imagePart(file: File, fieldName: String): MultipartBody.Part {
        // The request body streams the file's bytes and is not read into memory here.
        val reqBodyFile = RequestBody.create("File".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData(fieldName, file.name, reqBodyFile)
    }

    /**
     * Wraps a plain string as a form field body; textPart("3") becomes the value of the "v" field.
     */
    fun textPart(value: String): RequestBody {
        return RequestBody.create("multipart/form-data".toMediaTypeOrNull(), value)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Request code 600 with result 601 carries a new photo: its first path replaces the
            // current one, the image reloads, the hint timer stops and translation runs again.
            if (requestCode == 600 && resultCode == 601) {
                if (data != null) {
                    val photos1 = data.getParcelableExtra<SGPhotoAlbumBean>("photos") ?: return
                    photos!!.paths!![0] = photos1.paths!![0]
                    if (photos1.paths != null && photos1.paths!!.size > 0) {
                        if (photos != null) {
                            Glide.with(this).load(photos!!.paths!![0])
                                .into(findViewById<ImageView>(R.id.iv_translation_content))
                            if (progressDisposable != null) {
                                progressDisposable!!.dispose()
                            }
                            findViewById<TextView>(R.id.tv_qh).text = "点击图片切换原图"
                            findViewById<TextView>(R.id.tv_qh).visibility = View.GONE
                            startTranslation()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }

    }


    override fun initData() {
    }

    override fun startObserve() {
        // Runs on the main thread for each translation result. An empty pasteImg changes nothing,
        // so the scanner view stays visible.
        mViewModel.translationLiveData.observe(this, Observer<TranslationResponse> {
            pasteImg = it.pasteImg
            if (!pasteImg.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                findViewById<YSAutoScannerView>(R.id.scanner_view).visibility = View.GONE

                ToastUtils.showShort("翻译成功")

                // The local byte array shadows the field for this step only; the field receives
                // the decoded bitmap on the next line.
                val decodedByte = Base64.decode(pasteImg, Base64.DEFAULT)
                this.decodedByte = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.size)
                findViewById<ImageView>(R.id.iv_translation_content).setImageBitmap(this.decodedByte)

                // Mode 1 because the translated bitmap is now shown, so the hint says a tap shows
                // the original.
                downTime(1)
            }
        })
        // On a true error, the result is cleared so save and toggle are disabled again, the close
        // icon comes back and the tip dialog opens.
        mViewModel.errorLiveData.observe(this, Observer<Boolean> {
            if (it!!) {
                decodedByte = null
                pasteImg = ""

                findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                showTip()
            }
        })
    }

    /**
     * Koin supplies the view model tied to this activity.
     */
    override fun initVM(): TranslationViewModel? {
        return getViewModel<TranslationViewModel>()
    }

    override fun setLayoutId(): Int {
        return 2131427362
    }

    /**
     * The back key goes through the same confirmation as the back and close icons.
     */
    override fun onBackPressed() {
        showBackTip()
    }


    /**
     * Stops the hint timer so its completion step cannot touch views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (progressDisposable != null) {
            progressDisposable!!.dispose()
        }
    }
}
