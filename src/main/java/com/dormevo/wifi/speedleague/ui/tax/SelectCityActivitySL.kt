/*
 * Lets the user pick a city and returns the chosen CityBean to the caller. initView puts a header
 * row above the list, turns on fast scroll and fills the list from CityData.getSampleContactList.
 * Tapping a city puts the matching CityData.cityList entry into a result Intent under the key
 * "CityBean", sets RESULT_OK and finishes. Tapping the header does nothing. Closing with back sets
 * no result here, so the caller gets Android's default RESULT_CANCELED.
 */
package com.dormevo.wifi.speedleague.ui.tax

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dormevo.wifi.speedleague.R
import com.dormevo.wifi.speedleague.ui.base.SLBaseActivity
import com.dormevo.wifi.speedleague.util.StatusBarUtil

//选择城市
class SelectCityActivitySL :
    SLBaseActivity() {
    /**
     * Set in initView and null before then. It is read nowhere else.
     */
    var contactList: List<CityItem>? = null//所有城市
    override fun setLayoutId(): Int = R.layout.activity_select_city

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).setText("所在地")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val headerView = LayoutInflater.from(this).inflate(R.layout.item_hot_header, null)
        // The header takes list position 0, so every city row sits one position below its index in
        // the contact list.
        findViewById<ContactListViewImpl>(R.id.listview).addHeaderView(headerView)
        contactList = CityData.getSampleContactList()
        val adapter = QMCityAdapter(this, R.layout.contact_item_view, contactList)
        findViewById<ContactListViewImpl>(R.id.listview).setFastScrollEnabled(true)
        findViewById<ContactListViewImpl>(R.id.listview).setAdapter(adapter)
        findViewById<ContactListViewImpl>(R.id.listview).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                if (position == 0) {
                    return@OnItemClickListener
                }
                var intent: Intent = Intent()
                // Maps a row back by index, which matches only while rows appear in cityList
                // order. For example, position 9 gives cityList[8], the unprefixed 北京 entry.
                var cityBean: CityBean = CityData.cityList[position - 1]
                intent.putExtra("CityBean", cityBean)
                setResult(RESULT_OK, intent)
                finish()
        }
    }

    override fun initData() {

    }
}
