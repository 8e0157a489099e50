// Stand-in for setupWithNavController of MaterialDrawer's navigation module, which cannot be had
// here.
package com.mikepenz.materialdrawer.util

import android.view.View
import androidx.navigation.NavController
import com.mikepenz.materialdrawer.model.NavigationDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView

/**
 * Makes a click on a [NavigationDrawerItem] navigate with its action and arguments and close the
 * drawer. A click on any other item goes to [fallBackListener], whose result tells whether the
 * click was handled; without one it is not.
 */
fun MaterialDrawerSliderView.setupWithNavController(
    navController: NavController,
    fallBackListener: ((v: View?, item: IDrawerItem<*>, position: Int) -> Boolean)? = null
) {
    onDrawerItemClickListener = { v, item, position ->
        if (item is NavigationDrawerItem<*>) {
            navController.navigate(item.resId, item.args)
            drawerLayout?.closeDrawers()
            true
        } else {
            fallBackListener?.invoke(v, item, position) ?: false
        }
    }
}
