package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.favorites;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.CoroutineDispatchers;
import unnamed.FavoriteRemoveCallback;
import unnamed.FavoritesBinding;
import unnamed.FavoritesLoader;
import unnamed.FragmentProducer;
import unnamed.LazyViewModel;
import unnamed.LifecycleScopes;
import unnamed.NullChecks;
import unnamed.ViewFinder;
import unnamed.WallpaperAdapter;
import unnamed.WallpaperClickCallback;

/**
 * Shows the favorite wallpapers in a grid. The binding field is non-null only between onCreateView
 * and onDestroyView.
 */
public final class FavoritesFragment extends BaseFragment {

    public FavoritesBinding binding;
    public final LazyViewModel viewModel;
    public WallpaperAdapter wallpaperAdapter;

    public FavoritesFragment() {
        FragmentProducer factory = new FragmentProducer(0, this);
        viewModel = new LazyViewModel(factory);
    }

    @Override
    public final void onViewCreated(View view) {
	    NullChecks.checkParameterIsNotNull(view, "view");
	    WallpaperClickCallback clickCallback = new WallpaperClickCallback(1, this);
        FavoriteRemoveCallback removeCallback = new FavoriteRemoveCallback(0, this);
        wallpaperAdapter = new WallpaperAdapter(clickCallback, removeCallback);
        // Fails early when the fragment is not attached to a context.
        requireContext();
        GridLayoutManager manager = new GridLayoutManager();
        // Reads the field into a local once, so the null check covers every later use in this
        // method.
        FavoritesBinding binding = this.binding;
        NullChecks.checkNotNull(binding);
        RecyclerView recyclerView = (RecyclerView) binding.rvFavorites;
        recyclerView.setLayoutManager(manager);
        WallpaperAdapter wallpaperAdapter = this.wallpaperAdapter;
        if (wallpaperAdapter == null) {
            NullChecks.throwUninitializedProperty("wallpaperAdapter");
	        throw null;
        }
        recyclerView.setAdapter(wallpaperAdapter);
        // Runs the loader on the background dispatcher within the view lifecycle owner's scope, so
        // the work belongs to this view instance and not to the fragment.
        AppUtils.launch(LifecycleScopes.getScope(getViewLifecycleOwner()), CoroutineDispatchers.background,
                new FavoritesLoader(this, null), 2);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
	    NullChecks.checkParameterIsNotNull(inflater, "inflater");
	    View view = inflater.inflate(R.layout.fragment_favorites, group, false);
	    // id always names the view being looked up, so the exception reports the first missing
	    // one.
	    int id = R.id.emptyStateContainer;
	    LinearLayout emptyState = (LinearLayout) ViewFinder.findChildViewById(view, R.id.emptyStateContainer);
        if (emptyState != null) {
	        id = R.id.rvFavorites;
	        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, R.id.rvFavorites);
	        if (recyclerView != null) {
	            // The layout root must be a CoordinatorLayout, or this cast throws.
	            CoordinatorLayout root = (CoordinatorLayout) view;
                binding = new FavoritesBinding(root, emptyState, recyclerView);
		        NullChecks.checkExpressionValueIsNotNull(root, "getRoot(...)");
		        return root;
	        }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        this.called = true;
        // Clearing the binding drops references to the destroyed views. Any later use fails at
        // checkNotNull.
        this.binding = null;
    }
}
