package com.garsavex.sdk.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation

/** Where a guide image comes from. */
internal sealed interface ImageSource

internal data class UrlImageSource(val url: String) : ImageSource

internal data class ResourceImageSource(@DrawableRes val resId: Int) : ImageSource

/** A drawable named at run time, looked up in the app's package. */
internal data class ResourceNameImageSource(val name: String) : ImageSource

/** An image from a URL shown inside the loading animation's padding. */
internal data class TransformedImageSource(val url: String) : ImageSource

/** Loads images with a Picasso of its own. */
internal class PicassoLoader(context: Context) {
    private val picasso: Picasso = Picasso.Builder(context.applicationContext).build()

    fun load(url: String): RequestCreator = picasso.load(url)
}

/**
 * Pads the loaded image by padding on every side; the loading animation fills the padding, so
 * the image sits inside it.
 */
internal class PaddingTransformation(
    private val loadingAnimation: Drawable?,
    private val padding: Int
) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val result = Bitmap.createBitmap(
            source.width + 2 * padding,
            source.height + 2 * padding,
            source.config ?: Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(result)
        loadingAnimation?.mutate()?.let {
            it.setBounds(0, 0, result.width, result.height)
            it.draw(canvas)
        }
        canvas.drawBitmap(source, padding.toFloat(), padding.toFloat(), null)
        source.recycle()
        return result
    }

    override fun key(): String = "padding-$padding"
}
