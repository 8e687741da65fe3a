package com.garsavex.views

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.garsavex.sdk.internal.DefaultScreenComponent
import com.garsavex.sdk.internal.ScreenComponent
import com.garsavex.sdk.internal.ScreenComponentProvider
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The host the views expect: an activity that makes the SDK's screen component. */
class ScreenActivity : AppCompatActivity(), ScreenComponentProvider {
    val component: ScreenComponent by lazy { DefaultScreenComponent(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    override fun componentFactory(): () -> ScreenComponent = { component }
}

/**
 * Runs the paused main looper until done (work on other threads posts back to it), moving the
 * clock on so delayed messages (Picasso's batching) come due.
 */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
