/*
 * Callback that FastAdapter calls to fill the row at a position.
 */
package com.welnovik.animeowm.adapter.fast

abstract class OnBindView {
    abstract fun onBindView(holder: FastViewHolder, position: Int)
}
