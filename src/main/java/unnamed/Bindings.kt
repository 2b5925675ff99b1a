/*
 * Holds each screen's views as plain fields for the listeners elsewhere to read. Most are typed
 * View and cast where used, the intro and detail fields are nullable vars that the fragment fills,
 * and the dialog binding finds its own views.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R

/** The intro screen's views. */
class IntroBinding {
    @JvmField var btnGetStarted: View? = null
    @JvmField var dotsIndicator: View? = null
    @JvmField var root: View? = null
    @JvmField var viewPager: View? = null
}

/** The home screen's views. */
class HomeViews(val root: View, val btnRetry: View, val layoutNoInternet: View, val rvWallpapers: View, val swipeRefreshLayout: View)

/** The categories screen's views, with the int its caller gives. */
class CategoriesBinding(
    val root: View,
    val btnRetry: View,
    val layoutNoInternet: View,
    val progressBar: View,
    val rvCategories: View,
    val swipeRefreshLayout: View,
    val tag: Int,
)

/** The favorites screen's views. */
class FavoritesBinding(@JvmField val root: View, @JvmField val emptyStateContainer: View, @JvmField val rvFavorites: View)

/** The wallpaper detail screen's views. */
class WallpaperDetailBinding {
    /**
     * All are null until the detail fragment assigns them; WallpaperLoadTarget and finish assert
     * progressBar and the buttons with !!.
     */
    @JvmField var bottomActions: View? = null
    @JvmField var btnApply: View? = null
    @JvmField var btnBack: View? = null
    @JvmField var btnDownload: View? = null
    @JvmField var btnFavorite: View? = null
    @JvmField var btnShare: View? = null
    @JvmField var ivPremiumBadge: View? = null
    @JvmField var ivWallpaper: View? = null
    @JvmField var progressBar: View? = null
    @JvmField var topBar: View? = null
}

/** The "Set Wallpaper As" sheet's views. */
class DialogSetWallpaperBinding(@JvmField val root: View) {
    /**
     * These lookups run in the constructor, so the inflated root must already contain all seven
     * ids.
     */
    @JvmField val setAsOptions: View = root.findViewById(R.id.setAsOptions)
    @JvmField val defaultOptions: View = root.findViewById(R.id.defaultOptions)
    @JvmField val tvTitle: View = root.findViewById(R.id.tvTitle)
    @JvmField val btnHome: View = root.findViewById(R.id.btnHome)
    @JvmField val btnLock: View = root.findViewById(R.id.btnLock)
    @JvmField val btnBoth: View = root.findViewById(R.id.btnBoth)
    @JvmField val btnCancel: View = root.findViewById(R.id.btnCancel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            DialogSetWallpaperBinding(inflater.inflate(R.layout.dialog_set_wallpaper, null, false))
    }
}
