/*
 * Carries the wallpaper detail screen's behaviour as small listener and job classes, each working
 * on the WallpaperDetailFragment it is given, with a tag choosing which button or inset a class
 * serves. Download and apply run as coroutine blocks that read the fragment's loaded bitmap. Both
 * end in finish on the main thread, which hides the progress bar, enables the button again and
 * shows a toast. Favorites are booleans keyed by image path in the favorites preferences, which
 * home and favorites share.
 */
package unnamed

import android.Manifest
import android.app.Dialog
import android.app.WallpaperManager
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.review.ReviewInfo
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.ApiClient
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.detail.WallpaperDetailFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/** The preferences that hold each favorite image path as true. */
const val FAVORITES = "favorites"

fun favoriteMessage(favorite: Boolean) = if (favorite) "Added to favorites" else "Removed from favorites"

fun toast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

/** 1: the favorites preferences. */
class PreferencesLoader(private val fragment: Fragment, tag: Int) : () -> SharedPreferences {
    // requireContext throws once the fragment is detached, so this must be called while it is
    // attached.
    override fun invoke(): SharedPreferences = fragment.requireContext().getSharedPreferences(FAVORITES, Context.MODE_PRIVATE)
}

/** 10: the top bar takes the status bar inset as top padding; 11: the bottom actions the navigation bar's. */
class InsetsListener(private val tag: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // For example, tag 10 on the top bar sets only its top padding, to the status bar height;
        // any other tag sets the bottom padding.
        if (tag == 10) v.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
        else v.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        // The insets are returned unconsumed, so other views still receive them.
        return insets
    }
}

/** The detail buttons: 0 back, 1 set as, 2 favorite, 3 download, 4 share. */
class DetailButtonListener(private val fragment: WallpaperDetailFragment, private val tag: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = fragment.requireContext()
        // The image path is both the favorite key and the end of the share URL.
        val image = fragment.wallpaper.image
        when (tag) {
            0 -> NavHostFragment.findNavController(fragment).navigateUp()
            1 -> fragment.showSetAsDialog()
            2 -> {
                // The flag flips first, and that same value is then stored under the image path
                // and drives the icon and the toast.
                fragment.isFavorite = !fragment.isFavorite
                (fragment.preferences.value as SharedPreferences).edit().putBoolean(image, fragment.isFavorite).apply()
                (v as ImageButton).setImageResource(if (fragment.isFavorite) R.drawable.ic_favorite else R.drawable.ic_favorite_border)
                toast(context, favoriteMessage(fragment.isFavorite))
            }
            // Below Android 10 the file goes straight to shared storage and needs the write
            // permission, requested with code 100. From Android 10 on, the MediaStore insert needs
            // no permission, so the download starts at once.
            3 -> if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
            else fragment.downloadWallpaper()
            // Shares the full image URL as text, not the image file.
            4 -> fragment.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, ApiClient.imageUrl(image)), "Share Wallpaper"))
        }
    }
}

/** Shows the loaded wallpaper and keeps its bitmap for download and apply. */
class WallpaperLoadTarget(private val fragment: WallpaperDetailFragment) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // A null binding means the view is gone by the time the load ends, so the result is
        // dropped.
        val binding = fragment.binding ?: return
        (binding.ivWallpaper as ImageView).setImageBitmap(resource)
        // DownloadJob and ApplyWallpaperJob both compress or set this same bitmap.
        fragment.wallpaperBitmap = resource
        binding.progressBar!!.visibility = View.GONE
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        val binding = fragment.binding ?: return
        binding.progressBar!!.visibility = View.GONE
        toast(fragment.requireContext(), "Failed to load wallpaper")
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}

/** Back on the main thread: hides the progress bar, enables the job's button again and says how it went. */
private suspend fun finish(fragment: WallpaperDetailFragment, button: (WallpaperDetailBinding) -> View?, text: String) =
    withContext(Dispatchers.Main) {
        fragment.binding.progressBar!!.visibility = View.GONE
        button(fragment.binding)!!.isEnabled = true
        toast(fragment.requireContext(), text)
    }

/** Saves the loaded bitmap as a JPEG into the pictures collection, then says how it went. */
class DownloadJob(private val fragment: WallpaperDetailFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        // The millisecond timestamp keeps names apart; for example, time 1000 gives
        // wallpaper_1000.jpg.
        val name = "wallpaper_${System.currentTimeMillis()}.jpg"
        val saved = try {
            // From Android 10 a MediaStore row is inserted under Pictures and opened for writing;
            // a null row or stream throws and counts as a failure.
            val out = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                val resolver = context.contentResolver
                resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!)!!
            } else {
                // Before Android 10 the file is written straight into the public Pictures folder,
                // which is created if it is missing.
                val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                folder.mkdirs()
                FileOutputStream(File(folder, name))
            }
            // saved is the value that compress returns, and use closes the stream either way.
            out.use { fragment.wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: Exception) {
            false
        }
        finish(fragment, { it.btnDownload }, if (saved) "Wallpaper downloaded" else "Download failed")
    }
}

/** Sets the loaded bitmap as wallpaper for type, WallpaperManager's FLAG_SYSTEM, FLAG_LOCK or both. */
class ApplyWallpaperJob(private val type: Int, private val fragment: WallpaperDetailFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        val applied = try {
            val manager = WallpaperManager.getInstance(context)
            // From Android 7 the flags choose home, lock or both, with no crop hint and backup
            // allowed. Before that, only the one wallpaper is set and type is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) manager.setBitmap(fragment.wallpaperBitmap, null, true, type)
            else manager.setBitmap(fragment.wallpaperBitmap)
            true
        } catch (e: Exception) {
            false
        }
        finish(fragment, { it.btnApply }, if (applied) "Wallpaper applied successfully" else "Failed to apply wallpaper")
    }
}

/** The sheet's 4 home, 5 lock, 6 both: closes it, then asks for a review and applies for that target. */
class SetAsOptionListener(private val fragment: WallpaperDetailFragment, private val dialog: Dialog, private val tag: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        // For example, tag 5 passes FLAG_LOCK, and any tag other than 4 or 5 means both targets.
        fragment.requestReview(when (tag) {
            4 -> WallpaperManager.FLAG_SYSTEM
            5 -> WallpaperManager.FLAG_LOCK
            else -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
        })
    }
}

/** 1: closes the dialog. */
class DialogButtonListener(private val dialog: Dialog, tag: Int) : View.OnClickListener {
    override fun onClick(v: View) = dialog.dismiss()
}

/** 0: opens the bottom sheet fully. */
class DialogShowListener(tag: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

/** 20: launches the review flow once the request succeeded. */
class TaskCompleteListener(tag: Int, private val fragment: WallpaperDetailFragment) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        // If the request fails, the review flow is skipped without any message.
        if (task.isSuccessful) fragment.reviewManager.launchReviewFlow(fragment.requireActivity(), task.result)
    }
}
