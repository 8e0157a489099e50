/*
 * Shows one row per inventory block in a vertical list, and each row holds its own horizontal grid
 * of items filled by an ItemBlockAdapter. The list of rows is rebuilt from InventoryState's models
 * on every count and bind call, keeping only blocks whose descriptions list has entries. A change
 * to the loaded flag redraws everything. Each view holder gives its block name as a key, so
 * ScrollStateHolder can save the inner grid's scroll position on recycle and restore it after
 * bind.
 */
package app.inventory.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavik.csgoinventory.R;
import com.mivavik.csgoinventory.data.InventoryState;
import com.mivavik.csgoinventory.helpers.ScrollStateHolder;
import com.mivavik.csgoinventory.models.Inventory;

import app.inventory.models.BlockModel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.BlockViewHolder> {

/**
 * Shared by every view holder; the scroll positions it keeps are told apart only by each holder's
 * scroll state key.
 */
private final ScrollStateHolder scrollStateHolder;

/**
 * Scopes the loaded observer below, and is also handed to each row's ItemBlockAdapter.
 */
private final LifecycleOwner lifecycle;

public BlockAdapter(final LifecycleOwner lifecycle, final ScrollStateHolder scrollStateHolder) {
  this.lifecycle = lifecycle;
  this.scrollStateHolder = scrollStateHolder;

  // Redraw all blocks whenever the inventory model signals a change.
  InventoryState.INSTANCE.getInventoryModel().getLoaded().observe(lifecycle, new Observer<Boolean>() {
    @Override
    public final void onChanged(final Boolean t) {
      // A full redraw is needed because the filtered list is rebuilt on each call, so a change can
      // add, remove or shift rows.
      notifyDataSetChanged();
    }
  });
}

public final ScrollStateHolder getScrollStateHolder() {
  return scrollStateHolder;
}

@Override
public BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
  final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_block, parent,
      false);
  final BlockViewHolder viewHolder = new BlockViewHolder(v);

  // This runs once per holder, before any bind, so at this point getScrollStateKey still returns
  // null.
  scrollStateHolder.setupRecyclerView(
      (RecyclerView) viewHolder.itemView.findViewById(R.id.itemBlockView), viewHolder);

  return viewHolder;
}

@Override
public void onBindViewHolder(BlockViewHolder holder, int position) {
  // Uses the same filter as getItemCount, so the positions match as long as InventoryState does
  // not change between the two calls.
  final Pair<InventoryState.Block, BlockModel> pair = getNonEmptyBlocks().get(position);
  holder.bind(pair.getFirst(), pair.getSecond());
}

@Override
public int getItemCount() {
  return getNonEmptyBlocks().size();
}

@Override
public void onViewRecycled(BlockViewHolder holder) {
  super.onViewRecycled(holder);

  // Recycling saves the inner grid's scroll position under the old block's key before the holder
  // is reused.
  holder.unbind();
}

// Only blocks whose descriptions list holds at least one entry are shown.
private List<Pair<InventoryState.Block, BlockModel>> getNonEmptyBlocks() {
  final Map<InventoryState.Block, BlockModel> blocks = InventoryState.INSTANCE.getModels();
  // LinkedHashMap keeps the iteration order of the models map, which becomes the row order on
  // screen.
  final Map<InventoryState.Block, BlockModel> nonEmptyBlocks = new LinkedHashMap<>();
  for (Map.Entry<InventoryState.Block, BlockModel> entry : blocks.entrySet()) {
    final List<Inventory.Description> descriptions = entry.getValue().getDescriptions().getValue();
    // A null descriptions value counts as zero entries, so that block is left out.
    if ((descriptions != null ? descriptions.size() : 0) > 0) {
      nonEmptyBlocks.put(entry.getKey(), entry.getValue());
    }
  }
  return MapsKt.toList(nonEmptyBlocks);
}

public final class BlockViewHolder extends RecyclerView.ViewHolder implements
    ScrollStateHolder.ScrollStateKeyProvider {

  private InventoryState.Block currentBlock;

  private final View rootView;

  public BlockViewHolder(View v) {
    super(v);

    rootView = v;
  }

  @Override
  public String getScrollStateKey() {
    // Null before the first bind and after unbind.
    return currentBlock == null ? null : currentBlock.name();
  }

  @SuppressLint("SetTextI18n")
  public final void bind(InventoryState.Block block, BlockModel items) {
    this.currentBlock = block;

    // Rows are filtered on descriptions, but hiding depends on getCount, so a listed block with a
    // count of zero keeps its slot but is collapsed.
    if (items.getCount() == 0) {
      this.rootView.setVisibility(View.GONE);
      return;
    }

    this.rootView.setVisibility(View.VISIBLE);
    ((TextView) this.rootView.findViewById(R.id.itemBlockTitle)).setText(block.toString());
    ((TextView) this.rootView.findViewById(R.id.itemBlockNumber)).setText("(" + items.getCount() + ")");

    Float layoutHeight;
    int rows;

    // The threshold is a count of 4. A count of 3 gives 1 row at 190dp. A count of 10 gives 2 rows
    // at 380dp, and the items wrap horizontally.
    if (items.getCount() < 4) {
      layoutHeight = 190f;
      rows = 1;
    } else {
      layoutHeight = 380f;
      rows = 2;
    }

    LinearLayout linearLayout = rootView.findViewById(R.id.itemBlock);

    // The cast truncates the value. At a density of 2.0, 380dp becomes 760 px.
    linearLayout.getLayoutParams().height = (int) Companion.dpToPx(this.rootView.getContext(),
        layoutHeight);

    RecyclerView recyclerView = rootView.findViewById(R.id.itemBlockView);

    // The grid is horizontal, so the span count sets the number of rows, not columns.
    recyclerView.setLayoutManager(new GridLayoutManager(this.rootView.getContext(), rows, RecyclerView.HORIZONTAL, false));

    ((RecyclerView) this.rootView.findViewById(R.id.itemBlockView)).setAdapter(new ItemBlockAdapter(block, lifecycle,
        (LinearLayout) rootView.findViewById(R.id.itemBlock)));

    // Restoring happens after the new adapter is set, so the saved position applies to this
    // block's items.
    scrollStateHolder.restoreScrollState((RecyclerView) rootView.findViewById(R.id.itemBlockView), this);

  }

  public final void unbind() {
    // This must run before currentBlock is cleared, because the key comes from currentBlock; in
    // the reverse order the state would be saved under a null key.
    scrollStateHolder.saveScrollState((RecyclerView) rootView.findViewById(R.id.itemBlockView), this);

    this.currentBlock = null;
    // The row's adapter lets go of its block's items; bind gives it a new one.
    ((RecyclerView) rootView.findViewById(R.id.itemBlockView)).setAdapter(null);
  }
}

public static final class Companion {
  private Companion() {}

  public final float dpToPx(Context context,
      float valueInDp) {
    final Resources resources = context.getResources();
    final DisplayMetrics metrics = resources.getDisplayMetrics();
    // Scales by the display density. For example, 190dp at a density of 3.0 gives 570.0.
    return valueInDp * metrics.density;
  }

}

/**
 * A single static instance, so callers write Companion.dpToPx(...).
 */
public static final Companion Companion = new Companion();

}
