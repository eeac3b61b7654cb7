/*
 * Shows the saved Wi-Fi name and password entries kept as one JSON string under the MMKV key
 * "password_list", and lets the user copy either field, edit an entry, add one or delete one after
 * confirming. getDataList rebuilds the adapter from that stored string. It runs when the view is
 * set up, after each delete, and whenever the add/edit screen started with request code 999
 * returns. The adapter is created in initView before anything else touches it.
 */
package com.dormevo.wifi.speedleague.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.adapter.SLPasswordAdapter
import com.dormevo.wifi.speedleague.bean.PasswordInfo
import com.dormevo.wifi.speedleague.dialog.DeletePasswordDialogSL
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.MmkvUtil
import com.dormevo.wifi.speedleague.util.RxUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.jetbrains.anko.startActivityForResult

class WifiPasswordActivitySL : SLBaseActivity() {

    /**
     * Assigned in initView; getDataList and the item listener use it with !!, so they must not run
     * before initView has set it.
     */
    var adapter: SLPasswordAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_wifi_password_sl
    }

    override fun initView(savedInstanceState: Bundle?) {
        //设置沉浸式
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        adapter = SLPasswordAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // This layout appears whenever getDataList hands the adapter an empty list.
        adapter!!.setEmptyView(R.layout.sl_view_empty)
        // The position indexes the list that getDataList last passed to setNewInstance, so it
        // matches what is on screen.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val info = adapter.data[position] as PasswordInfo
            when (view.id) {
                R.id.img_copy_name -> {
                    val clipboard =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                    val clipData = ClipData.newPlainText("Label", info.name)
                    clipboard!!.setPrimaryClip(clipData)
                    Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                }
                R.id.img_copy_password -> {
                    val clipboard =
                        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
                    val clipData = ClipData.newPlainText("Label", info.password)
                    clipboard!!.setPrimaryClip(clipData)
                    Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
                }
                R.id.img_edit -> {
                    // Passes the entry's id as "password_id"; request code 999 makes
                    // onActivityResult reload the list when the editor closes.
                    startActivityForResult<AddWifiPasswordActivitySL>(999, "password_id" to info.id)
                }
                R.id.img_delete -> {
                    // Nothing is removed here; deletePass runs only when the dialog calls sure().
                    val deleteDialog = DeletePasswordDialogSL(this, info.name!!)
                    deleteDialog.setOnSelectButtonListener(object :
                            DeletePasswordDialogSL.OnSelectButtonListener {
                            override fun sure() {
                                deletePass(info)
                            }
                        })
                    deleteDialog.show()
                }
            }
        }
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_password_add), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Same screen and request code as the edit button, but "password_id" is -1 instead
                // of an existing entry's id.
                startActivityForResult<AddWifiPasswordActivitySL>(999, "password_id" to -1)
            }
        })
        getDataList()
    }

    /**
     * Works on a fresh parse of the stored JSON rather than the adapter's data, writes the result
     * back, then reloads the list from storage.
     */
    fun deletePass(info: PasswordInfo) {
        val list = MmkvUtil.getString("password_list")
        val listData =
            Gson().fromJson<List<PasswordInfo>>(list, object : TypeToken<List<PasswordInfo?>?>() {}.type) as MutableList<PasswordInfo>
        // Only the first entry with a matching id goes; if none matches, find gives null,
        // remove(null) changes nothing and the same list is written back.
        listData.remove(listData.find { it.id == info.id })
        MmkvUtil.set("password_list", Gson().toJson(listData))
        getDataList()
    }

    private fun getDataList() {
        val list = MmkvUtil.getString("password_list")
        // A missing or empty string, or a stored "[]", all end in an empty list, so the empty view
        // shows.
        if (!list.isNullOrEmpty()) {
            val listData =
                Gson().fromJson<List<PasswordInfo>>(list, object : TypeToken<List<PasswordInfo?>?>() {}.type)
            if (!listData.isEmpty()) {
                adapter!!.setNewInstance(listData as MutableList<PasswordInfo>)
            } else {
                adapter!!.setNewInstance(mutableListOf())
            }
        } else {
            adapter!!.setNewInstance(mutableListOf())
        }
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked, so the list reloads even when the editor was
        // cancelled.
        if (requestCode == 999) {
            getDataList()
        }
    }
}
