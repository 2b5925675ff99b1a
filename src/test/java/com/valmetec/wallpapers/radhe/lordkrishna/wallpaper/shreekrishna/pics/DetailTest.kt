/*
 * Exercises the wallpaper detail screen reached by tapping a home grid cell: the image and premium
 * badge, favorite toggling and its stored flag, sharing, applying to the home and lock screens,
 * downloading into the media store and a refused storage permission. openDetail is the shared
 * entry, and most checks read Robolectric shadows (toasts, dialogs, started intents, the wallpaper
 * manager, the content resolver) rather than the app's own state.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics

import android.Manifest
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.detail.WallpaperDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    /** Taps the home grid's cell at position and waits for the detail to show its image. */
    private fun openDetail(activity: MainActivity, position: Int): WallpaperDetailFragment {
        val grid = activity.findViewById<RecyclerView>(R.id.rvWallpapers)
        // The grid only holds a ConcatAdapter once content is in, and the cell must be laid out
        // before it can be clicked.
        TestApp.waitFor { grid.adapter is ConcatAdapter && grid.findViewHolderForAdapterPosition(position) != null }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // A non-null wallpaperBitmap marks the image as loaded; the download test relies on this
        // to swap the bitmap out and back.
        TestApp.waitFor { (activity.screen as? WallpaperDetailFragment)?.wallpaperBitmap != null }
        return activity.screen as WallpaperDetailFragment
    }

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun waitForToast(text: String) = TestApp.waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun showsTheImageAndThePremiumBadgeForLockedOnlyAndGoesBack() {
        val activity = TestApp.start()
        // Position 3 is a locked wallpaper in the server data and position 0 is not, so the badge
        // must show for one and hide for the other.
        openDetail(activity, 3)
        assertNotNull(activity.findViewById<ImageView>(R.id.ivWallpaper).drawable)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivPremiumBadge).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomNav).visibility)
        activity.click(R.id.btnBack)
        TestApp.waitFor { activity.shows(R.id.nav_home) }

        openDetail(activity, 0)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivPremiumBadge).visibility)
    }

    @Test
    fun favoriteFlipsItsIconAndIsKeptForTheImage() {
        val activity = TestApp.start()
        openDetail(activity, 0)
        activity.click(R.id.btnFavorite)
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())
        // Going back and reopening makes a new fragment, so the favorite state read below must
        // come from storage, not from the old instance.
        activity.onBackPressedDispatcher.onBackPressed()

        val detail = openDetail(activity, 0)
        assertTrue(detail.isFavorite)
        val icon = activity.findViewById<ImageButton>(R.id.btnFavorite).drawable
        assertEquals(R.drawable.ic_favorite, shadowOf(icon).createdFromResId)
        activity.click(R.id.btnFavorite)
        assertEquals(R.drawable.ic_favorite_border, shadowOf(activity.findViewById<ImageButton>(R.id.btnFavorite).drawable).createdFromResId)
        // The default is true, so reading false proves the key for this image was written false,
        // not merely left absent.
        assertFalse(TestApp.context.getSharedPreferences("favorites", 0).getBoolean("wallpapers/w1.jpg", true))
    }

    @Test
    fun shareStartsAChooserWithTheWallpaperAddress() {
        val activity = TestApp.start()
        openDetail(activity, 0)
        activity.click(R.id.btnShare)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // url() ends in a slash, so this reads as the server root followed by public/storage/ and
        // the image path.
        assertEquals(TestApp.server.url() + "public/storage/wallpapers/w1.jpg", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun applySetsTheWallpaperForTheChosenTarget() {
        val activity = TestApp.start()
        openDetail(activity, 0)
        val manager = shadowOf(WallpaperManager.getInstance(activity))
        // Each triple is the sheet button, then whether the home and lock bitmaps should be set.
        // Lock-only runs first because the shadow keeps bitmaps between rounds: after Both, home
        // would already be set.
        for ((button, home, lock) in listOf(Triple(R.id.btnLock, false, true), Triple(R.id.btnBoth, true, true))) {
            activity.click(R.id.btnApply)
            val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
            assertEquals("Set Wallpaper As", sheet.findViewById<TextView>(R.id.tvTitle)!!.text)
            sheet.findViewById<View>(button)!!.performClick()
            assertFalse(sheet.isShowing)
            waitForToast("Wallpaper applied successfully")
            assertEquals(home, manager.getBitmap(WallpaperManager.FLAG_SYSTEM) != null)
            assertEquals(lock, manager.getBitmap(WallpaperManager.FLAG_LOCK) != null)
            // Clearing the toast stops the next round's waitForToast from matching this round's
            // message at once.
            ShadowToast.reset()
        }
        activity.click(R.id.btnApply)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.btnCancel)!!.performClick()
        assertFalse(sheet.isShowing)
    }

    @Test
    fun downloadSavesThePictureOnceLoadedAndAnswersARefusedPermission() {
        val activity = TestApp.start()
        val detail = openDetail(activity, 0)
        val bitmap = detail.wallpaperBitmap
        // Nulling the bitmap reproduces a click made before the image has loaded.
        detail.wallpaperBitmap = null
        activity.click(R.id.btnDownload)
        assertEquals("Wallpaper not loaded yet", ShadowToast.getTextOfLatestToast())

        detail.wallpaperBitmap = bitmap
        // The host has no media provider: the first picture's stream is kept here instead.
        val picture = ByteArrayOutputStream()
        val resolver = shadowOf(activity.contentResolver)
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), picture)
        activity.click(R.id.btnDownload)
        waitForToast("Wallpaper downloaded")
        // single() also fails unless exactly one insert was made.
        val insert = resolver.insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("image/jpeg", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertTrue(picture.size() > 0)
        // The button must be enabled again after a finished download.
        assertTrue(activity.findViewById<View>(R.id.btnDownload).isEnabled)

        // The result is handed straight to the fragment with no prompt shown, so only the handling
        // of a denial is checked.
        detail.onRequestPermissionsResult(100, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Storage permission is required to download wallpapers", ShadowToast.getTextOfLatestToast())
    }
}
