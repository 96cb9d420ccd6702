/*
 * Holder that FastAdapter creates for each inflated row view.
 */
package com.welnovik.animeowm.adapter.fast

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
