/*
 * Checks the home grid against the stub server, which pages six wallpapers at a time: paging on
 * scroll, pull-to-refresh, a long press to favorite, a tap to open the detail, and the offline
 * card with retry. grid() waits until the wrapped adapter holds an exact item count.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.Wallpaper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun grid(activity: MainActivity, count: Int): RecyclerView {
        val grid = activity.findViewById<RecyclerView>(R.id.rvWallpapers)
        TestApp.waitFor { grid.adapter is ConcatAdapter && grid.adapter!!.itemCount == count }
        return grid
    }

    @Test
    fun gridPagesRefreshesOpensDetailAndTogglesFavorite() {
        val activity = TestApp.start()
        val grid = grid(activity, 6)
        val paged = grid.adapter
        // Scrolling far past the first page triggers the next load; 12 is two pages of six.
        grid.scrollBy(0, 5000)
        grid(activity, 12)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The same adapter instance and a nonzero offset show the second page was appended in
        // place, without resetting the list or its scroll.
        assertTrue(grid.adapter === paged && grid.computeVerticalScrollOffset() > 0)

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The listener is read by reflection because the layout has no public way to fire it;
        // isRefreshing is set first, as a real pull would set it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        refresh.isRefreshing = true
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh goes back to page 0 alone, so six items.
        grid(activity, 6)
        TestApp.waitFor { !refresh.isRefreshing }

        TestApp.waitFor { grid.findViewHolderForAdapterPosition(1) != null }
        assertTrue(grid.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick())
        val favorites = TestApp.context.getSharedPreferences("favorites", 0)
        // The default is false, so true proves the long press stored this image, the one at
        // position 1.
        assertTrue(favorites.getBoolean("wallpapers/w2.jpg", false))
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())

        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestApp.waitFor { activity.shows(R.id.wallpaperDetailFragment) }
        val wallpaper = activity.nav.currentBackStackEntry!!.arguments!!.getParcelable<Wallpaper>("wallpaper")!!
        assertEquals(2, wallpaper.id)
    }

    @Test
    fun offlineStartShowsTheCardAndRetryFillsTheGrid() {
        val activity = TestApp.start(online = false)
        val card = activity.findViewById<View>(R.id.layoutNoInternet)
        val grid = activity.findViewById<View>(R.id.rvWallpapers)
        TestApp.waitFor { card.visibility == View.VISIBLE && grid.visibility == View.GONE }

        TestApp.online()
        activity.findViewById<View>(R.id.btnRetry).performClick()
        grid(activity, 6)
        TestApp.waitFor { card.visibility == View.GONE && grid.visibility == View.VISIBLE }
    }
}
