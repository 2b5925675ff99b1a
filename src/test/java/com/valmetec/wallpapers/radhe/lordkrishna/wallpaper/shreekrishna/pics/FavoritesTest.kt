/*
 * Seeds stored favorites, then checks that the favorites tab lists only those set true, that a
 * long press removes one, that a tap opens its detail, and that removing the last one shows the
 * empty state.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.detail.WallpaperDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    @Test
    fun showsStoredFavoritesRemovesOnLongPressAndOpensOnTap() {
        // w3 is stored false and must not be listed, so two entries are expected; commit writes
        // before the activity reads.
        TestApp.context.getSharedPreferences("favorites", 0).edit()
            .putBoolean("wallpapers/w1.jpg", true).putBoolean("wallpapers/w2.jpg", true).putBoolean("wallpapers/w3.jpg", false)
            .commit()
        val activity = TestApp.start()
        activity.openTab(R.id.nav_favorites)
        val grid = activity.findViewById<RecyclerView>(R.id.rvFavorites)
        val empty = activity.findViewById<View>(R.id.emptyStateContainer)
        TestApp.waitFor { grid.adapter!!.itemCount == 2 && grid.findViewHolderForAdapterPosition(0) != null }
        assertEquals(View.GONE, empty.visibility)

        // Removing w1 at position 0 leaves w2 there, which the tap below opens.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        TestApp.waitFor { grid.adapter!!.itemCount == 1 && grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestApp.waitFor { activity.screen is WallpaperDetailFragment }
        assertEquals("wallpapers/w2.jpg", (activity.screen as WallpaperDetailFragment).wallpaper.image)

        activity.onBackPressedDispatcher.onBackPressed()
        // Returning rebuilds the tab's views, so the grid is looked up again instead of reusing
        // the old reference.
        TestApp.waitFor { activity.findViewById<RecyclerView>(R.id.rvFavorites)?.findViewHolderForAdapterPosition(0) != null }
        activity.findViewById<RecyclerView>(R.id.rvFavorites).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        TestApp.waitFor { activity.findViewById<View>(R.id.emptyStateContainer).visibility == View.VISIBLE }
        // The emptied grid must be hidden, not just left with no items.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rvFavorites).visibility)
    }
}
