/*
 * A bare view holder for a user card; UserAdapter finds its child views through itemView.
 */
package app.inventory.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class UserViewHolder extends RecyclerView.ViewHolder {
  public UserViewHolder(View v) {
    super(v);
  }
}
