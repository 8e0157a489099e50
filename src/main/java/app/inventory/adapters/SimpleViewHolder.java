/*
 * A bare view holder that only wraps the given view.
 */
package app.inventory.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
  public SimpleViewHolder(View v) {
    super(v);
  }
}
