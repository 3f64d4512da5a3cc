/*
 * Supplies a map marker info window that replaces the whole default window with an inflated layout
 * showing the marker's title. The past flag picks one of two layouts once, at construction.
 */
package com.galdelia.bot.bot

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.galdelia.bot.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class CustomInfoAdapter(context: Context, past: Boolean = false): GoogleMap.InfoWindowAdapter {

    var inflater: LayoutInflater? = null
    private var textview: TextView? = null

    private val resId: Int

    init {
        inflater = LayoutInflater.from(context)
        resId = if (past) R.layout.info_text_past else R.layout.info_text_current
    }

    /**
     * Because getInfoWindow always returns a view, this contents hook is not used for the frame.
     */
    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    override fun getInfoWindow(marker: Marker): View {
        // A new view is inflated on every call, and none is reused.
        val view = inflater!!.inflate(resId, null)
        textview = view.findViewById(R.id.info_window_meg)
        textview!!.text = marker.title
        return view
    }

}
