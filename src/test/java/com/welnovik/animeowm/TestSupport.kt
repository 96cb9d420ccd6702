package com.welnovik.animeowm

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welnovik.animeowm.network.NetworkConfig
import com.welnovik.animeowm.stubs.MediaApiStub
import com.welnovik.animeowm.view.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The API stand-in, started once per Robolectric sandbox; the app's base URL points at it. */
object Api {
    val stub = MediaApiStub()
    val port = stub.start(0).also { NetworkConfig.BASE_URL = "http://127.0.0.1:$it/" }
}

/** Runs the main looper (and its frames) until condition holds, failing after timeoutMs. */
fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        if (System.currentTimeMillis() > deadline) throw AssertionError("not met within $timeoutMs ms")
        Thread.sleep(20)
    }
}

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun startMain(): MainActivity {
    Api.port
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** The fragment that fl_main shows. */
val FragmentActivity.shown: Fragment? get() = supportFragmentManager.findFragmentById(R.id.fl_main)

inline fun <reified T : Fragment> Fragment.child(): T? =
    childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }

fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

/** The text of view id in every row of the list, each bound as the list binds it. */
fun RecyclerView.column(id: Int): List<String> {
    val adapter = adapter ?: return emptyList()
    return (0 until adapter.itemCount).map { position ->
        val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(id).text.toString()
    }
}

fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    idleUntil { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun popup(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()
