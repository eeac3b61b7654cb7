package com.dormevo.wifi.speedleague.ui.multifun.note

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.ui.multifun.dao.NoteBean
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The note editor: "note_id" -1 writes a new note, any other id loads that note to edit its title
 * and content. Saving stamps createTime and closes the screen.
 */
class NoteListAddActivitySL : SLBaseActivity() {

    private var bean = NoteBean()

    override fun setLayoutId(): Int = R.layout.aty_notelist_add

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_note_save).setOnClickListener { save() }
    }

    override fun initData() {
        val id = intent.getIntExtra("note_id", -1)
        if (id != -1) {
            NoteUtils.getInstance().queryNote(id) { note ->
                if (note != null) {
                    bean = note
                    findViewById<EditText>(R.id.et_note_title).setText(note.title)
                    findViewById<EditText>(R.id.et_note_content).setText(note.content)
                }
            }
        }
    }

    private fun save() {
        bean.title = findViewById<EditText>(R.id.et_note_title).text.toString()
        bean.content = findViewById<EditText>(R.id.et_note_content).text.toString()
        bean.createTime = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date())
        val done = {
            setResult(Activity.RESULT_OK)
            finish()
        }
        if (bean.id == 0) NoteUtils.getInstance().insertNote(bean, done)
        else NoteUtils.getInstance().updateNote(bean, done)
    }
}
