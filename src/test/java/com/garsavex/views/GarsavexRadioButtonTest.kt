/*
 * With default branding installed, a plain GarsavexRadioButton takes checkedTint when checked,
 * uncheckedTint otherwise, and has no background. Setting vrff_styleVariant to 1 changes only the
 * unchecked colour, to alternateUncheckedTint; the checked colour stays the same.
 */
package com.garsavex.views

import com.garsavex.R
import com.garsavex.sdk.internal.GeneralConfiguration
import com.garsavex.sdk.internal.ViewDependencies
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GarsavexRadioButtonTest {
    @Test
    fun tintsCheckedAndUncheckedWithTheBrandingAndTheAlternateVariant() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        val branding = GeneralConfiguration.createDefault()
        ViewDependencies.install(activity, branding)
        val checked = intArrayOf(android.R.attr.state_checked)
        // An empty state set matches the list's unchecked entry.
        val unchecked = intArrayOf()

        val standard = GarsavexRadioButton(activity)
        // The fallback of 0 would be returned only if no entry matched the state.
        assertEquals(branding.checkedTint, standard.buttonTintList!!.getColorForState(checked, 0))
        assertEquals(branding.uncheckedTint, standard.buttonTintList!!.getColorForState(unchecked, 0))
        assertNull(standard.background)

        // The attribute is given as the string "1" and parsed when the button reads its
        // attributes.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.vrff_styleVariant, "1").build()
        val alternate = GarsavexRadioButton(activity, attrs)
        assertEquals(branding.checkedTint, alternate.buttonTintList!!.getColorForState(checked, 0))
        assertEquals(branding.alternateUncheckedTint, alternate.buttonTintList!!.getColorForState(unchecked, 0))
    }
}
