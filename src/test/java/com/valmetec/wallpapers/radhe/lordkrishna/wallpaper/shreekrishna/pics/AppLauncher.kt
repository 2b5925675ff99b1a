/*
 * Starts the app through TestApp, waits until either the intro is the current destination or the
 * home grid's first cell holds an image, then draws the window's decor view into an ARGB bitmap
 * and writes it as a PNG. Native graphics mode is what makes that draw produce real pixels rather
 * than a blank picture.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (not a test): starts the app as the host would, with the stub server and a network, and
 * writes a picture of its window. -DintroSeen=true starts as a user who has seen the intro before.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val activity = TestApp.start(introSeen = System.getProperty("introSeen") == "true")
        // The intro counts as ready too, because a first start stops there and never builds the
        // grid; waitFor fails the run after its 300 tries.
        TestApp.waitFor {
            val grid = activity.findViewById<RecyclerView>(R.id.rvWallpapers)
            activity.nav.currentDestination!!.id == R.id.introFragment ||
                (grid?.getChildAt(0) as? ImageView)?.drawable != null
        }
        val window = activity.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        // Relative to the working directory; it is made absolute only so that the printed path can
        // be used as it stands.
        val file = File("target/screen.png").absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen shown: ${activity.screen.javaClass.simpleName}; picture: $file")
    }
}
