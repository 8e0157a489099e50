/*
 * Shows the items of one InventoryState block as mini cards in a RecyclerView. The adapter looks
 * up its list in the shared InventoryState.models map every time it counts or binds rows. An
 * observer, registered when the adapter is built, calls notifyDataSetChanged whenever that block's
 * descriptions change, and it is removed on detach. Binding a row loads the item's icon, shows a
 * cached price for the chosen currency if there is one, and tints the card by rarity. A tap opens
 * the expanded view, and a long press fetches a fresh price in the background and writes it onto
 * the row.
 */
package app.inventory.adapters

import android.animation.LayoutTransition
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.mivavik.csgoinventory.R
import com.mivavik.csgoinventory.data.InventoryState
import com.mivavik.csgoinventory.helpers.GlideApp
import com.mivavik.csgoinventory.helpers.getCachedPrice
import com.mivavik.csgoinventory.helpers.getItemPrice
import com.mivavik.csgoinventory.helpers.steamCommunityService
import com.mivavik.csgoinventory.helpers.steamImagesUrl
import com.mivavik.csgoinventory.helpers.hasCachedPrice
import com.mivavik.csgoinventory.models.Inventory
import com.mivavik.csgoinventory.models.findItemColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The block picks which entry of InventoryState.models this adapter shows. Observing with the
 * lifecycle owner also stops LiveData delivery once that owner is destroyed.
 */
class ItemBlockAdapter(
    private val block: InventoryState.Block,
    lifecycle: LifecycleOwner,
    private val blockView: View
) :
    RecyclerView.Adapter<SimpleViewHolder>() {
    // Kept so that a replaced adapter can stop refreshing when it leaves its list.
    private lateinit var observer: Observer<MutableList<Inventory.Description>>
    init {
        // Refresh the list whenever this block's descriptions change
        InventoryState.models[block]?.descriptions?.observe(lifecycle, object : Observer<MutableList<Inventory.Description>> {
            override fun onChanged(t: MutableList<Inventory.Description>?) {
                notifyDataSetChanged()
            }
        }.also { observer = it })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        InventoryState.models[block]?.descriptions?.removeObserver(observer)
    }

    /**
     * Gives an empty list when the block has no model or its descriptions hold no value yet, so
     * the adapter then shows zero rows.
     */
    private fun getItems(): MutableList<Inventory.Description> {
        if(InventoryState.models[block] == null) {
            return mutableListOf()
        }
        return InventoryState.models[block]?.descriptions?.value ?: mutableListOf()
    }

    /**
     * Read from the prefCurrency preference on the first bind, defaulting to "0", then reused for
     * later binds and long presses, so a later preference change does not reach this adapter.
     */
    var currency: String? =null
        private set
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        if (currency == null) {
            currency = PreferenceManager.getDefaultSharedPreferences(holder.itemView.context).getString("prefCurrency", "0") ?: "0"
        }
        // Turns on animation of size changes inside the card container, such as the price view
        // switching between gone and visible.
        holder.itemView.findViewById<ViewGroup>(R.id.miniCardContainer).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        val item = getItems()[position]
        val iconUrl = steamImagesUrl + item.icon_url
        GlideApp.with(holder.itemView)
            .load(iconUrl).into(holder.itemView.findViewById<ImageView>(R.id.inventory_img))
        holder.itemView.findViewById<TextView>(R.id.miniName).text = item.market_name
        // A cached entry shows its median price, or "Price N/A" when that is null, while no cache
        // entry hides the price view entirely.
        if(hasCachedPrice(item.market_name, currency ?: "")) {
            holder.itemView.findViewById<TextView>(R.id.miniPrice).text = getCachedPrice(item.market_name, currency ?: "")?.median_price ?: "Price N/A"
            holder.itemView.findViewById<TextView>(R.id.miniPrice).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.miniPrice).text = ""
            holder.itemView.findViewById<TextView>(R.id.miniPrice).visibility = View.GONE
        }

        // The first tag with category "Rarity" picks the colour, and an item without one passes an
        // empty string to findItemColor.
        val rarityTag = item.tags.firstOrNull { it.category == "Rarity" }
        val rarity = (rarityTag?.localized_tag_name) ?: ""

        // The '#' is added here, so findItemColor must return bare hex digits for parseColor to
        // accept them.
        holder.itemView.findViewById<CardView>(R.id.wrapper).setCardBackgroundColor(Color.parseColor("#${findItemColor(rarity)}"))


        // runCatching swallows navigation failures, such as no NavController being found for the
        // view, so the tap then does nothing.
        holder.itemView.setOnClickListener {
            runCatching {
                Navigation.findNavController(holder.itemView)
                    .navigate(R.id.action_inventoryFragment_to_expandedFragment, bundleOf("item" to item))

            }

        }
        holder.itemView.setOnLongClickListener(ItemLongClickListener(item, holder))
    }

    /**
     * Captures the item and holder at bind time, and each bind installs a new listener.
     */
    inner class ItemLongClickListener(private val description: Inventory.Description,val holder: SimpleViewHolder) :
        View.OnLongClickListener {
                override fun onLongClick(view: View?): Boolean {
                    // Runs on GlobalScope's default dispatcher, and runCatching swallows any
                    // failure from the request, leaving the row unchanged.
                    GlobalScope.launch {
                        runCatching {
                            val price = getItemPrice(
                                steamCommunityService,
                                description.market_name,
                                currency ?: ""
                            )
                            // A null response shows "Price N/A" instead of hiding the view.
                            val medianPrice = price?.median_price ?: "Price N/A"

                            withContext(Dispatchers.Main) {
                                // A row scrolled to another item meanwhile keeps its own price.
                                if (holder.itemView.findViewById<TextView>(R.id.miniName).text.toString() == description.market_name) {
                                    holder.itemView.findViewById<TextView>(R.id.miniPrice).visibility = View.VISIBLE
                                    holder.itemView.findViewById<TextView>(R.id.miniPrice).text = medianPrice
                                }
                            }
                        }
                    }
                    // Returning true consumes the long press so the click listener does not also
                    // fire.
                    return true
                }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder =
        SimpleViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.card_mini, parent, false)
        )


    /**
     * Uses the same live lookup as binding.
     */
    override fun getItemCount(): Int = getItems().size
}
