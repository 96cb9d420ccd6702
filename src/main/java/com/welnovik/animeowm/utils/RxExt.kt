/*
 * Extension functions that give Observables a shared setup: work is subscribed on the io
 * scheduler, results are delivered on the main thread, and the stream fails when no item arrives
 * within CONNECT_TIMEOUT seconds. observeDefault also flips the view model's loading flag around
 * the call. observeSilent leaves the flag alone, and observeDelay adds a delay of CONNECT_DELAY
 * milliseconds before delivery. zip2 pairs two streams.
 */
package com.welnovik.animeowm.utils

import com.welnovik.animeowm.base.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * doOnSubscribe sits after subscribeOn, so it runs on the thread that calls subscribe; setting
 * LiveData.value there needs that caller to be the main thread. The flag is cleared after either
 * completion or an error.
 */
fun <T> Observable<T>.observeDefault(model: BaseViewModel): Observable<T> {
    return this
        .timeout(Constants.CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .doOnSubscribe {
            model.loadingLiveData.value = true
        }.doAfterTerminate {
            model.loadingLiveData.value = false
        }
}

fun <T> Observable<T>.observeSilent(model: BaseViewModel): Observable<T> {
    return this
        .timeout(Constants.CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
}

/**
 * The delay comes after the timeout, so the added wait does not count toward the timeout window.
 */
fun <T> Observable<T>.observeDelay(model: BaseViewModel): Observable<T> {
    return this
        .timeout(Constants.CONNECT_TIMEOUT, TimeUnit.SECONDS)
        .delay(Constants.CONNECT_DELAY, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .doOnSubscribe {
        }.doAfterTerminate {
        }
}

/**
 * Pairs items by index, so the nth item of obs1 goes with the nth of obs2, and the result ends
 * when either source ends.
 */
fun <T1, T2> zip2(obs1: Observable<T1>, obs2: Observable<T2>): Observable<Pair<T1, T2>> {
    return Observable.zip(obs1, obs2, BiFunction { t1, t2 ->
        Pair(t1, t2)
    })
}
