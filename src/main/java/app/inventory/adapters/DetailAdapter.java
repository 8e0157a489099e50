/*
 * Shows each string of a fixed list as a detail card, parsing the string as HTML into the card's
 * TextView. Images in the HTML are fetched by GlideImageGetter. The item count is the size of the
 * list as passed.
 */
package app.inventory.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavik.csgoinventory.R;
import com.mivavik.csgoinventory.helpers.GlideImageGetter;

import java.util.List;

public final class DetailAdapter extends RecyclerView.Adapter<DetailViewHolder> {
  /**
   * Kept as passed; the adapter never changes it, so callers must notify after they edit it.
   */
  private final List<String> details;

  public DetailAdapter(List<String> details) {
    this.details = details;
  }

  @Override
  public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.detail_card, parent, false);

    return new DetailViewHolder(v);
  }

  @Override
  public void onBindViewHolder(DetailViewHolder holder, int position) {
    final String detail = details.get(position);

    View itemView = holder.itemView;

    TextView textView = itemView.findViewById(R.id.detailText);

    Context context = itemView.getContext();

    // Img tags load through GlideImageGetter into this same TextView, and no tag handler is
    // passed.
    textView.setText(HtmlCompat.fromHtml(detail, HtmlCompat.FROM_HTML_MODE_LEGACY, new GlideImageGetter(context, textView), null));
  }

  @Override
  public int getItemCount() {return details.size();}
}
