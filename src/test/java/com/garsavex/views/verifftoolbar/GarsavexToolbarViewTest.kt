/*
 * Checks the toolbar's brand icon and close button. attachedToolbar installs the given branding,
 * makes a toolbar whose icon is invisible while detached, attaches it, and waits until the icon
 * has a drawable. By default the SDK's own logo is shown, and a toolbarLogo in the branding takes
 * its place. The close button stays hidden until showCloseButton is called, and each call replaces
 * the earlier click action.
 */
package com.garsavex.views.verifftoolbar

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.garsavex.R
import com.garsavex.sdk.internal.GeneralConfiguration
import com.garsavex.sdk.internal.ViewDependencies
import com.garsavex.views.ScreenActivity
import com.garsavex.views.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GarsavexToolbarViewTest {
    private fun attachedToolbar(branding: GeneralConfiguration): Pair<ScreenActivity, GarsavexToolbarView> {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        ViewDependencies.install(activity, branding)
        val toolbar = GarsavexToolbarView(activity, null)
        // The icon is still invisible here because the logo is set only after attach.
        assertEquals(View.INVISIBLE, toolbar.icon.visibility)
        activity.setContentView(toolbar)
        idleUntil { toolbar.icon.drawable != null }
        return activity to toolbar
    }

    /**
     * requireViewById throws if the id is missing, rather than returning null.
     */
    private val GarsavexToolbarView.icon: ImageView get() = requireViewById(R.id.toolbar_brand_icon)

    private fun sameArt(expected: Int, actual: Drawable, activity: ScreenActivity) =
        assertEquals(AppCompatResources.getDrawable(activity, expected)!!.constantState, actual.constantState)

    @Test
    fun rendersTheFeaturesLogoAfterAttachAndClosesThroughTheButton() {
        val (activity, toolbar) = attachedToolbar(GeneralConfiguration.createDefault())
        val icon = toolbar.icon
        assertTrue(icon.isShown)
        sameArt(R.drawable.vrff_ic_garsavex, icon.drawable, activity)

        val close = toolbar.requireViewById<ImageView>(R.id.toolbar_close_button)
        assertFalse(close.isShown)
        val calls = mutableListOf<String>()
        toolbar.showCloseButton { calls += "first" }
        // This replaces the first action, so the click below runs only "second".
        toolbar.showCloseButton { calls += "second" }
        assertTrue(close.isShown)
        assertEquals("Close", close.contentDescription)
        sameArt(R.drawable.vrff_ic_close, close.drawable, activity)
        close.performClick()
        assertEquals(listOf("second"), calls)
    }

    @Test
    fun aConfiguredLogoReplacesTheSdksOwn() {
        // copy keeps every other default and changes only the logo.
        val branding = GeneralConfiguration.createDefault().copy(toolbarLogo = R.drawable.vrff_ic_submission_ok)
        val (activity, toolbar) = attachedToolbar(branding)
        sameArt(R.drawable.vrff_ic_submission_ok, toolbar.icon.drawable, activity)
    }
}
