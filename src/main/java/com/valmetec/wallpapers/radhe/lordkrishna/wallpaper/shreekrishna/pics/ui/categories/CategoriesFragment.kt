/*
 * Shows a vertical list of categories and opens the wallpaper grid for the one tapped.
 * onCreateView binds the layout into `binding`, which every other method reads through
 * `binding!!`, so they may only run between onCreateView and onDestroyView. onViewCreated connects
 * the adapter, pull-to-refresh and retry button to loadCategories, observes the view model's
 * categories and error LiveData, then starts the first load. loadCategories checks connectivity
 * and either shows the no-internet card or launches work in the view model's scope; results reach
 * the screen only through the observers.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.categories

import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings

import com.google.android.material.button.MaterialButton
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.home.HomeFragment

import kotlinx.coroutines.launch
import unnamed.AdInterstitial
import unnamed.AdLoadRequest
import unnamed.AdRequestOptions
import unnamed.BaseFragment
import unnamed.CategoriesAdapter
import unnamed.CategoriesViewModel
import unnamed.CategoriesBinding
import unnamed.FetchCategoriesBlock
import unnamed.LazyOwnerAccessor
import unnamed.OwnerFactoryProducer
import unnamed.OwnerProducer
import unnamed.SettingsRepository

class CategoriesFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; any `binding!!` read outside that window
     * throws.
     */
    var binding: CategoriesBinding? = null
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var categoriesAdapter: CategoriesAdapter

    // View model owned by this fragment, resolved on first access
    val viewModelLazy: ViewModelLazy<CategoriesViewModel> = run {
        val ownerProducer = OwnerProducer(0, this)
        val owner = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(1, ownerProducer))
        val storeProducer: () -> ViewModelStore = LazyOwnerAccessor(owner, 0)
        val extrasProducer: () -> CreationExtras = LazyOwnerAccessor(owner, 1)
        val factoryProducer = OwnerFactoryProducer(this, owner, 0)
        // The store, extras and factory producers all read the same lazy owner, so it is resolved
        // once. NONE mode skips locking, so it expects access from one thread.
        ViewModelLazy(CategoriesViewModel::class, storeProducer, factoryProducer, extrasProducer)
    }
    /**
     * Each read goes through viewModelLazy.value, which creates the model on the first read and
     * returns that instance afterwards.
     */
    val viewModel: CategoriesViewModel
        get() = viewModelLazy.value as CategoriesViewModel
    var interstitialAd: AdInterstitial? = null
    /**
     * Read by the ad callback in showInterstitialAd, which opens a category only when this is
     * non-null.
     */
    var categoryId: Int? = null
    var progressDialog: ProgressDialog? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        // Passing false for attach lets the fragment manager add the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_categories, container, false)
        // Bind the required child views; fails with the id of the first missing one
        var missingId = R.id.btnRetry
        val btnRetry = ViewBindings.findChildViewById(view, R.id.btnRetry) as MaterialButton?
        if (btnRetry != null) {
            missingId = R.id.imgNoInternet
            if (ViewBindings.findChildViewById(view, R.id.imgNoInternet) as ImageView? != null) {
                missingId = R.id.layoutNoInternet
                val layoutNoInternet = ViewBindings.findChildViewById(view, R.id.layoutNoInternet) as CardView?
                if (layoutNoInternet != null) {
                    missingId = R.id.progressBar
                    val progressBar = ViewBindings.findChildViewById(view, R.id.progressBar) as ProgressBar?
                    if (progressBar != null) {
                        missingId = R.id.rvCategories
                        val rvCategories = ViewBindings.findChildViewById(view, R.id.rvCategories) as RecyclerView?
                        if (rvCategories != null) {
                            missingId = R.id.swipeRefreshLayout
                            val swipeRefreshLayout =
                                ViewBindings.findChildViewById(view, R.id.swipeRefreshLayout) as SwipeRefreshLayout?
                            if (swipeRefreshLayout != null) {
                                missingId = R.id.tvNoInternetDesc
                                if (ViewBindings.findChildViewById(view, R.id.tvNoInternetDesc) as TextView? != null) {
                                    missingId = R.id.tvNoInternetTitle
                                    if (ViewBindings.findChildViewById(view, R.id.tvNoInternetTitle) as TextView? != null) {
                                        // The cast requires the layout root to be a
                                        // CoordinatorLayout; any other root type throws
                                        // ClassCastException.
                                        val root = view as CoordinatorLayout
                                        binding = CategoriesBinding(
                                            root,
                                            btnRetry,
                                            layoutNoInternet,
                                            progressBar,
                                            rvCategories,
                                            swipeRefreshLayout,
                                            3
                                        )
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId always holds the id checked last. For example, if btnRetry and imgNoInternet
        // are found but layoutNoInternet is not, the message names layoutNoInternet. The image and
        // the two text views are checked but not kept in the binding.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The adapter is created before the categories observer can submit to it, and loadCategories
     * runs after the observers are attached so its results are received.
     */
    override fun onViewCreated(view: View) {
        // Create adapter
        categoriesAdapter = CategoriesAdapter { clickedPosition, category ->
            openCategory(category.id)
        }

        // Setup RecyclerView
        val rvCategories = binding!!.rvCategories as RecyclerView
        // Requires the fragment to be attached
        requireContext()
        // The default LinearLayoutManager lays out items vertically, one per row.
        rvCategories.layoutManager = LinearLayoutManager(requireContext())
        rvCategories.adapter = categoriesAdapter

        // Swipe refresh
        (binding!!.swipeRefreshLayout as SwipeRefreshLayout).setOnRefreshListener {
            // Refresh and retry share loadCategories, so a pull without network shows the card and
            // stops the spinner instead of loading.
            loadCategories()
        }

        // Retry button on no internet
        (binding!!.btnRetry as MaterialButton).setOnClickListener {
            loadCategories()
        }

        // Observe categories
        viewModel.categories.observe(viewLifecycleOwner) { list ->
            if (!list.isNullOrEmpty()) {
                // A null or empty list leaves the list and the no-internet card as they were. Only
                // a non-empty list hides the card; any result stops the spinners.
                categoriesAdapter.submitList(list)
                (binding!!.layoutNoInternet as CardView).visibility = View.GONE
                (binding!!.rvCategories as RecyclerView).visibility = View.VISIBLE
            }
            (binding!!.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = false
            (binding!!.progressBar as ProgressBar).visibility = View.GONE
        }

        // Observe error
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error == "NO_INTERNET") {
                // Only the exact value "NO_INTERNET" shows the card; other error values are
                // ignored here.
                showNoInternet()
            }
        }

        // Observe loading
        viewModel.isLoading.observe(viewLifecycleOwner) { }

        // Initial load
        loadCategories()

        // Observe settings
        SettingsRepository.getInstance(requireContext()).settings.observe(viewLifecycleOwner) { }
    }

    /**
     * On API 23 and above, returns false when there is no active network or no capabilities, and
     * otherwise checks the INTERNET capability. That capability means the network is configured
     * for internet, not that it was validated. Older levels fall back to the deprecated
     * NetworkInfo.isConnected.
     */
    fun isNetworkAvailable(): Boolean {
        val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork ?: return false
            val capabilities = cm.getNetworkCapabilities(network) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            @Suppress("DEPRECATION")
            val networkInfo = cm.activeNetworkInfo
            networkInfo?.isConnected == true
        }
    }

    fun loadCategories() {
        if (!isNetworkAvailable()) {
            showNoInternet()
            return
        }

        val model = viewModel
        // The flag is set on the backing mutable LiveData before launch. Setting `value` directly
        // requires the main thread.
        model._isLoading.value = true
        // The coroutine is tied to viewModelScope, so it outlives a recreated view and is
        // cancelled only when the view model is cleared.
        model.viewModelScope.launch(block = FetchCategoriesBlock(model))
    }

    fun showInterstitialAd() {
        val callback = AdLoadRequest(AdRequestOptions(5))

        // Get admob ID from settings
        val settings = SettingsRepository.getInstance(requireContext())
            .settings.value
        // A null settings value, null admobs or null id all collapse to an empty string through
        // the safe calls and orEmpty.
        val admobId = settings?.admobs?.intersialId.orEmpty()

        AdInterstitial.load(
            requireContext(),
            admobId,
            callback
        ) {
            if(categoryId != null){
                // `!!` is needed because a mutable property cannot be smart-cast after the null
                // check.
                openCategory(categoryId!!)
            }
        }
    }

    /**
     * Looks up the id in the view model's current list; if the list is null or has no match,
     * nothing happens. HomeFragment.onCreate reads `category_id` back from its arguments.
     */
    fun openCategory(categoryId: Int) {
        val category = viewModel.categories.value?.find { it.id == categoryId }
        category?.let {
            val navController = NavHostFragment.findNavController(this@CategoriesFragment)
            // Only this instance's argument bundle is used. NavController builds the destination
            // fragment itself from the graph action.
            val fragment = HomeFragment()
            fragment.setArguments(
                bundleOf(
                    Pair("category_id", it.id),
                    Pair("category_title", it.title)
                )
            )

            // Null NavOptions leave the action's own options from the graph in effect.
            navController.navigate(
                R.id.action_nav_categories_to_homeFragment,
                fragment.arguments,
                null
            )
        }
    }


    /**
     * Used both when connectivity is missing before a load and when the view model reports
     * NO_INTERNET. It stops both spinners so neither keeps running behind the card.
     */
    fun showNoInternet() {
        (binding!!.layoutNoInternet as CardView).visibility = View.VISIBLE
        (binding!!.rvCategories as RecyclerView).visibility = View.GONE
        (binding!!.progressBar as ProgressBar).visibility = View.GONE
        (binding!!.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = false
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dismiss the progress dialog
        progressDialog?.dismiss()
        progressDialog = null
        // Releases the destroyed view hierarchy. Observers bound to viewLifecycleOwner are already
        // removed by this point, so they do not reach the null binding.
        binding = null
    }

}
