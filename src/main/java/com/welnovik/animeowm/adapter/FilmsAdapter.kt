/*
 * Shows a list of films as rows with a title, episode count, score, view count and a thumbnail,
 * and opens a detail screen when a row is tapped. The bind object captures the constructor's
 * context and items, so binding and click handling both read from those rather than from the
 * adapter. Each bind looks up the item by position, fills the row's views, and attaches a click
 * listener for that item. The click adds a FilmDetailFragment for the item into the fl_main
 * container of the hosting activity.
 */
package com.welnovik.animeowm.adapter

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.welnovik.animeowm.R
import com.welnovik.animeowm.adapter.fast.FastAdapter
import com.welnovik.animeowm.adapter.fast.FastViewHolder
import com.welnovik.animeowm.adapter.fast.OnBindView
import com.welnovik.animeowm.base.BaseActivity
import com.welnovik.animeowm.data.FilmR
import com.welnovik.animeowm.utils.addFragment
import com.welnovik.animeowm.utils.cn
import com.welnovik.animeowm.utils.loadGlide
import com.welnovik.animeowm.utils.partFormat
import com.welnovik.animeowm.view.filmdetail.FilmDetailFragment

class FilmsAdapter(context: Context, items: List<FilmR.Data>) :
    FastAdapter<FilmR.Data>(items, object : OnBindView() {
        fun fadeIn(): Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)

        fun fadeOut(): Animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)

        override fun onBindView(holder: FastViewHolder, position: Int) {
            // The item is read from the captured constructor list, so that list must hold an entry
            // for every position being bound, or indexing throws.
            val item = items[position]

            holder.itemView.apply {
                findViewById<TextView>(R.id.tv_f_name).apply { text = item.title.cn() }
                findViewById<TextView>(R.id.tv_ep).apply {
                    text = item.episodes.toString() partFormat "/??"
                }
                findViewById<TextView>(R.id.tv_score).apply {
                    text = item.scored.toString() partFormat "/10"
                }
                findViewById<TextView>(R.id.tv_view).apply {
                    text = item.viewed.toString() partFormat "view"
                }

                findViewById<ImageView>(R.id.iv_thumb).apply { loadGlide(item.thumbnail) }

                // A new listener is set on every bind, so a recycled row opens the film it
                // currently shows rather than the one it showed before.
                setOnClickListener(playClickListener(item))
            }
        }

        fun playClickListener(item: FilmR.Data) = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The detail fragment is added only when the context is a BaseActivity; with any
                // other context the tap does nothing.
                if (context is BaseActivity) {
                    context.addFragment(
                        FilmDetailFragment.newInstance(item),
                        R.id.fl_main
                    )
                }
            }
        }
    }, R.layout.item_film)
