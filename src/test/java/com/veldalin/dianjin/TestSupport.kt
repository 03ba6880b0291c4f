/*
 * Helpers shared by the Robolectric tests and Launch: the app instance, a main-looper pump,
 * session storage, the local backend, and building started Activities. A test usually calls
 * startBackend, then signIn, then build or nextActivity, and idle so that responses arrive.
 */
package com.veldalin.dianjin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import com.veldalin.dianjin.backend.StubBackend
import java.io.File
import java.net.URL
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val app: McnApplication get() = RuntimeEnvironment.getApplication() as McnApplication

/** Runs the main looper for a while, or until done, so network and image callbacks arrive. */
fun idle(millis: Long = 800, done: () -> Boolean = { false }) {
    // The deadline is wall-clock time, and done is checked before each pass, so a condition that
    // is already true returns without idling.
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end && !done()) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Stores a session as a sign-in does; a null token signs out. */
fun signIn(token: String?, userId: String = "0") {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", token).putString("userId", userId).commit()
}

/**
 * The port comes from the app's base_url string; for example, a base_url on port 8080 gives a
 * server on localhost:8080 that the app's requests reach.
 */
fun startBackend() = StubBackend(URL(app.getString(R.string.base_url)).port, File("stubs/users.json")).apply { start() }

/** Builds the next Activity that was started, as the system would, or null when none was. */
fun nextActivity(): Activity? = shadowOf(app).nextStartedActivity?.let { build(it) }

/**
 * setup runs create, start and resume, so the returned Activity has its views in place; the intent
 * must name an explicit component, or the !! fails.
 */
@Suppress("UNCHECKED_CAST")
fun build(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
