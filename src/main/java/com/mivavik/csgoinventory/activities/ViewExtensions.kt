/*
 * Small extension helpers for snackbars, view visibility and the soft keyboard.
 */
package com.mivavik.csgoinventory.activities

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.snackbar.Snackbar

fun Snackbar.action(action: String, textColor: Int? = null, listener: (View) -> Unit) {
    setAction(action, FunctionClickListener(listener))
    // The action color is set only when one is passed.
    textColor?.also { setActionTextColor(it) }
}

/**
 * INVISIBLE keeps the view's layout space.
 */
fun View.hide() { visibility = View.INVISIBLE }

fun View.show() { visibility = View.VISIBLE }

fun Activity.hideKeyboard() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
        // With nothing focused, a new unattached View supplies the token.
        hideSoftInputFromWindow((currentFocus ?: View(this@hideKeyboard)).windowToken, 0)
    }
}
