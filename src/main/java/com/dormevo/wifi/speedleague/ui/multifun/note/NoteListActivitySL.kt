/*
 * Lists notes in a RecyclerView and handles the actions on each row. Every change goes through
 * NoteUtils with a callback that calls getDataList, which reloads the notes and replaces the
 * adapter's data. The pin label flips isTop and saves it, and the delete icon asks for
 * confirmation in DeleteNoteDialog first. A row tap or the add button opens NoteListAddActivitySL
 * with request code 999, and any result for that code reloads the list.
 */
package com.dormevo.wifi.speedleague.ui.multifun.note

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.ui.multifun.dao.NoteBean
import com.dormevo.wifi.speedleague.util.RxUtils
import com.dormevo.wifi.speedleague.util.StatusBarUtil
import org.jetbrains.anko.startActivityForResult

class NoteListActivitySL : SLBaseActivity(){

    var adapter: NoteListAdapter? = null

    override fun setLayoutId(): Int = R.layout.aty_notelist


    override fun initData() {

    }
    /**
     * Called from the delete dialog's confirm button; the list reloads when NoteUtils runs the
     * callback.
     */
    fun deletePass(bean: NoteBean){
        NoteUtils.getInstance().deleteNote(bean){
            getDataList()
        }
    }
    /**
     * A null result becomes an empty list, so the adapter shows its empty view rather than keeping
     * the old rows.
     */
    fun getDataList(){
        NoteUtils.getInstance().getTopList { list ->
            if (list != null) {
                adapter!!.setNewInstance(list)
            }else {
                adapter!!.setNewInstance(ArrayList())
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))

        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        //通过layoutManager设置RecyclerView的显示方式。

        val llm=LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)//这里用线性显示 类似于listview

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager= llm//给recycleview对象设置刚刚new出来的布局对象。
        adapter = NoteListAdapter(this@NoteListActivitySL)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter!!.setEmptyView(R.layout.item_empty)
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as NoteBean

            when (view.id) {


                R.id.tv_note_top -> {
                    // The bean inside the adapter is changed in place before it is saved, and the
                    // reload that follows redraws the row's pin label.
                    bean.isTop=!bean.isTop
                    NoteUtils.getInstance().updateNote(bean){
                        getDataList()
                    }
                }
                R.id.iv_note_delete->{
                    var mContext=this@NoteListActivitySL
                    val mDialog = DeleteNoteDialog(mContext)
                    mDialog.setOnSelectButtonListener(object :DeleteNoteDialog.OnSelectButtonListener{
                        override fun sure() {
                            deletePass(bean)
                        }
                    })
                    mDialog.show()
                }
                R.id.ll_item -> {
                    // Opens the editor for this note, passing its id under note_id.
                    startActivityForResult<NoteListAddActivitySL>(999, "note_id" to bean.id)

                }

            }
        }
        // Runs after the adapter is assigned, because getDataList uses adapter!!.
        getDataList()
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_notelist_add), object : RxUtils.OnEvent {
            override fun onEventClick() {

                startActivityForResult<NoteListAddActivitySL>(999, "note_id" to -1)
            }

        })


    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads whatever the resultCode is, so a canceled editor still refreshes the list.
        if(requestCode==999){
            getDataList()
        }
    }
}
