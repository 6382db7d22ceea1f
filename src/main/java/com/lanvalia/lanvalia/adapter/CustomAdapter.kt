/*
 * Binds popup content rows to a two-TextView layout: each row's first and second texts are set,
 * then coloured and sized from the popup style.
 */
package com.lanvalia.lanvalia.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvalia.lanvalia.R
import com.lanvalia.lanvalia.bean.ContenBean
import com.lanvalia.lanvalia.bean.PopStyle1

/** The popup's content rows: two columns coloured from popStyle in both modes, as their background is. */
class CustomAdapter(private val context: Context, private val data: List<ContenBean>) :
    RecyclerView.Adapter<CustomAdapter.ViewHolder>() {

    /**
     * Read on every bind. Null falls back to a default PopStyle1, so set it before notifying
     * changes in order to restyle the rows.
     */
    var popStyle: PopStyle1? = null
    var isDarkMode: Boolean? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val first: TextView = view.findViewById(R.id.first)
        val second: TextView = view.findViewById(R.id.second)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_popup_content, parent, false))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val style = popStyle ?: PopStyle1()
        holder.first.text = data[position].first
        holder.second.text = data[position].second
        // Color.parseColor throws IllegalArgumentException for a style colour it cannot parse,
        // such as a hex string of the wrong length.
        holder.first.setTextColor(Color.parseColor(style.contentFirstColor))
        holder.second.setTextColor(Color.parseColor(style.contentSecondColor))
        // Font size is set in dp, not sp, so it ignores the system font scale.
        holder.first.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.contentFontSize.toFloat())
        holder.second.setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.contentFontSize.toFloat())
    }
}
