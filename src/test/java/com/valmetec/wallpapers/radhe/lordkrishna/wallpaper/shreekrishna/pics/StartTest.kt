/*
 * Covers the start: home with the bottom bar when the intro was seen, and tab switching without
 * building a back stack. It also covers the intro's three pages with their dots, a button shown
 * only on the last page, and a stored flag that skips the intro on the next start.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.IntroPreferences

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startShowsHomeAndTheBottomBarMovesBetweenTabs() {
        val activity = TestApp.start()
        val bar = activity.findViewById<View>(R.id.bottomNav)
        assertEquals(R.id.nav_home, activity.nav.currentDestination!!.id)
        assertEquals(View.VISIBLE, bar.visibility)
        for (tab in listOf(R.id.nav_categories, R.id.nav_favorites, R.id.nav_settings, R.id.nav_home)) activity.openTab(tab)
        // After four tab switches no entry lies below home, so tabs replace each other instead of
        // stacking.
        assertNull(activity.nav.previousBackStackEntry)
    }

    @Test
    fun introPagesMoveTheDotsAndGetStartedOpensHome() {
        val activity = TestApp.start(introSeen = false)
        assertEquals(R.id.introFragment, activity.nav.currentDestination!!.id)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomNav).visibility)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val dots = activity.findViewById<TabLayout>(R.id.dotsIndicator)
        val getStarted = activity.findViewById<View>(R.id.btnGetStarted)
        assertEquals(3, dots.tabCount)
        assertEquals(0, dots.selectedTabPosition)
        assertTrue(getStarted.visibility != View.VISIBLE)

        // Index 2 is the last of three pages; smooth scrolling is off so the page changes at once.
        pager.setCurrentItem(2, false)
        TestApp.waitFor { dots.selectedTabPosition == 2 }
        assertEquals(View.VISIBLE, getStarted.visibility)
        getStarted.performClick()
        TestApp.waitFor { activity.shows(R.id.nav_home) }
        assertNull(activity.nav.previousBackStackEntry)
        assertTrue(IntroPreferences(activity).isIntroSeen)

        // A second activity built without TestApp.start reads the flag set by Get Started and
        // opens on home.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.id.nav_home, next.nav.currentDestination!!.id)
    }
}
