/*
 * Lets the user pick images from device storage and returns the chosen paths to the calling
 * screen. After storage permission is granted, MediaStore is queried for images, and only files
 * that exist with a jpg, png, jpeg or bmp extension go into paths, which is shown through the
 * adapter. Taps toggle entries up to a cap of 6 minus preselectedCount, and selectedCount follows
 * each toggle. The next-step button collects the chosen paths in list order and finishes with
 * result 701 when contentType is 4, otherwise 101. The click handler reads paths by adapter
 * position, so paths must stay in step with what the adapter shows.
 */
package com.dormevo.wifi.speedleague.ui.trans

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.adapter.SLChoosePictureAdapter
import com.dormevo.wifi.speedleague.bean.SLPhotoAlbumBean
import com.dormevo.wifi.speedleague.dialog.ZmPermissionsTipDialogSL
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.RxUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class KJPhotoAlbumActivityWDSL : SLBaseActivity() {
    /**
     * Read from the intent extra "isSelectorqNumber" and forced to 5 when contentType is 4; it
     * lowers the selection cap.
     */
    var preselectedCount =0
    /**
     * Count of entries currently marked isChoose; the next step is refused while it is 0.
     */
    var selectedCount =0
    var zmPermissionsDialog: ZmPermissionsTipDialogSL?= null
    /**
     * Filled only by getSystemPhotoList after permission is granted, and indexed by the adapter
     * position in the click handler.
     */
    var paths:MutableList<SLPhotoAlbumBean> = ArrayList()
    private val mAdapter:SLChoosePictureAdapter by lazy { SLChoosePictureAdapter(this) }
    /**
     * Rebuilt from the chosen entries each time the next step runs.
     */
    var photos = mutableListOf<String>()
    /**
     * The value 4 picks the 701 result with a titled bean, and any other value picks the 101
     * result with a plain string list.
     */
    var contentType :Int ?= 0
    /**
     * On a rationale denial the dialog's confirm button asks again (type 1); on any other denial
     * it opens the app's system settings page (type 2).
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        val rxPermissions = RxPermissions(this)
        // Both permissions are answered as one result, so the photo list is loaded once.
        rxPermissions.requestEachCombined(*storagePermissions)
                .subscribe {
                    when {
                        it.granted -> {
                            getSystemPhotoList(this)
                        }
                        it.shouldShowRequestPermissionRationale -> {
                            showPermissionDialog(1)
                        }
                        else -> {
                            showPermissionDialog(2)
                        }
                    }
                }
    }

    /**
     * Only one dialog is created, but its listener is replaced on every call, so sure() acts on
     * the type of the latest denial.
     */
    private fun showPermissionDialog(type : Int) {
        if(zmPermissionsDialog==null){
            zmPermissionsDialog = ZmPermissionsTipDialogSL(this)
        }
        zmPermissionsDialog?.setOnSelectButtonListener(object : ZmPermissionsTipDialogSL.OnSelectQuitListener{
            override fun sure() {
                if(type==1){
                    checkAndRequestPermission()
                }else{
                    // Opens this package's app-details screen so the user can grant storage access
                    // by hand.
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    val uri = Uri.fromParts("package", packageName, null);
                    intent.data = uri;
                    startActivity(intent);
                }
            }

        })
        zmPermissionsDialog!!.show()
    }
    /**
     * Set when the activity is constructed, so it is ready before initView starts the request.
     */
    private val storagePermissions: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * Keeps the chosen, non-null, non-empty paths in list order, then hands them on to toPreview.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun showProgress() {

        // A fresh list keeps paths from an earlier press from being added twice.
        photos = ArrayList()
        (0 until paths.size).forEach {
            if (paths[it].isChoose) {
                paths[it].path?.let {
                    if(it.isNotEmpty()){
                        photos.add(it)
                    }
                }
            }
        }
        toPreview()
    }

    private fun toPreview() {
        val intent = Intent()

        // The title is the fixed prefix followed by the current time in the convertMsToDate
        // format.
        if(contentType==4){
            val currentTimeMillis = System.currentTimeMillis()
            intent.putExtra("photos", SGPhotoAlbumBean(paths = photos, title = "拍照翻译${convertMsToDate(currentTimeMillis)}"))
            setResult(701, intent)
        }else{
            // The cast holds because showProgress, the only caller, has just assigned an
            // ArrayList.
            intent.putStringArrayListExtra("photos", photos as ArrayList<String>)
            setResult(101, intent)
        }
        finish()
    }
    /**
     * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone; a null
     * argument throws at the !! operator.
     */
    fun convertMsToDate(time : Long?): String? {
        val date = Date(time!!)
        val c: Calendar = GregorianCalendar()
        c.time = date
        val sf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sf.format(c.time)
    }

    /**
     * Clears paths and refills them from every row of the external images table (all columns),
     * then attaches the adapter.
     */
    fun getSystemPhotoList(context: Context) {
        paths.clear()
        val uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver: ContentResolver = context.contentResolver
        val cursor = contentResolver.query(uri, null, null, null, null)
        // An early return happens only below ICE_CREAM_SANDWICH; otherwise an empty cursor runs
        // the loop zero times, and the adapter gets an empty list.
        if(cursor == null || cursor.count <= 0) {
            try {
                val sdkVersion: Int = Build.VERSION.SDK.toInt()
                if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor?.close()
                    return
                }
            } catch (e: Exception) {
            }
        }
        while (cursor!!.moveToNext()) {
            val pathId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val path: String = cursor.getString(pathId)
            // The extension starts after the last dot in the path, so dotted folder names do not
            // matter.
            val index: Int = path.lastIndexOf(".")
            // For "/a/b.v2/pic.JPG" the last dot gives "JPG", which lowercases to "jpg" and is
            // kept; a path with no dot gives index -1, so the whole path is compared.
            val extension: String = path.substring(index + 1, path.length)
            if (extension.lowercase(Locale.getDefault()) != "jpg"
                && extension.lowercase(Locale.getDefault()) != "png"
                && extension.lowercase(Locale.getDefault()) != "jpeg"
                && extension.lowercase(Locale.getDefault()) != "bmp") {
                continue
            }
            // Rows whose file is gone from disk are skipped.
            if(File(path).exists()){
                val slAlbumBean = SLPhotoAlbumBean()
                slAlbumBean.path = path
                paths.add(slAlbumBean)
            }

        }
        try {
            val sdkVersion: Int = Build.VERSION.SDK.toInt()
            if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor!!.close()
            }
        } catch (e: Exception) {
        }

        // The adapter is attached only after loading, so nothing is listed until permission is
        // granted.
        findViewById<RecyclerView>(R.id.rv_photo_album).adapter = mAdapter
        mAdapter.setNewInstance(paths)

    }

    /**
     * The intent is read before the permission request so that the cap already reflects
     * preselectedCount and contentType.
     */
    override fun initView(savedInstanceState: Bundle?){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View){
                finish()
            }
        })
        intent?.let {
            preselectedCount =  intent.getIntExtra("isSelectorqNumber",0)
            contentType = it.getIntExtra("contentType", 0)
            if(contentType==4){
                preselectedCount=5
            }
        }
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ly_top_title))
        // The photo list loads asynchronously from the permission result; the click listeners
        // below are set on this same pass.
        checkAndRequestPermission()
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    R.id.rl_choose ->{
                            // The cap is 6 minus preselectedCount; with contentType 4 it is
                            // 5, so only one image may be picked. Deselecting is always allowed,
                            // even at the cap.
                            if (selectedCount==(6-preselectedCount)&&paths[position].isChoose==false){
                                Toast.makeText(this@KJPhotoAlbumActivityWDSL,"最多支持选择"+(6-preselectedCount)+"张",Toast.LENGTH_SHORT).show()
                            }else{
                                // The counter follows isChoose after updateItems toggles it, so
                                // selectedCount stays equal to the number of chosen items.
                                mAdapter.updateItems(position)
                                if (paths[position].isChoose) {
                                    selectedCount++
                                } else {
                                    selectedCount--
                                }
                            }
                            // The label is refreshed after every tap, including taps refused at
                            // the cap.
                            findViewById<TextView>(R.id.tv_selector_number).text="已选择图片"+selectedCount+"张"

                    }
                }
            }
        })
        RxUtils.doubleClick(findViewById(R.id.tv_next_step), object : RxUtils.OnEvent{
            override fun onEventClick(){
                if(selectedCount>0){
                    // Reached only with at least one chosen image, so photos is never empty here.
                    showProgress()
                }else{
                    Toast.makeText(this@KJPhotoAlbumActivityWDSL,"请选择图片",Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * All setup happens in initView.
     */
    override fun initData(){
    }

    override fun setLayoutId(): Int{
        return R.layout.activity_photo_album_wd
    }
}
