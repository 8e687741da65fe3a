/*
 * Shows a guide image with a success or error badge. showSuccess and showError each pick a badge
 * icon, a badge background and a tint, then hand them to applyDecoration. applyDecoration first
 * loads the picture through loadImage and then paints the badge and the frame with that tint.
 * loadImage chooses how to load by the type of image source: Picasso for URL sources, and the
 * app's drawable resources for resource ids and names. It can also be called on its own to change
 * the picture while leaving the badge as it is.
 */
package com.garsavex.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.garsavex.R
import com.garsavex.sdk.internal.GuideImageBinding
import com.garsavex.sdk.internal.ImageSource
import com.garsavex.sdk.internal.PaddingTransformation
import com.garsavex.sdk.internal.PicassoLoader
import com.garsavex.sdk.internal.ResourceImageSource
import com.garsavex.sdk.internal.ResourceNameImageSource
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.TransformedImageSource
import com.garsavex.sdk.internal.UrlImageSource
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.sdk.internal.inflater

internal class GarsavexGuideImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val errorTint: ColorStateList = ColorStateList.valueOf(ViewDependencies.branding.error)
    private val successTint: ColorStateList = ColorStateList.valueOf(ViewDependencies.branding.success)
    val binding: GuideImageBinding = GuideImageBinding.inflate(inflater(), this)
    /**
     * Computed on first use only, which happens the first time a TransformedImageSource is loaded
     * with a non-null picasso.
     */
    private val loadingAnimationPadding: Int by lazy { LoadingAnimationPaddingProvider(context).value }

    init {
        // The frame starts with the error tint until showSuccess or showError replaces it through
        // applyDecoration.
        binding.reasonFrame.imageTintList = ColorStateList.valueOf(ViewDependencies.branding.error)
    }

    private fun applyDecoration(
        picasso: PicassoLoader?,
        imageSource: ImageSource,
        @DrawableRes decorationImage: Int,
        @DrawableRes background: Int,
        decorationTint: ColorStateList,
        resourcesProvider: ResourcesProvider
    ) {
        loadImage(picasso, imageSource, resourcesProvider)
        binding.reasonBadge.setImageDrawable(
            AppCompatResources.getDrawable(
                context,
                decorationImage
            )
        )
        binding.reasonBadge.background = AppCompatResources.getDrawable(
            context,
            background
        )
        // One tint colours both the badge background and the frame, so after any decoration call
        // the two match.
        binding.reasonBadge.backgroundTintList = decorationTint
        binding.reasonFrame.imageTintList = decorationTint
    }

    fun showError(picasso: PicassoLoader?, imageSource: ImageSource, resourcesProvider: ResourcesProvider) {
        applyDecoration(
            picasso,
            imageSource,
            R.drawable.vrff_ic_submission_x,
            R.drawable.vrff_ic_submission_not_ok,
            errorTint,
            resourcesProvider
        )
    }

    fun showSuccess(picasso: PicassoLoader?, imageSource: ImageSource, resourcesProvider: ResourcesProvider) {
        applyDecoration(
            picasso,
            imageSource,
            R.drawable.vrff_ic_submission_tick,
            R.drawable.vrff_ic_submission_ok,
            successTint,
            resourcesProvider
        )
    }

    fun loadImage(picasso: PicassoLoader?, imageSource: ImageSource, resourcesProvider: ResourcesProvider) {
        val reasonImage: ImageView = binding.reasonImage
        // With a null picasso, a UrlImageSource loads nothing and the previous image stays. For a
        // ResourceNameImageSource, getIdentifier returns 0 when no drawable has that name, and
        // getDrawable then throws Resources.NotFoundException.
        when (imageSource) {
            is UrlImageSource -> picasso?.load(imageSource.url)?.into(reasonImage)
            is ResourceImageSource -> reasonImage.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    imageSource.resId,
                    context.theme
                )
            )
            is ResourceNameImageSource -> reasonImage.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    resources.getIdentifier(imageSource.name, "drawable", context.packageName),
                    context.theme
                )
            )
            is TransformedImageSource -> {
                if (picasso != null) {
                    // The loading animation from resourcesProvider and the lazily computed padding
                    // go into PaddingTransformation, which is applied to the downloaded image;
                    // with a null picasso this branch does nothing.
                    picasso.load(imageSource.url).transform(
                        PaddingTransformation(
                            resourcesProvider.loadingAnimation(),
                            loadingAnimationPadding
                        )
                    ).into(reasonImage)
                }
            }
        }
    }
}
