/*
 * Shows a grid of wallpapers whose data is loaded off the main thread. onCreateView inflates the
 * layout, checks that its two required children exist and stores them in a binding. onViewCreated
 * then sets up a three-column grid and an adapter whose two callbacks hold this fragment, and it
 * starts a FavoritesLoader coroutine. onViewCreated relies on onCreateView having filled the
 * binding, which stays valid only until onDestroyView clears it.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.favorites;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.BaseFragment;
import unnamed.FavoriteRemoveCallback;
import unnamed.FavoritesBinding;
import unnamed.FavoritesLoader;
import unnamed.LazyViewModel;
import unnamed.OwnerProducer;
import unnamed.WallpaperAction;
import unnamed.WallpapersAdapter;

public final class FavoritesFragment extends BaseFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the checkNotNull in onViewCreated
     * passes only while a view exists.
     */
    public FavoritesBinding binding;
    /**
     * Created in the constructor, before any view exists, from an OwnerProducer that holds this
     * fragment.
     */
    public final LazyViewModel viewModel;
    /**
     * Assigned in onViewCreated. A read before that assignment hits the uninitialized-property
     * check.
     */
    public WallpapersAdapter wallpaperAdapter;

    public FavoritesFragment() {
        OwnerProducer ownerProducer = new OwnerProducer(0, this);
        viewModel = new LazyViewModel(ownerProducer);
    }

    @Override
    public final void onViewCreated(View view) {
	    Intrinsics.checkNotNullParameter(view, "view");
	    WallpaperAction clickCallback = new WallpaperAction(this, 1);
        FavoriteRemoveCallback removeCallback = new FavoriteRemoveCallback(0, this);
        wallpaperAdapter = new WallpapersAdapter(clickCallback, removeCallback);
        // Fails early when the fragment is not attached to a context.
        requireContext();
        // Three items per row. The column count comes from the layout manager, not from the
        // adapter.
        GridLayoutManager manager = new GridLayoutManager(requireContext(), 3);
        FavoritesBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        RecyclerView recyclerView = (RecyclerView) binding.rvFavorites;
        recyclerView.setLayoutManager(manager);
        WallpapersAdapter wallpaperAdapter = this.wallpaperAdapter;
        if (wallpaperAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wallpaperAdapter");
	        throw null;
        }
        recyclerView.setAdapter(wallpaperAdapter);
        // The loader runs on the IO dispatcher in the view's lifecycle scope, so its work is
        // cancelled when the view is destroyed, not when the fragment is.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), Dispatchers.getIO(),
                CoroutineStart.DEFAULT, new FavoritesLoader(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
	    Intrinsics.checkNotNullParameter(inflater, "inflater");
	    View view = inflater.inflate(R.layout.fragment_favorites, group, false);
	    // id always holds the view being looked up, so the exception below names the first missing
	    // child. If rvFavorites is absent, the message is "Missing required view with ID: "
	    // followed by that resource's name.
	    int id = R.id.emptyStateContainer;
	    LinearLayout emptyState = (LinearLayout) ViewBindings.findChildViewById(view, R.id.emptyStateContainer);
        if (emptyState != null) {
	        id = R.id.rvFavorites;
	        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvFavorites);
	        if (recyclerView != null) {
	            // The inflated root itself must be a CoordinatorLayout. Any other root type fails
	            // this cast with a ClassCastException.
	            CoordinatorLayout root = (CoordinatorLayout) view;
                binding = new FavoritesBinding(root, emptyState, recyclerView);
		        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
		        return root;
	        }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the fragment does not keep a destroyed view alive. The
        // binding stays null until the next onCreateView.
        this.binding = null;
    }
}
