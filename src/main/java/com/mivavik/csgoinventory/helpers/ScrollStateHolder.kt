package com.mivavik.csgoinventory.helpers

import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the layout manager state of each nested list, keyed by its provider's key, so a list
 * scrolls back to where it was after rebinding or recreation.
 */
class ScrollStateHolder(savedInstanceState: Bundle?) {

    interface ScrollStateKeyProvider {
        /**
         * Null means nothing is saved or restored.
         */
        fun getScrollStateKey(): String?
    }

    private val scrollStates = hashMapOf<String, Parcelable>()

    init {
        savedInstanceState?.getBundle(STATE_BUNDLE)?.let { bundle ->
            bundle.keySet().forEach { key ->
                bundle.getParcelable<Parcelable>(key)?.let { scrollStates[key] = it }
            }
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        val bundle = Bundle()
        scrollStates.forEach { (key, state) -> bundle.putParcelable(key, state) }
        outState.putBundle(STATE_BUNDLE, bundle)
    }

    /**
     * Saves the list's state each time its scrolling settles.
     */
    fun setupRecyclerView(recyclerView: RecyclerView, scrollKeyProvider: ScrollStateKeyProvider) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    saveScrollState(recyclerView, scrollKeyProvider)
                }
            }
        })
    }

    fun saveScrollState(recyclerView: RecyclerView, scrollKeyProvider: ScrollStateKeyProvider) {
        val key = scrollKeyProvider.getScrollStateKey() ?: return
        recyclerView.layoutManager?.onSaveInstanceState()?.let { scrollStates[key] = it }
    }

    fun restoreScrollState(recyclerView: RecyclerView, scrollKeyProvider: ScrollStateKeyProvider) {
        val key = scrollKeyProvider.getScrollStateKey() ?: return
        scrollStates[key]?.let { recyclerView.layoutManager?.onRestoreInstanceState(it) }
    }

    companion object {
        private const val STATE_BUNDLE = "scroll_state_bundle"
    }

}
