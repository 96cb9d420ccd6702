/*
 * Does for fragments what BaseActivity does for activities. onCreateView inflates layoutId and
 * builds the factory from the inflated view's context. onViewCreated then runs onInit before
 * onUIReady. Messages and the loading overlay go through the host activity, and only when that
 * host is a BaseActivity; otherwise these calls do nothing.
 */
package com.welnovik.animeowm.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.welnovik.animeowm.data.ER
import com.welnovik.animeowm.utils.Logger
import com.welnovik.animeowm.utils.warning

abstract class BaseFragment : Fragment(), BaseView, View.OnClickListener {

    companion object {
        const val ARG_TITLE = "ARG_TITLE"

        /**
         * Keeps any arguments bundle already set and only adds or replaces the title entry, then
         * returns the same fragment so it can be used inline.
         */
        fun <T : Fragment> newInstance(fragment: T, name: String = ""): T {
            if (fragment.arguments == null) fragment.arguments = Bundle()
            fragment.arguments?.putString(ARG_TITLE, name)
            return fragment
        }
    }

    override lateinit var viewModelFactory: ViewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(layoutId, container, false).apply {
                viewModelFactory = Injection.provideViewModelFactory(this.context)
                // A clickable root takes touches itself, so taps do not fall through to views
                // underneath, such as a fragment stacked below in the same container.
                isClickable = true
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInit()
        onUIReady()
    }

    override fun onUIReady() {
        // Observing with viewLifecycleOwner rather than the fragment drops these observers when
        // the view is destroyed, so no duplicates build up when the view is recreated.
        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer(::onPushError))
        viewModel.loadingLiveData.observe(viewLifecycleOwner, Observer(::showLoading))
    }

    override fun showMessage(messageView: MessageView) {
        if (activity is BaseActivity) (activity as BaseActivity).showMessage(messageView)
    }

    override fun addMessage(messageView: MessageView) {
        if (activity is BaseActivity) (activity as BaseActivity).addMessage(messageView)
    }

    override fun showLoading(show: Boolean) {
        if (activity is BaseActivity) (activity as BaseActivity).showLoading(show)
    }

    override fun onPushError(error: ER) {
        Logger.e("ER: ${error.code}", error.throwable)
        // Unlike the activity version, also queues a visible warning; a throwable without a
        // message gives a warning with empty text.
        addMessage(warning("Error", error.throwable.message ?: ""))
    }

    fun setOnClickListener(vararg views: View) = views.forEach { it.setOnClickListener(this) }

    override fun onClick(view: View?) {
    }

    /**
     * Falls back to an empty title when there are no arguments or no title entry.
     */
    fun getTitle(): String = arguments?.getString(ARG_TITLE) ?: ""

}
