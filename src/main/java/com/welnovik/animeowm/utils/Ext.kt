/*
 * Small helpers: typed reads from string-keyed maps, visibility by alpha, fragment transactions,
 * Glide loading, repeating a value into a list, an activity-scoped ViewModel delegate and
 * null-to-default conversions.
 */
package com.welnovik.animeowm.utils

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.welnovik.animeowm.R
import com.welnovik.animeowm.base.BaseFragment
import java.lang.reflect.Type

/**
 * Transfer and save data extension
 */
inline fun <reified T> Map<String, Any>.data(key: String): T? = get(key) as? T

inline fun <reified T> Map<String, Any>.data(key: String, default: T): T =
    get(key) as? T ?: default

/**
 * Creates and stores an empty inner map on first access, so writes through the returned map
 * persist under that key.
 */
fun MutableMap<Type, MutableMap<String, Any>>.of(key: Type): MutableMap<String, Any> {
    if (!containsKey(key))
        this[key] = mutableMapOf()
    return this[key] ?: mutableMapOf()
}

/**
 * View visibility by alpha
 */
var View.isVisibleAlpha: Boolean
    get() = alpha == 1f
    set(value) {
        alpha = if (value) 1f else 0f
    }

/**
 * Fragment, activity support extensions
 */
fun FragmentActivity.addFragment(fragment: Fragment, container: Int) {
    // Pushes onto the back stack under the fragment's simple class name, so Back pops it with the
    // reverse slide.
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.slide_right_to_center, R.anim.slide_center_to_left,
            R.anim.slide_left_to_center, R.anim.slide_center_to_right
        )
        .add(container, fragment).addToBackStack(fragment.javaClass.simpleName)
        .commit()
}

/**
 * Replaces the container's content without using the back stack.
 */
fun FragmentActivity.addFragmentNoAnimation(fragment: Fragment, container: Int) {
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(0, 0, 0, 0)
        .replace(container, fragment)
        .commit()
}

fun ImageView.loadGlide(url: String?) {
    Glide.with(this).load(url).centerCrop().into(this)
}

/**
 * List of the same item repeated [number] times
 */
fun <T> T.clone(number: Int = 1000): List<T> {
    // Zero gives an empty list, and a negative count makes the ArrayList constructor throw; every
    // element is the same instance.
    val list = ArrayList<T>(number)
    for (i in 0 until number) {
        list.add(this)
    }
    return list
}

/**
 * @activityViewModels
 */
inline fun <reified VM : ViewModel> BaseFragment.activityViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    // The default factory throws if the fragment has no activity when the ViewModel is first read.
    val factoryPromise: () -> ViewModelProvider.Factory = factoryProducer ?: {
        val application = activity?.application
            ?: throw IllegalArgumentException("ViewModel can be accessed only when Activity is attached")
        ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }
    // Fragments of one activity share the activity's instance.
    return ViewModelLazy(VM::class, { activity?.viewModelStore ?: viewModelStore }, factoryPromise)
}

inline fun Int?.cn(): Int = this ?: 0

inline fun String?.cn(): String = this ?: Constants.EMPTY
