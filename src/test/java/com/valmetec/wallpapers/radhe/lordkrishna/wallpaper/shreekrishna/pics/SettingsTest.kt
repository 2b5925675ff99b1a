/*
 * Opens the settings tab against the stub server and checks that each card starts the expected
 * view or share intent, that a link nothing can open gives a toast, and that offline shows the
 * card until retry loads.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.SettingsRepository

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * The rate card and the share text both point at this store address, built from the package
     * name.
     */
    private val store = "https://play.google.com/store/apps/details?id=" + TestApp.context.packageName

    @Test
    fun loadsTheSettingsAndOpensTheirLinks() {
        val activity = TestApp.start()
        activity.openTab(R.id.nav_settings)
        // The repository instance holds the loaded settings, so its value, not the views, tells
        // when loading is done.
        TestApp.waitFor { SettingsRepository.getInstance(activity).settings.value != null }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.settingScrollView).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutNoInternet).visibility)
        val started = shadowOf(TestApp.context)
        // The first two links come from the server's settings data.
        for ((card, link) in listOf(R.id.cardMoreApps to "https://example.com/more-apps", R.id.cardPrivacy to "https://example.com/privacy", R.id.cardRate to store)) {
            activity.findViewById<View>(card).performClick()
            val intent = started.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(link, intent.dataString)
        }
        activity.findViewById<View>(R.id.cardShare).performClick()
        val share = started.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT))

        // From here the shadow throws ActivityNotFoundException when no activity resolves an
        // intent, so the click reaches the app's failure path.
        started.checkActivities(true)
        activity.findViewById<View>(R.id.cardPrivacy).performClick()
        assertEquals("Could not open link", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineShowsTheCardAndRetryLoadsOnceOnline() {
        val activity = TestApp.start(online = false)
        activity.openTab(R.id.nav_settings)
        // No wait is needed: the offline state is expected at once when the tab opens.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutNoInternet).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.settingScrollView).visibility)
        TestApp.online()
        activity.findViewById<View>(R.id.btnRetry).performClick()
        TestApp.waitFor { activity.findViewById<View>(R.id.settingScrollView).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutNoInternet).visibility)
    }
}
