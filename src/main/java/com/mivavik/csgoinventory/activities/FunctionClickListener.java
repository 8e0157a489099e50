package com.mivavik.csgoinventory.activities;

import android.view.View;

import f.r.b.l;
import f.r.c.k;

/**
 * Forwards every click to the wrapped callback, passing the clicked view.
 */
final class FunctionClickListener implements View.OnClickListener {
    private final l callback;

    FunctionClickListener(l callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        k.d(this.callback.invoke(view), "invoke(...)");
    }
}
