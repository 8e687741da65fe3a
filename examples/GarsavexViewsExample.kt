/*
 * Shows the verification SDK's custom views in a host activity that supplies the SDK's screen
 * component, and prints what each view displays. VerificationActivity implements
 * ScreenComponentProvider, and every factory call returns the same lazily made
 * DefaultScreenComponent. The test class installs view dependencies with the default branding on
 * that activity before any view is built. Each test builds a view, attaches or configures it, and
 * prints drawables and tint colours beside the branding values they can be compared with. A URL
 * image is served by a local JDK HTTP server on a free port, while the paused main looper is moved
 * forward in fake time until the image arrives.
 */
package examples

import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.garsavex.R
import com.garsavex.sdk.internal.DefaultScreenComponent
import com.garsavex.sdk.internal.GeneralConfiguration
import com.garsavex.sdk.internal.PicassoLoader
import com.garsavex.sdk.internal.ResourceImageSource
import com.garsavex.sdk.internal.ResourceNameImageSource
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ScreenComponent
import com.garsavex.sdk.internal.ScreenComponentProvider
import com.garsavex.sdk.internal.UrlImageSource
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.views.GarsavexGuideImageView
import com.garsavex.views.GarsavexRadioButton
import com.garsavex.views.verifftoolbar.GarsavexToolbarView
import com.sun.net.httpserver.HttpServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import javax.imageio.ImageIO

/** The verification views in an activity that makes the SDK's screen component. */
class VerificationActivity : AppCompatActivity(), ScreenComponentProvider {
    /**
     * Made once, on first request, after the activity exists; the factory below always returns
     * this same instance.
     */
    private val component by lazy { DefaultScreenComponent(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the AppCompat setup uses a theme without an action bar.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    override fun componentFactory(): () -> ScreenComponent = { component }
}

@RunWith(RobolectricTestRunner::class)
class GarsavexViewsExample {
    private val activity = Robolectric.buildActivity(VerificationActivity::class.java).setup().get()
    private val branding = GeneralConfiguration.createDefault()

    init {
        // Runs after both fields above are initialized, since initializers and init blocks run in
        // order. Views built in the tests then find these dependencies.
        ViewDependencies.install(activity, branding)
    }

    /** The main looper is paused: run it (moving the clock) until done. */
    private fun idleUntil(done: () -> Boolean) {
        // Up to 400 rounds, each moving the paused looper's clock by 50 ms, or 20 s of looper
        // time; after that the test errors.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        error("timed out")
    }

    /**
     * All eight hex digits, alpha first: 0xFF00FF00 prints as "#FF00FF00".
     */
    private fun hex(color: Int) = "#%08X".format(color)

    /**
     * Null without a drawable. Otherwise it gives the first listed resource whose constantState
     * matches the view's drawable, falling back to the drawable's class name.
     */
    private fun name(image: ImageView) = image.drawable?.let { drawable ->
        listOf("vrff_ic_garsavex", "vrff_ic_close", "vrff_ic_submission_ok", "vrff_loading_animation").firstOrNull {
            // A name missing from the resources gives id 0, which getDrawable rejects with an
            // exception, so every listed name must exist.
            val id = activity.resources.getIdentifier(it, "drawable", activity.packageName)
            activity.getDrawable(id)!!.constantState == drawable.constantState
        } ?: drawable.javaClass.simpleName
    }

    @Test
    fun toolbar() {
        val toolbar = GarsavexToolbarView(activity, null)
        val logo = toolbar.requireViewById<ImageView>(R.id.toolbar_brand_icon)
        println("toolbar before attach: logo shown=${logo.isShown}")
        activity.setContentView(toolbar)
        // The logo's drawable appears only after attaching and running the looper, so this waits
        // for it.
        idleUntil { logo.drawable != null }
        println("toolbar after attach: logo shown=${logo.isShown}, logo=${name(logo)}")
        // The lambda is the callback that the click below triggers.
        toolbar.showCloseButton { println("toolbar close button called back") }
        val close = toolbar.requireViewById<ImageView>(R.id.toolbar_close_button)
        println("close button shown=${close.isShown}, description='${close.contentDescription}', icon=${name(close)}")
        close.performClick()
    }

    @Test
    fun radioButton() {
        // State set for checked; an empty array gives the unchecked colour below.
        val checked = intArrayOf(android.R.attr.state_checked)
        val standard = GarsavexRadioButton(activity)
        // vrff_styleVariant "1" selects the alternate variant, whose tints are compared with
        // alternateUncheckedTint.
        val alternate = GarsavexRadioButton(
            activity, Robolectric.buildAttributeSet().addAttribute(R.attr.vrff_styleVariant, "1").build()
        )
        for ((label, button) in listOf("standard" to standard, "alternate" to alternate)) {
            // The assertion requires each button to have a tint list set.
            val tints = button.buttonTintList!!
            println("$label radio: checked ${hex(tints.getColorForState(checked, 0))}, unchecked ${hex(tints.getColorForState(intArrayOf(), 0))}")
        }
        println("branding: checked ${hex(branding.checkedTint)}, unchecked ${hex(branding.uncheckedTint)}, alternate unchecked ${hex(branding.alternateUncheckedTint)}")
    }

    @Test
    fun guideImage() {
        // A 6 x 4 transparent PNG built in memory; the printed bitmap size should show these
        // dimensions.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(6, 4, BufferedImage.TYPE_INT_ARGB), "png", it) }.toByteArray()
        // Port 0 asks for any free port; backlog 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/guide.png") { exchange ->
            println("server: GET ${exchange.requestURI}")
            // The exact length is sent, so the body is not chunked.
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        try {
            val view = GarsavexGuideImageView(activity)
            activity.setContentView(view)
            val resources = ResourcesProvider(activity, branding)
            fun show(step: String) = println(
                "$step: badge tint ${hex(view.binding.reasonBadge.backgroundTintList!!.defaultColor)}, " +
                    "frame tint ${hex(view.binding.reasonFrame.imageTintList!!.defaultColor)}, image ${name(view.binding.reasonImage)}"
            )
            println("branding: error ${hex(branding.error)}, success ${hex(branding.success)}")
            // Resource and resource-name sources need no loader, so null is passed and the image
            // is set right away.
            view.showError(null, ResourceImageSource(R.drawable.vrff_ic_submission_ok), resources)
            show("error, resource source")
            view.showSuccess(null, ResourceNameImageSource("vrff_loading_animation"), resources)
            show("success, resource-name source")
            val url = "http://127.0.0.1:${server.address.port}/guide.png"
            // A URL source loads through Picasso off the main thread, so the image is awaited.
            view.showSuccess(PicassoLoader(activity), UrlImageSource(url), resources)
            idleUntil { view.binding.reasonImage.drawable != null }
            // The cast assumes the loaded image is a BitmapDrawable.
            val bitmap = (view.binding.reasonImage.drawable as android.graphics.drawable.BitmapDrawable).bitmap
            show("success, URL source $url")
            println("URL image: ${bitmap.width} x ${bitmap.height}")
        } finally {
            // Stopped in finally, with no delay, so the server also goes away when the test fails.
            server.stop(0)
        }
    }
}
