/*
 * Supplies the pieces for a lazy view model lookup (owner, store, creation extras, factory) as
 * tagged function objects, and holds the view models. HomeViewModel pages through wallpapers,
 * CategoriesViewModel is filled by FetchCategoriesBlock, and FavoritesViewModel works on the
 * favorites preferences. All LiveData here is set directly, so the loading code runs on the main
 * thread.
 */
package unnamed

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.ApiClient
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.Category
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.Wallpaper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Gives the view-model owner: 0|3 the fragment itself, 1|4 what another producer gives. */
class OwnerProducer(private val tag: Int, private val target: Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = when (tag) {
        // Chains to another producer, so an owner can be reached through any number of steps.
        1, 4 -> (target as OwnerProducer)()
        else -> target as ViewModelStoreOwner
    }
}

/** Reads the lazily found owner: 0|2 its ViewModelStore, 1|3 its creation extras. */
class LazyOwnerAccessor<T>(private val owner: Lazy<ViewModelStoreOwner>, private val tag: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = when (tag) {
        0, 2 -> owner.value.viewModelStore
        else -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    } as T
}

/** The owner's default view-model factory, else the fragment's (tags 0 and 1 alike). */
class OwnerFactoryProducer(private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>, tag: Int) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        ?: fragment.defaultViewModelProviderFactory
}

sealed class ContentLoadState {
    object Idle : ContentLoadState()
    object Loading : ContentLoadState()
    object Error : ContentLoadState()
}

/** Pages through the server's wallpapers, of one category when categoryId is set. */
class HomeViewModel : ViewModel() {
    var categoryId: Int? = null
    var page = 0
    var isCategoryTab = false
    val _contentLoadState = MutableLiveData<ContentLoadState>(ContentLoadState.Idle)
    val contentLoadState: LiveData<ContentLoadState> = _contentLoadState
    val error = MutableLiveData<String?>()
    val items = MutableLiveData<List<Wallpaper>>()
    val hasMorePages = MutableLiveData(true)

    fun onSwipeRefresh() = loadWallpapers(false)

    /** Loads page 0 in place of the items, or with loadMore the next page after them. */
    fun loadWallpapers(loadMore: Boolean) {
        // For example, at page 2 a load more asks for 3 and a refresh asks for 0. page moves only
        // on success, so a failed request is retried with the same number.
        val next = if (loadMore) page + 1 else 0
        error.value = null
        _contentLoadState.value = ContentLoadState.Loading
        // viewModelScope runs on the main thread, so the LiveData below is set directly, and the
        // scope ends when the view model is cleared.
        viewModelScope.launch {
            try {
                val result = ApiClient.api.wallpapers(next, categoryId)
                page = next
                // Load more appends the new page to the current items; a refresh replaces them.
                items.value = if (loadMore) items.value.orEmpty() + result.data else result.data
                hasMorePages.value = result.hasMore
                _contentLoadState.value = ContentLoadState.Idle
            } catch (e: Exception) {
                error.value = "NO_INTERNET"
                _contentLoadState.value = ContentLoadState.Error
            }
        }
    }
}

class CategoriesViewModel : ViewModel() {
    val categories = MutableLiveData<List<Category>>()
    val error = MutableLiveData<String?>()
    val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading
}

/** Fetches the categories into the model; a failed request posts NO_INTERNET. */
class FetchCategoriesBlock(private val model: CategoriesViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * Must be launched on the main thread, because it sets LiveData values directly; _isLoading
     * ends false on both success and failure.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        model.error.value = null
        try {
            model.categories.value = ApiClient.api.categories()
        } catch (e: Exception) {
            model.error.value = "NO_INTERNET"
        }
        model._isLoading.value = false
    }
}

/** Gives the favorites view model of the owner that the producer gives. */
class LazyViewModel(private val owner: () -> ViewModelStoreOwner) {
    val value: FavoritesViewModel
        get() = ViewModelProvider(owner())[FavoritesViewModel::class.java]
}

/** Reads and removes the favorites: image paths stored as true in the favorites preferences. */
class FavoritesViewModel : ViewModel() {
    fun favorites(preferences: SharedPreferences) =
        preferences.all.filterValues { it == true }.keys.sorted().map { Wallpaper(image = it) }

    /**
     * Removes the key rather than storing false; apply writes to disk in the background.
     */
    fun remove(preferences: SharedPreferences, wallpaper: Wallpaper) = preferences.edit().remove(wallpaper.image).apply()
}
