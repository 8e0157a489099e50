package com.mivavik.csgoinventory

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Test

/**
 * The README's start command: the app on the stand-in Steam server, in Robolectric. Prints the
 * texts that the first screen shows.
 */
class StartApp : AppTestBase() {
    @Test
    fun start() {
        val activity = launch()
        val toolbar = activity.findViewById<Toolbar>(R.id.openToolbar)
        waitUntil("the first screen") { toolbar.title != null }
        println("Steam stand-in at http://127.0.0.1:${server.port()}/")
        visibleTexts(activity.window.decorView).forEach(::println)
    }

    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view !is ViewGroup -> emptyList()
        else -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    }
}
