/*
 * A plain view holder for a detail card; DetailAdapter reaches its TextView through itemView.
 */
package app.inventory.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder extends RecyclerView.ViewHolder {
  public DetailViewHolder(View v) {
    super(v);
  }
}
