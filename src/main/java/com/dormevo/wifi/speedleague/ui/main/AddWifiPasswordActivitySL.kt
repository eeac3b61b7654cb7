package com.dormevo.wifi.speedleague.ui.main

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.bean.PasswordInfo
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.MmkvUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Adds ("password_id" -1) or edits (the entry's id) one entry of the password book in "password_list".
 */
class AddWifiPasswordActivitySL : SLBaseActivity() {
    private val types = intArrayOf(R.id.rb_type_0, R.id.rb_type_1, R.id.rb_type_2, R.id.rb_type_3)
    private var list = mutableListOf<PasswordInfo>()
    private var info = PasswordInfo(id = -1)

    override fun setLayoutId(): Int = R.layout.activity_add_wifi_password_sl

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val id = intent.getIntExtra("password_id", -1)
        val json = MmkvUtil.getString("password_list")
        if (!json.isNullOrEmpty()) {
            list = Gson().fromJson(json, object : TypeToken<MutableList<PasswordInfo>>() {}.type)
        }
        list.find { it.id == id }?.let { info = it }
        if (info.id != -1) {
            findViewById<TextView>(R.id.tv_add_password_title).text = "编辑密码"
            findViewById<EditText>(R.id.et_password_name).setText(info.name)
            findViewById<EditText>(R.id.et_password_password).setText(info.password)
            findViewById<EditText>(R.id.et_password_remarks).setText(info.remarks)
        }
        findViewById<RadioGroup>(R.id.rg_password_type).check(types[info.type])
        findViewById<TextView>(R.id.tv_password_save).setOnClickListener { save() }
    }

    private fun save() {
        info.name = findViewById<EditText>(R.id.et_password_name).text.toString()
        info.password = findViewById<EditText>(R.id.et_password_password).text.toString()
        info.remarks = findViewById<EditText>(R.id.et_password_remarks).text.toString()
        info.type = types.indexOf(findViewById<RadioGroup>(R.id.rg_password_type).checkedRadioButtonId)
        if (info.id == -1) {
            info.id = (list.maxOfOrNull { it.id } ?: 0) + 1
            list.add(info)
        }
        MmkvUtil.set("password_list", Gson().toJson(list))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initData() {
    }
}
