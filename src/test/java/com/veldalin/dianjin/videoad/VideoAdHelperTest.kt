/*
 * Checks that VideoAdHelper passes ad outcomes to an AdStateListener. The listener records each
 * call in events, either as a status name or as "adId ready playing failed", so one list shows the
 * order of the calls.
 */
package com.veldalin.dianjin.videoad

import com.dranero.util.enums.VideoAdStatus
import com.veldalin.dianjin.activity.MainActivity
import com.veldalin.dianjin.adstate.AdStateListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoAdHelperTest {
    private val events = mutableListOf<String>()
    private val listener = object : AdStateListener {
        override fun onStatusChanged(status: VideoAdStatus) { events += status.name }
        override fun onAdResult(adId: String, ready: Boolean, playing: Boolean, failed: Boolean) {
            events += "$adId $ready $playing $failed"
        }
    }

    @Test
    fun outcomesReachTheListener() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        VideoAdHelper.showAd(activity, "ad1", true, null, null, "", listener)
        VideoAdHelper.showSimpleAd(activity, "ad2", false, listener)
        // With a live Activity, each request is expected to report failed=true and then the
        // AD_ERROR status, and AdConfigManager keeps the first tag requested.
        assertEquals(listOf("ad1 false false true", "AD_ERROR", "ad2 false false true", "AD_ERROR"), events)
        assertEquals("ad1", AdConfigManager.getInstance().firstTag)

        events.clear()
        // After finish, the first call is expected to give RESET once, and each ad is then
        // reported with all three flags false.
        activity.finish()
        VideoAdHelper.showSimpleAd(activity, "ad3", false, listener)
        VideoAdHelper.reportAdError(activity, "ad4", false, "", listener)
        assertEquals(listOf("RESET", "ad3 false false false", "ad4 false false false"), events)
    }
}
