// Stand-in for NavigationDrawerItem of MaterialDrawer's navigation module, which cannot be had
// here.
package com.mikepenz.materialdrawer.model

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/**
 * A drawer item that shows, binds and is tagged as the [item] it wraps, and carries the
 * navigation action [resId] and its [args] that setupWithNavController navigates with on a click.
 */
class NavigationDrawerItem<VH : RecyclerView.ViewHolder>(
    val resId: Int,
    item: IDrawerItem<VH>,
    val args: Bundle?
) : IDrawerItem<VH> by item
