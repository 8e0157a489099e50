package com.mivavik.csgoinventory.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Image getter for HTML shown in [textView]. Each image starts as an empty placeholder, which takes
 * the bitmap and its size once Glide has loaded it.
 */
class GlideImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val placeholder = LevelListDrawable()

        GlideApp.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                placeholder.addLevel(1, 1, BitmapDrawable(context.resources, resource))
                placeholder.setBounds(0, 0, resource.width, resource.height)
                placeholder.level = 1
                // Setting the text again lays it out with the placeholder's new bounds.
                textView.text = textView.text
            }

            override fun onLoadCleared(cleared: Drawable?) {}
        })

        return placeholder
    }

}
