/*
 * Sets the contract shared by BaseActivity and BaseFragment: each screen supplies its layout, view
 * model and onInit, and the base classes fill in message, loading and error handling. transer
 * passes the implementer's runtime class to Data.transfer.of.
 */
package com.welnovik.animeowm.base

import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.utils.Data
import com.welnovik.animeowm.utils.of

interface BaseView {
    abstract val layoutId: Int
    abstract fun onInit()
    fun onUIReady()
    fun showLoading(show: Boolean)
    val viewModel: BaseViewModel
    fun showMessage(messageView: MessageView)
    fun addMessage(messageView: MessageView)
    fun onPushError(error: ER)

    var viewModelFactory: ViewModelFactory

    fun transer(): MutableMap<String, Any> = Data.transfer.of(this::class.java)

}
