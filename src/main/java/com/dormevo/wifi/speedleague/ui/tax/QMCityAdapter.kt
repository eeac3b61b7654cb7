package com.dormevo.wifi.speedleague.ui.tax

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.dormevo.wifi.speedleague.R

/**
 * The city rows in the given order (the caller maps a row back to CityData.cityList by position).
 * The hot cities (id below 8) show their title without the two-letter sorting prefix and no letter;
 * the others show their index letter above the first row of each run.
 */
class QMCityAdapter(context: Context, @LayoutRes private val rowLayout: Int, items: List<CityItem>?) :
    ArrayAdapter<CityItem>(context, rowLayout, items ?: emptyList()), SectionIndexer {

    private val sections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".map { it.toString() }.toTypedArray()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(rowLayout, parent, false)
        val item = getItem(position)!!
        val name = item.name ?: ""
        view.findViewById<TextView>(R.id.tv_city_name).text = if (item.id < 8) name.drop(2) else name
        val letter = item.getIndexLetter()
        val showLetter = item.id >= 8 &&
            (position == 0 || getItem(position - 1)!!.let { it.id < 8 || it.getIndexLetter() != letter })
        val section = view.findViewById<TextView>(R.id.tv_section)
        section.text = letter
        section.visibility = if (showLetter) View.VISIBLE else View.GONE
        return view
    }

    override fun getSections(): Array<String> = sections

    /** The first row with the section's letter, or -1 when no row has it. */
    override fun getPositionForSection(sectionIndex: Int): Int {
        val letter = sections.getOrNull(sectionIndex) ?: return -1
        return (0 until count).firstOrNull { getItem(it)!!.getIndexLetter() == letter } ?: -1
    }

    override fun getSectionForPosition(position: Int): Int =
        sections.indexOf(getItem(position)?.getIndexLetter()).coerceAtLeast(0)
}
