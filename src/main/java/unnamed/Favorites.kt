/*
 * Connects the home and favorites grids to detail navigation and to the favorites preferences. A
 * long press on home toggles a favorite, a long press on favorites removes one and reloads, and
 * FavoritesLoader reads the list on IO and shows it on the main thread.
 */
package unnamed

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.Wallpaper
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.favorites.FavoritesFragment
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.home.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Opens the wallpaper's detail (from home, tag 4, or favorites, tag 1). */
class WallpaperAction(private val fragment: Fragment, tag: Int) : (Wallpaper) -> Unit {
    override fun invoke(wallpaper: Wallpaper) =
        NavHostFragment.findNavController(fragment).navigate(R.id.wallpaperDetailFragment, bundleOf("wallpaper" to wallpaper))
}

/** A long press on home toggles the wallpaper's favorite. */
class AdapterAction(tag: Int, private val fragment: HomeFragment) : (Wallpaper) -> Unit {
    override fun invoke(wallpaper: Wallpaper) {
        val preferences = PreferencesLoader(fragment, 1)()
        // A missing key reads as false, so the first long press adds the favorite. A second press
        // stores false, which the favorites list ignores.
        val favorite = !preferences.getBoolean(wallpaper.image, false)
        preferences.edit().putBoolean(wallpaper.image, favorite).apply()
        toast(fragment.requireContext(), favoriteMessage(favorite))
    }
}

/** A long press on favorites removes the favorite and reloads. */
class FavoriteRemoveCallback(tag: Int, private val fragment: FavoritesFragment) : (Wallpaper) -> Unit {
    override fun invoke(wallpaper: Wallpaper) {
        fragment.viewModel.value.remove(PreferencesLoader(fragment, 1)(), wallpaper)
        // apply updates the preferences in memory at once, so the reload already misses the
        // removed path. The view lifecycle scope ends the reload together with the view.
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO, block = FavoritesLoader(fragment))
    }
}

/** Reads the favorites in the background and shows them, or the empty state when there are none. */
class FavoritesLoader(private val fragment: FavoritesFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs on the dispatcher it was launched with, here IO, so the preferences are read off
        // the main thread.
        val favorites = fragment.viewModel.value.favorites(PreferencesLoader(fragment, 1)())
        withContext(Dispatchers.Main) {
            fragment.wallpaperAdapter.submitList(favorites)
            fragment.binding.emptyStateContainer.isVisible = favorites.isEmpty()
            fragment.binding.rvFavorites.isVisible = favorites.isNotEmpty()
        }
    }
}
