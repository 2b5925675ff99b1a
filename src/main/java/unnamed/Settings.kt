/*
 * Fetches the server's settings into LiveData owned by one app-wide SettingsRepository, which
 * SettingsHolder exposes to the settings screen under its field names. SettingsObserver maps each
 * LiveData to view changes by tag, while RefreshHandler and SettingsClickHandler start reloads or
 * open links from the loaded settings.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.ApiClient
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.Settings
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.settings.SettingsFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The settings from the server, shared by the app's screens, with their error and loading flag. */
class SettingsRepository private constructor(private val context: Context) {
    val settings = MutableLiveData<Settings?>()
    val error = MutableLiveData<String?>()
    val isLoading = MutableLiveData(false)

    fun loadSettings() {
        // The error is cleared first, so a retry hides an old NO_INTERNET. isLoading returns to
        // false whether the request worked or not, and a failure keeps the last settings.
        error.value = null
        isLoading.value = true
        // MainScope runs on the main thread, so the LiveData can be set directly while Retrofit's
        // suspend call does its network work elsewhere.
        MainScope().launch {
            try {
                settings.value = ApiClient.api.settings()
            } catch (e: Exception) {
                error.value = "NO_INTERNET"
            }
            isLoading.value = false
        }
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Before Android 6 the older connection info is used. From Android 6 a network counts when
        // it reports internet capability, and no active network gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return cm.activeNetworkInfo?.isConnected == true
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork ?: return false)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    companion object {
        private var instance: SettingsRepository? = null

        /** One instance for the application that the context belongs to. */
        fun getInstance(context: Context): SettingsRepository {
            val application = context.applicationContext
            // The instance is kept while the application context is the same one and replaced
            // otherwise.
            return instance?.takeIf { it.context === application } ?: SettingsRepository(application).also { instance = it }
        }
    }
}

/**
 * The settings screen's nine views; from getInstance, the shared settings data under the same fields: the settings
 * in networkData, errors in moreAppsCardOrErrors, the loading flag in scrollViewOrProgress.
 */
class SettingsHolder @JvmOverloads constructor(
    @JvmField val root: Any?,
    @JvmField val retryButton: Any?,
    @JvmField val moreAppsCardOrErrors: Any?,
    @JvmField val privacyCard: Any?,
    @JvmField val rateCard: Any?,
    @JvmField val shareCard: Any?,
    @JvmField val noInternetLayout: Any?,
    @JvmField val scrollViewOrProgress: Any?,
    @JvmField val refreshLayout: Any?,
    private val repository: SettingsRepository? = null,
) {
    /**
     * This is null for a holder built without a repository, which also makes isNetworkAvailable
     * and load throw; only getInstance supplies a repository.
     */
    @JvmField val networkData = repository?.settings

    fun isNetworkAvailable() = repository!!.isNetworkAvailable()

    companion object {
        // Each call makes a new holder around the same shared repository, so all holders see the
        // same LiveData.
        fun getInstance(context: Context) = SettingsRepository.getInstance(context)
            .let { SettingsHolder(null, null, it.error, null, null, null, null, it.isLoading, null, it) }

        @JvmStatic
        fun load(holder: SettingsHolder) = holder.repository!!.loadSettings()
    }
}

/** What the settings screen does with its shared data: 0 the settings, 1 an error, 2 the loading flag. */
class SettingsObserver(private val fragment: SettingsFragment, private val tag: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val binding = fragment.binding ?: return
        when (tag) {
            // Null settings change nothing; loaded settings switch from the offline view to the
            // content and stop the refresh spinner.
            0 -> if (value != null) {
                (binding.noInternetLayout as View).visibility = View.GONE
                (binding.scrollViewOrProgress as View).visibility = View.VISIBLE
                (binding.refreshLayout as SwipeRefreshLayout).isRefreshing = false
            }
            // The null set at the start of each load is ignored here; tag 0 hides the offline view
            // once settings arrive.
            1 -> if (value == "NO_INTERNET") fragment.showOfflineState()
            else -> (binding.refreshLayout as SwipeRefreshLayout).isRefreshing = value == true
        }
    }
}

class ObserverWrapper(private val callback: (Any?) -> Unit, tag: Int) : Observer<Any?> {
    /**
     * Lets the plain function callbacks be registered as LiveData observers.
     */
    override fun onChanged(value: Any?) = callback(value)
}

/** 14: pull to refresh loads the settings again. */
class RefreshHandler(tag: Int, private val fragment: SettingsFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = fragment.loadSettings()
}

/** The settings cards: 0 retry, 1 more apps, 2 privacy, 3 rate, 4 share the app. */
class SettingsClickHandler(private val fragment: SettingsFragment, private val tag: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val settings = fragment.settingsManager.networkData?.value
        // Rate and share both use the store page built from this app's package name.
        val store = "https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName
        when (tag) {
            0 -> fragment.loadSettings()
            // Before the settings load, settings is null and openLink receives null.
            1 -> fragment.openLink(settings?.moreApps)
            2 -> fragment.openLink(settings?.privacyPolicy)
            3 -> fragment.openLink(store)
            else -> fragment.startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, store), "Share App"))
        }
    }
}
