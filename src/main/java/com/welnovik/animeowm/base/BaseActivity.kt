/*
 * Gives every screen activity the same startup. onCreate builds the popup, sets the subclass
 * layout, creates a fresh view-model factory, then calls onInit and onUIReady, in that order.
 * Subclass setup therefore sees inflated views and a ready factory. onUIReady ties the view
 * model's error and loading LiveData to logging and a loading overlay.
 */
package com.welnovik.animeowm.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.welnovik.animeowm.R
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.utils.Logger

abstract class BaseActivity : AppCompatActivity(), BaseView, View.OnClickListener {

    override lateinit var viewModelFactory: ViewModelFactory
    lateinit var popupView: PopupView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        popupView = PopupView(this, R.layout.dialog_message_box)
        setContentView(layoutId)
        viewModelFactory = Injection.provideViewModelFactory(this)
        onInit()
        onUIReady()
    }

    override fun onUIReady() {
        // viewModel is declared by the subclass, so it must be usable once onInit has returned,
        // since it is read here right after.
        viewModel.errorLiveData.observe(this, Observer(::onPushError))
        viewModel.loadingLiveData.observe(this, Observer(::showLoading))
    }

    override fun showMessage(messageView: MessageView) = popupView.show(messageView)
    override fun addMessage(messageView: MessageView) = popupView.add(messageView)
    override fun onPushError(error: ER) { Logger.e("ER: ${error.code}", error.throwable) }

    override fun showLoading(show: Boolean) {
        // Every layoutId used by an activity must contain a FrameLayout with id loading, or this
        // lookup fails.
        findViewById<FrameLayout>(R.id.loading).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Views passed here send their clicks to onClick, which subclasses override to tell the views
     * apart.
     */
    fun setOnClickListener(vararg views: View) = views.forEach { it.setOnClickListener(this) }

    override fun onClick(view: View?) {
    }

}
