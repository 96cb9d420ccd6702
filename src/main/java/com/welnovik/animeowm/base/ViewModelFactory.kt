/*
 * Creates view models by reflection and gives each one the shared DataSource. Any class that does
 * not extend BaseViewModel is rejected with IllegalArgumentException.
 */
package com.welnovik.animeowm.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val dataSource: DataSource) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(t: Class<T>): T = with(t.newInstance()) {
        if (this is BaseViewModel) this.dataSource = this@ViewModelFactory.dataSource else throw IllegalArgumentException("Unknown ViewModel class")
        this as T
    }
}
