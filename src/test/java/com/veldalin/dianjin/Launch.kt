/*
 * Drives the app from the command line the way a device would: it starts the local HTTP backend,
 * optionally stores a session and marks the WeChat package as installed, opens MainActivity,
 * follows an optional route, then performs a comma-separated list of clicks by resource id. After
 * the start and after each click, report prints the current Activity, its extras, the visible
 * texts, the showing dialog, the latest toast and the new "StandIn" log lines, and writes a PNG of
 * the screen. The logged counter carries over between reports, so each log line is printed once.
 */
package com.veldalin.dianjin

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldalin.dianjin.activity.MainActivity
import com.veldalin.dianjin.util.jump.FunJumpUtils
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * The start: does the Android host's part for the app under Robolectric.
 * mvn -q test -Dtest=Launch [-Droute=...] [-Dtoken=... -DuserId=...] [-Dclick=id1,id2] [-Dwechat]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class Launch {
    /**
     * Number of "StandIn" log entries already printed; report skips that many, so each report
     * shows only entries logged since the previous one.
     */
    private var logged = 0

    @Test
    fun launch() {
        val backend = startBackend()
        // The session is stored before the launcher opens, so screens find it in the default
        // shared preferences; without -DuserId the user id is "0".
        System.getProperty("token")?.let { signIn(it, System.getProperty("userId", "0")) }
        if (System.getProperty("wechat") != null) {  // the WeChat stand-in counts as installed
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        }
        // The host opens the launcher screen; a route is followed from there, as a deep link would be.
        var activity = build(Intent(app, MainActivity::class.java))
        // An empty -Droute= is treated like no route at all.
        System.getProperty("route")?.takeIf { it.isNotEmpty() }?.let { FunJumpUtils.jump(activity, it) }
        // If the launcher or the route started another Activity, that one is built and becomes
        // current; otherwise the launcher stays current.
        activity = nextActivity() ?: activity
        idle(1500)
        report("start", activity)
        // Blank entries are dropped, so -Dclick=a,,b clicks a then b, and no property means no
        // clicks.
        for (click in System.getProperty("click", "").split(',').filter { it.isNotBlank() }) {
            // A click goes to the showing dialog when there is one, else to the current Activity's
            // window.
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val root = dialog?.window?.decorView ?: activity!!.window.decorView
            // An entry such as android:id/button1 looks the name up in that package; a bare name
            // uses the app's own package. A name that matches no view fails the !! and ends the
            // run.
            val (pkg, name) = if (click.contains(":id/")) click.split(":id/") else listOf(app.packageName, click)
            root.findViewById<View>(app.resources.getIdentifier(name, "id", pkg))!!.performClick()
            idle(1500)
            // When a click opened a new Activity, it gets another 1.5 s to load before it is
            // reported.
            activity = nextActivity()?.also { idle(1500) } ?: activity
            report("click $click", activity)
        }
        backend.stop()
    }

    private fun report(step: String, activity: Activity?) {
        // Extras print as a key-to-value map, or as null when the intent carries none.
        println("== $step: ${activity?.javaClass?.name} extras=${activity?.intent?.extras?.let { b -> b.keySet().associateWith { b.get(it) } }}")
        activity?.window?.decorView?.let { texts(it) }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("  dialog:"); texts(it.window!!.decorView) }
        println("  toast: ${ShadowToast.getTextOfLatestToast()}")
        val logs = ShadowLog.getLogsForTag("StandIn")
        logs.drop(logged).forEach { println("  stand-in: ${it.msg}") }
        logged = logs.size
        // Drawing is skipped while the window has no width, because a zero-size bitmap can't be
        // created; each report overwrites target/screen.png, so it holds the last step.
        activity?.window?.decorView?.takeIf { it.width > 0 }?.let { view ->
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /**
     * Prints every shown, non-empty TextView under view in depth-first order, with its id's entry
     * name, or "-" when the id is not positive.
     */
    private fun texts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) {
            val id = if (view.id > 0) view.resources.getResourceEntryName(view.id) else "-"
            println("  $id: ${view.text}")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it)) }
    }
}
