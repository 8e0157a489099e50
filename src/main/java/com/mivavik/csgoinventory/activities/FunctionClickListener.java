/*
 * Adapts a Kotlin one-argument function into a click listener: each click passes the clicked View
 * to the function, and a null return throws.
 */
package com.mivavik.csgoinventory.activities;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionClickListener implements View.OnClickListener {
    private final Function1 callback;

    FunctionClickListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(view), "invoke(...)");
    }
}
