/*
 * Checks how GarsavexGuideImageView shows a guide image and its decoration. Before each test,
 * default branding is installed for the activity, a local HTTP server starts serving a 6 x 4 PNG,
 * and the view is attached. showError and showSuccess tint the badge and the frame with the
 * branding's error or success colour, then load the image from a resource id, a resource name or a
 * URL. URL and transformed sources load only through a PicassoLoader. Picasso finishes off the
 * main thread, so the tests wait with idleUntil before they read the bitmap.
 */
package com.garsavex.views

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import com.garsavex.R
import com.garsavex.sdk.internal.GeneralConfiguration
import com.garsavex.sdk.internal.ImageSource
import com.garsavex.sdk.internal.PicassoLoader
import com.garsavex.sdk.internal.ResourceImageSource
import com.garsavex.sdk.internal.ResourceNameImageSource
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.TransformedImageSource
import com.garsavex.sdk.internal.UrlImageSource
import com.garsavex.sdk.internal.ViewDependencies
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class GarsavexGuideImageViewTest {
    private val branding = GeneralConfiguration.createDefault()
    private val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
    private val resources = ResourcesProvider(activity, branding)
    private lateinit var server: HttpServer
    private lateinit var url: String
    private lateinit var view: GarsavexGuideImageView

    @Before
    fun setUp() {
        // Gives the activity the branding whose colours the assertions compare against.
        ViewDependencies.install(activity, branding)
        // a 6 x 4 PNG served by a server on this machine
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(6, 4, BufferedImage.TYPE_INT_ARGB), "png", it) }.toByteArray()
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/guide.png") { exchange ->
            exchange.responseHeaders.add("Content-Type", "image/png")
            // The length is sent up front, so the body goes out as a fixed-length response.
            exchange.sendResponseHeaders(200, png.size.toLong())
            // Closing the body completes the exchange.
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        // The port is read back only after start, because only then is the one the system chose
        // known.
        url = "http://127.0.0.1:${server.address.port}/guide.png"
        view = GarsavexGuideImageView(activity)
        activity.setContentView(view)
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Null until Picasso sets a bitmap, since the other sources give other drawable types.
     */
    private fun loaded() = view.binding.reasonImage.drawable as? BitmapDrawable

    private fun assertDecoration(tint: Int) {
        assertEquals(tint, view.binding.reasonBadge.backgroundTintList!!.defaultColor)
        assertEquals(tint, view.binding.reasonFrame.imageTintList!!.defaultColor)
    }

    @Test
    fun showsErrorThenSuccessWithResourceNameAndUrlSources() {
        // Before any call, the frame already carries the error tint.
        assertEquals(branding.error, view.binding.reasonFrame.imageTintList!!.defaultColor)

        view.showError(null, ResourceImageSource(R.drawable.vrff_ic_garsavex), resources)
        assertDecoration(branding.error)
        // A resource id source sets that drawable directly, and the test expects it to be a
        // GradientDrawable.
        assertEquals(GradientDrawable::class.java, view.binding.reasonImage.drawable.javaClass)

        view.showSuccess(null, ResourceNameImageSource("vrff_loading_animation"), resources)
        assertDecoration(branding.success)
        assertEquals(
            activity.getDrawable(R.drawable.vrff_loading_animation)!!.constantState,
            view.binding.reasonImage.drawable.constantState
        )

        view.showError(PicassoLoader(activity), UrlImageSource(url), resources)
        assertDecoration(branding.error)
        // Picasso decodes on another thread and posts back, and idleUntil runs the main looper
        // until the bitmap arrives.
        idleUntil { loaded() != null }
        // The bitmap keeps the PNG's own 6 x 4 size.
        assertEquals(6, loaded()!!.bitmap.width)
        assertEquals(4, loaded()!!.bitmap.height)
    }

    @Test
    fun imageSourceBranches() {
        val before = activity.getDrawable(R.drawable.vrff_ic_close)
        view.binding.reasonImage.setImageDrawable(before)
        // without Picasso, URL and transformed sources leave the image as it was
        for (source in listOf<ImageSource>(UrlImageSource(url), TransformedImageSource(url))) {
            view.loadImage(null, source, resources)
            assertSame(before, view.binding.reasonImage.drawable)
        }
        // an unknown resource name gives id 0, which has no drawable
        assertThrows(Resources.NotFoundException::class.java) {
            view.loadImage(null, ResourceNameImageSource("vrff_no_such_image"), resources)
        }
        // a transformed source is padded on every side by the loading animation padding
        view.loadImage(PicassoLoader(activity), TransformedImageSource(url), resources)
        idleUntil { loaded() != null }
        val padding = activity.resources.getDimensionPixelSize(R.dimen.vrff_loading_animation_padding)
        // With a padding of p pixels, the 6 x 4 image becomes (6 + 2p) x (4 + 2p).
        assertEquals(6 + 2 * padding, loaded()!!.bitmap.width)
        assertEquals(4 + 2 * padding, loaded()!!.bitmap.height)
    }
}
