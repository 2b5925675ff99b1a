/*
 * Shows a grid of wallpapers for the category id passed in the arguments, with a shimmer
 * placeholder until the first items arrive. onCreate copies that id into the view model and resets
 * its paging before any view exists. onCreateView binds the layout into `binding`, and
 * onViewCreated sets up a three-span grid, the scroll listener, refresh and retry, and observers
 * for load state, errors and items. Each items update is copied with toList, so ListAdapter sees a
 * new list instance and diffs it. The first update swaps the shimmer for a ConcatAdapter, and
 * firstLoad keeps the initial load to one per fragment instance.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings

import com.google.android.material.button.MaterialButton
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R

import unnamed.AdapterAction
import unnamed.BaseFragment
import unnamed.ContentLoadState
import unnamed.HomeViewModel
import unnamed.HomeViews
import unnamed.LazyOwnerAccessor
import unnamed.OwnerFactoryProducer
import unnamed.OwnerProducer
import unnamed.ShimmerAdapter
import unnamed.WallpaperAction
import unnamed.WallpaperSpanLookup
import unnamed.WallpapersAdapter
import unnamed.WallpapersScrollListener

class HomeFragment : BaseFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; `binding!!` throws outside that window.
     */
    var binding: HomeViews? = null
    lateinit var wallpapersAdapter: WallpapersAdapter
    lateinit var shimmerAdapter: ShimmerAdapter

    // View model owned by this fragment, resolved on first access
    val viewModelLazy: ViewModelLazy<HomeViewModel> = run {
        val ownerProducer = OwnerProducer(3, this)
        val owner = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(4, ownerProducer))
        val storeProducer: () -> ViewModelStore = LazyOwnerAccessor(owner, 2)
        val extrasProducer: () -> CreationExtras = LazyOwnerAccessor(owner, 3)
        val factoryProducer = OwnerFactoryProducer(this, owner, 1)
        ViewModelLazy(HomeViewModel::class, storeProducer, factoryProducer, extrasProducer)
    }
    val viewModel: HomeViewModel
        get() = viewModelLazy.value as HomeViewModel
    var categoryId: Int? = null
    /**
     * A field of the fragment rather than of its view, so it stays false while the fragment sits
     * on the back stack and its view is rebuilt.
     */
    var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Category passed in the arguments, if any
        val categoryId = arguments?.getInt("category_id")
        this.categoryId = categoryId

        // Configure the view model before observers and data loading
        viewModel.apply {
            // onCreate runs before onCreateView, so the model is configured before any observer
            // attaches or loadWallpapers runs. Page is reset to 0 on every onCreate of this
            // fragment.
            this.categoryId = categoryId
            page = 0
            isCategoryTab = true
            // Idle falls into the `else` branch of the load-state observer, which only shows the
            // grid once items exist.
            _contentLoadState.value = ContentLoadState.Idle
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Bind the required child views; fails with the id of the first missing one
        var missingId = R.id.btnRetry
        val btnRetry = ViewBindings.findChildViewById(view, R.id.btnRetry) as MaterialButton?
        if (btnRetry != null) {
            missingId = R.id.imgNoInternet
            if (ViewBindings.findChildViewById(view, R.id.imgNoInternet) as ImageView? != null) {
                missingId = R.id.layoutNoInternet
                val layoutNoInternet = ViewBindings.findChildViewById(view, R.id.layoutNoInternet) as CardView?
                if (layoutNoInternet != null) {
                    missingId = R.id.rvWallpapers
                    val rvWallpapers = ViewBindings.findChildViewById(view, R.id.rvWallpapers) as RecyclerView?
                    if (rvWallpapers != null) {
                        missingId = R.id.swipeRefreshLayout
                        val swipeRefreshLayout =
                            ViewBindings.findChildViewById(view, R.id.swipeRefreshLayout) as SwipeRefreshLayout?
                        if (swipeRefreshLayout != null) {
                            missingId = R.id.tvNoInternetDesc
                            if (ViewBindings.findChildViewById(view, R.id.tvNoInternetDesc) as TextView? != null) {
                                missingId = R.id.tvNoInternetTitle
                                if (ViewBindings.findChildViewById(view, R.id.tvNoInternetTitle) as TextView? != null) {
                                    val root = view as CoordinatorLayout
                                    // Requires a CoordinatorLayout root. If a view is missing, for
                                    // example rvWallpapers, missingId still holds that id and the
                                    // exception message names it.
                                    binding = HomeViews(root, btnRetry, layoutNoInternet, rvWallpapers, swipeRefreshLayout)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onViewCreated(view: View) {
        // requireActivity throws if the fragment is not attached to an activity.
        val window = requireActivity().window

        // white icons on top status bar color of screen
        val statusDecorView = window.decorView
        // The compat controller picks the way for the running platform level. Passing false
        // requests light icons on a dark bar.
        WindowInsetsControllerCompat(window, statusDecorView).isAppearanceLightStatusBars = false

        // white icons on bottom navigation bar of screen
        val navigationDecorView = window.decorView
        // Both controllers wrap the same window and decor view; each sets only its own bar's icon
        // appearance.
        WindowInsetsControllerCompat(window, navigationDecorView).isAppearanceLightNavigationBars = false

        arguments?.getString("category_title")

        wallpapersAdapter = WallpapersAdapter(
            WallpaperAction(this, 4),
            AdapterAction(1, this)
        )


        shimmerAdapter = ShimmerAdapter()
        // Requires the fragment to be attached
        requireContext()
        // Each row holds up to 3 span units; WallpaperSpanLookup, given this fragment, decides how
        // many units each position takes.
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        gridLayoutManager.spanSizeLookup = WallpaperSpanLookup(this)

        (binding!!.rvWallpapers as RecyclerView).apply {
            layoutManager = gridLayoutManager
            // The shimmer adapter stays in place until the first items update replaces it.
            adapter = shimmerAdapter
            // Tells RecyclerView that changes to the adapter's contents do not change its own
            // size, so it can skip relayouting itself on updates.
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            addOnScrollListener(WallpapersScrollListener(this@HomeFragment, gridLayoutManager))
        }


        // Swipe to refresh
        (binding!!.swipeRefreshLayout as SwipeRefreshLayout).setOnRefreshListener {
            // The refresh spinner is stopped by the load-state observer once items exist, or by
            // showNoInternet.
            viewModel.onSwipeRefresh()
        }

        (binding!!.btnRetry as MaterialButton).setOnClickListener {
            // Retry calls loadWallpapers directly, without the connectivity check done before the
            // first load.
            viewModel.loadWallpapers(false)
        }

        // Observe content loading state
        viewModel.contentLoadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ContentLoadState.Loading -> {
                }

                is ContentLoadState.Error -> {
                    (binding!!.layoutNoInternet as CardView).visibility = View.VISIBLE
                    (binding!!.rvWallpapers as RecyclerView).visibility = View.GONE
                }

                else -> {
                    // A finished load brings the grid back, unless nothing was loaded yet.
                    if (viewModel.items.value != null) {
                        (binding!!.layoutNoInternet as CardView).visibility = View.GONE
                        (binding!!.rvWallpapers as RecyclerView).visibility = View.VISIBLE
                        (binding!!.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = false
                    }
                }
            }
        }
        // Observe error
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error == "NO_INTERNET") {
                // Only the exact value "NO_INTERNET" shows the card; other error values leave the
                // screen as it is.
                showNoInternet()
            }
        }

        // Observe wallpapers
        viewModel.items.observe(viewLifecycleOwner) { items ->
            wallpapersAdapter.submitList(items.toList()) {
                // Only a first page goes back to the top; a next page keeps the scroll position.
                if (viewModel.page == 0)
                    (binding?.rvWallpapers as RecyclerView?)?.layoutManager?.scrollToPosition(0)
            }

            // The shimmer placeholder is replaced once; later pages reuse the same adapter.
            if ((binding?.rvWallpapers as RecyclerView?)?.adapter !is ConcatAdapter)
                (binding?.rvWallpapers as RecyclerView?)?.adapter = ConcatAdapter(
                    wallpapersAdapter,
                )
        }
        // Observe whether more pages exist
        viewModel.hasMorePages.observe(viewLifecycleOwner) { }

        // Initial load
        if (firstLoad) {
            // Check network availability
            val hasNetwork = isNetworkAvailable()
            // Without network, no load starts, and firstLoad is still cleared below. A rebuilt
            // view will therefore not try again on its own; retry or refresh must start the load.
            if (!hasNetwork) {
                showNoInternet()
            } else {
                viewModel.loadWallpapers(false)
            }
            firstLoad = false
        }
    }


    /**
     * Returns false when there is no active network or it has no capabilities. Otherwise it
     * reports whether the network claims INTERNET, not whether that was validated. Below API 23 it
     * uses the deprecated isConnected.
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


    /**
     * This layout has no progress bar, so only the card, the grid and the refresh spinner are
     * touched.
     */
    fun showNoInternet() {
        (binding!!.layoutNoInternet as CardView).visibility = View.VISIBLE
        (binding!!.rvWallpapers as RecyclerView).visibility = View.GONE
        (binding!!.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = false
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed views. The observers are tied to viewLifecycleOwner and are gone
        // by now, but the `binding!!` reads elsewhere would throw if reached later.
        binding = null
    }
}
