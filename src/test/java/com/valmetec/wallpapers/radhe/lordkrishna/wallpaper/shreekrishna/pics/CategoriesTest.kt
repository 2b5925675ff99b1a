/*
 * Drives the categories tab: the list loaded from the stub server, a tapped row opening home
 * filtered to that category, the offline card with retry, and the interstitial path when no ad is
 * loaded. Each test builds a fresh activity through TestApp.start and gates every assertion behind
 * TestApp.waitFor, since loads finish asynchronously.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.categories.CategoriesFragment
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    private fun categories(online: Boolean = true): MainActivity {
        val activity = TestApp.start(online = online)
        activity.openTab(R.id.nav_categories)
        return activity
    }

    private fun waitForList(activity: MainActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.rvCategories)
        // Three is the whole category list the server returns; position 1 must also be laid out,
        // because the tests click that row.
        TestApp.waitFor { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(1) != null }
        return list
    }

    /** Home shows only the given category's wallpapers, by their ids. */
    private fun assertCategoryShown(activity: MainActivity, categoryId: Int, ids: List<Int>) {
        TestApp.waitFor { activity.shows(R.id.homeFragment) }
        val home = activity.screen as HomeFragment
        TestApp.waitFor { home.viewModel.items.value != null }
        assertEquals(categoryId, home.categoryId)
        assertEquals(ids, home.viewModel.items.value!!.map { it.id })
    }

    @Test
    fun listsCategoriesAndOpensTheTappedOne() {
        val activity = categories()
        val row = waitForList(activity).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Peacock", row.findViewById<android.widget.TextView>(R.id.tvTitle).text)
        row.performClick()
        // Category 2's ids are the server data's wallpapers with that category_id, in file order,
        // since the server filters without reordering.
        assertCategoryShown(activity, 2, listOf(1, 4, 8, 11))
    }

    @Test
    fun offlineShowsTheCardAndRetryLoadsOnceOnline() {
        val activity = categories(online = false)
        val card = activity.findViewById<View>(R.id.layoutNoInternet)
        assertEquals(View.VISIBLE, card.visibility)
        TestApp.online()
        activity.findViewById<View>(R.id.btnRetry).performClick()
        waitForList(activity)
        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun interstitialWithoutAnAdOpensTheStoredCategory() {
        val activity = categories()
        waitForList(activity)
        val fragment = activity.screen as CategoriesFragment
        // The field is set before the call because, with no ad available, the fragment is expected
        // to open whichever category is stored, here 3.
        fragment.categoryId = 3
        fragment.showInterstitialAd()
        assertCategoryShown(activity, 3, listOf(3, 6, 10, 13))
    }
}
