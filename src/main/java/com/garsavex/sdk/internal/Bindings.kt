/*
 * Hand-made view bindings for layouts whose views are merged straight into a given parent. inflate
 * adds the layout's views to the parent, then finds the named views by id inside that parent and
 * keeps the parent as root.
 */
package com.garsavex.sdk.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.garsavex.R

internal fun View.inflater(): LayoutInflater = LayoutInflater.from(context)

/** The views of layout vrff_toolbar, merged into its parent. */
internal class ToolbarBinding private constructor(
    private val root: ViewGroup,
    val toolbarBrandIcon: ImageView,
    val toolbarCloseButton: ImageButton
) : ViewBinding {
    // The root is the parent passed to inflate, not a view of the layout itself.
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ToolbarBinding {
            // The layout's views are attached to parent here, so calling inflate twice on the same
            // parent adds them twice.
            inflater.inflate(R.layout.vrff_toolbar, parent)
            // requireViewById throws IllegalArgumentException if an id is absent, so a built
            // binding always has all its views.
            return ToolbarBinding(
                parent,
                ViewCompat.requireViewById<ImageView>(parent, R.id.toolbar_brand_icon),
                ViewCompat.requireViewById<ImageButton>(parent, R.id.toolbar_close_button)
            )
        }
    }
}

/** The views of layout vrff_guide_image, merged into its parent. */
internal class GuideImageBinding private constructor(
    private val root: ViewGroup,
    val reasonFrame: ImageView,
    val reasonBadge: ImageView,
    val reasonImage: ImageView
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): GuideImageBinding {
            // Same merge-then-look-up order as ToolbarBinding.
            inflater.inflate(R.layout.vrff_guide_image, parent)
            return GuideImageBinding(
                parent,
                ViewCompat.requireViewById<ImageView>(parent, R.id.reason_frame),
                ViewCompat.requireViewById<ImageView>(parent, R.id.reason_badge),
                ViewCompat.requireViewById<ImageView>(parent, R.id.reason_image)
            )
        }
    }
}
