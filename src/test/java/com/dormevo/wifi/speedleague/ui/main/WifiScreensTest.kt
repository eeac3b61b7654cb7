package com.dormevo.wifi.speedleague.ui.main

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.netspeed.NetSpeedActivitySL
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class WifiScreensTest : WifiTabTestBase() {

    @Test
    fun passwordBookAddsCopiesEditsAndDeletes() {
        val book = Robolectric.buildActivity(WifiPasswordActivitySL::class.java).setup().get()
        val list = book.findViewById<RecyclerView>(R.id.recycler_view)
        fun texts(id: Int) = rows(list).map { it.find<TextView>(id).text.toString() }
        fun empty() = ((rows(list).single() as ViewGroup).getChildAt(0) as TextView).text.toString()
        assertEquals("暂无数据", empty())

        fun save(intent: Intent, name: String, password: String, type: Int) {
            val editor = Robolectric.buildActivity(AddWifiPasswordActivitySL::class.java, intent).setup().get()
            editor.findViewById<EditText>(R.id.et_password_name).setText(name)
            editor.findViewById<EditText>(R.id.et_password_password).setText(password)
            editor.findViewById<RadioGroup>(R.id.rg_password_type).check(intArrayOf(R.id.rb_type_0, R.id.rb_type_1, R.id.rb_type_2, R.id.rb_type_3)[type])
            editor.findViewById<TextView>(R.id.tv_password_save).performClick()
            assertTrue(editor.isFinishing)
            shadowOf(book).receiveResult(intent, Activity.RESULT_OK, null)
        }
        fun opened(): Intent = shadowOf(book).nextStartedActivityForResult.intent
        book.findViewById<TextView>(R.id.tv_password_add).performClick()
        save(opened().also { assertEquals(-1, it.getIntExtra("password_id", 0)) }, "Home", "home1234", 0)
        idle(1000)
        book.findViewById<TextView>(R.id.tv_password_add).performClick()
        save(opened(), "Office", "office99", 3)
        assertEquals(listOf("Home", "Office"), texts(R.id.textName))

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        rows(list)[1].find<View>(R.id.img_copy_name).performClick()
        assertEquals("Office", clipboard.primaryClip!!.getItemAt(0).text)
        rows(list)[1].find<View>(R.id.img_copy_password).performClick()
        assertEquals("office99", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        rows(list)[0].find<View>(R.id.img_edit).performClick()
        val edit = opened()
        val editor = Robolectric.buildActivity(AddWifiPasswordActivitySL::class.java, edit).setup().get()
        assertEquals("home1234", editor.findViewById<EditText>(R.id.et_password_password).text.toString())
        editor.finish()
        save(edit, "Home", "newpass1", 1)
        assertEquals(listOf("newpass1", "office99"), texts(R.id.textPassword))

        rows(list)[0].find<View>(R.id.img_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_delete_password_sure).performClick()
        assertEquals(listOf("Office"), texts(R.id.textName))
        rows(list)[0].find<View>(R.id.img_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_delete_password_sure).performClick()
        assertEquals("暂无数据", empty())
    }

    private fun finishScreen(from: Int): FinishActivitySL {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FinishActivitySL::class.java.name, intent.component!!.className)
        assertEquals(from, intent.getIntExtra("from_statu", 0))
        return Robolectric.buildActivity(FinishActivitySL::class.java, intent).setup().get()
    }

    private fun FinishActivitySL.texts() =
        listOf(R.id.tv_common_title, R.id.tv_finish_context, R.id.tv_style_ok).map { findViewById<TextView>(it).text.toString() }

    @Test
    fun securityTestCountsToFullThenShowsResultAndSkipsWithinFiveMinutes() {
        val t0 = SystemClock.elapsedRealtime()
        val scan = Robolectric.buildActivity(SafeSpeedActivitySL::class.java).setup().get()
        while (shadowOf(app).peekNextStartedActivity() == null && SystemClock.elapsedRealtime() - t0 < 5000) idle(100)
        assertTrue(SystemClock.elapsedRealtime() - t0 >= 3000)
        assertEquals("100%", scan.findViewById<TextView>(R.id.tv_per).text.toString())
        assertEquals("正在扫描已安装的应用…", scan.findViewById<TextView>(R.id.tv_battery_text2).text.toString())
        assertEquals(listOf("安全测试", "检测完成", "该网络未发生安全隐患"), finishScreen(5).texts())

        assertTrue(Robolectric.buildActivity(SafeSpeedActivitySL::class.java).setup().get().isFinishing)
        assertEquals(listOf("安全测试", "检测完成", "该网络未发生安全隐患"), finishScreen(5).texts())
    }

    @Test
    fun speedTestFromTabShowsLatencyAndSpeedThenResultAndSkipsWithinFiveMinutes() {
        // The speed-test server, paced like a network: the payload takes about two seconds.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/speedtest/ping") { it.sendResponseHeaders(200, -1); it.close() }
        server.createContext("/speedtest/payload.bin") { ex ->
            ex.sendResponseHeaders(200, 0)
            ex.responseBody.use { out -> repeat(40) { out.write(ByteArray(16 * 1024)); out.flush(); Thread.sleep(50) } }
        }
        server.start()
        System.setProperty("speedleague.server", "http://127.0.0.1:" + server.address.port)
        try {
            val (_, fragment) = host()
            fragment.requireView().find<View>(R.id.ll_net_speed).performClick()
            val start = shadowOf(app).nextStartedActivity
            assertEquals(NetSpeedActivitySL::class.java.name, start.component!!.className)
            val test = Robolectric.buildActivity(NetSpeedActivitySL::class.java, start).setup().get()
            idle(2000)
            val latency = test.findViewById<TextView>(R.id.tv_nds)
            waitFor(5000) { latency.text.toString() != "20" }
            assertTrue(latency.text.toString().toInt() >= 0)
            waitFor(20000) { test.isFinishing }
            val speed = test.findViewById<TextView>(R.id.tv_speed).text.toString()
            assertTrue(speed.toFloat() > 0)
            val result = finishScreen(6).texts()
            assertEquals(listOf("网络测速", speed.toFloat().toString() + "MB/S"), result.take(2))
            assertTrue(result[2], Regex("相当于(50|100|200|500|1000)MB带宽").matches(result[2]))

            assertTrue(Robolectric.buildActivity(NetSpeedActivitySL::class.java).setup().get().isFinishing)
            assertEquals(result, finishScreen(6).texts())
        } finally {
            server.stop(0)
        }
    }
}
