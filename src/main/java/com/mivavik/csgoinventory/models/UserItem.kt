/*
 * Turns a stored recent user into a FastAdapter row. The item copies the user's id, name and
 * avatar when it is built. Its view holder fills the user_card views on bind and empties them on
 * unbind, so a recycled row shows nothing left over from an earlier user.
 */
package com.mivavik.csgoinventory.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import com.mivavik.csgoinventory.R
import com.mivavik.csgoinventory.data.RecentUser
import com.mivavik.csgoinventory.helpers.GlideApp

/**
 * One row of the recent users list, shown with layout user_card.
 */
class UserItem(user: RecentUser) : AbstractItem<UserItem.ViewHolder>() {

    val id = user.id
    val name = user.name
    val avatar = user.avatar

    init {
        // The identifier is the id's hash, so equal ids always share an identifier, and two
        // different ids with the same hash would share one too.
        identifier = id.hashCode().toLong()
    }

    /**
     * Type and layout use the same layout id, so all UserItems share a single view type.
     */
    override val type: Int
        get() = R.layout.user_card

    override val layoutRes: Int
        get() = R.layout.user_card

    override fun getViewHolder(v: View) = ViewHolder(v)

    class ViewHolder(view: View) : FastAdapter.ViewHolder<UserItem>(view) {

        private val userAvatar: ImageView = view.findViewById(R.id.userAvatar)
        private val userName: TextView = view.findViewById(R.id.userName)
        private val userId: TextView = view.findViewById(R.id.userId)

        override fun bindView(item: UserItem, payloads: List<Any>) {
            GlideApp.with(itemView).load(item.avatar).into(userAvatar)
            userName.text = item.name
            userId.text = item.id
        }

        override fun unbindView(item: UserItem) {
            // Clearing the Glide request keeps a late avatar load from landing in a row that now
            // shows another user.
            GlideApp.with(itemView).clear(userAvatar)
            userName.text = null
            userId.text = null
        }

    }

}
