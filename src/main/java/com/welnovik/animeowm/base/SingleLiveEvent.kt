package com.welnovik.animeowm.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A MutableLiveData whose every value reaches an observer once, so an observer that comes back
 * later does not get the last value again.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { if (pending.compareAndSet(true, false)) observer.onChanged(it) })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
