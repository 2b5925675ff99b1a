/*
 * Shows one wallpaper full-screen with buttons for back, apply, favorite, download and share.
 * onCreate reads the Wallpaper from the fragment arguments, reads its favorite flag from lazily
 * created SharedPreferences keyed by the image path, and builds a Play review manager.
 * onCreateView builds the view binding by hand, and onViewCreated wires window insets, the button
 * listeners and the premium badge, then starts a Glide bitmap load into WallpaperLoadTarget.
 * downloadWallpaper and requestReview return early with a toast while wallpaperBitmap is null.
 * Otherwise each shows the progress bar, disables its button and launches a job on the IO
 * dispatcher in the view lifecycle scope.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R;
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.ApiClient;
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.Wallpaper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.ApplyWallpaperJob;
import unnamed.BaseFragment;
import unnamed.DetailButtonListener;
import unnamed.DialogButtonListener;
import unnamed.DialogSetWallpaperBinding;
import unnamed.DialogShowListener;
import unnamed.DownloadJob;
import unnamed.InsetsListener;
import unnamed.PreferencesLoader;
import unnamed.SetAsOptionListener;
import unnamed.TaskCompleteListener;
import unnamed.WallpaperDetailBinding;
import unnamed.WallpaperLoadTarget;

public final class WallpaperDetailFragment extends BaseFragment {
    /**
     * Holds the ten views looked up in onCreateView; btnInfo must exist in the layout but is not
     * stored here.
     */
    public WallpaperDetailBinding binding;
    /**
     * Taken from the "wallpaper" argument in onCreate; its image path is both the preferences key
     * for the favorite flag and the suffix of the image URL.
     */
    public Wallpaper wallpaper;
    /**
     * downloadWallpaper and requestReview both check this first and stop with a toast while it is
     * still null.
     */
    public Bitmap wallpaperBitmap;
    /**
     * Read in onCreate with the image path as key and false as default; onViewCreated uses it to
     * choose between the filled and outlined favorite icon.
     */
    public boolean isFavorite;
    /**
     * Assigned in onCreate, so requestReview throws if it is called before onCreate has run.
     */
    public ReviewManager reviewManager;
    public BottomSheetDialog dialogHolder;
    /**
     * Wraps a PreferencesLoader; nothing is created until getValue is first called in onCreate.
     */
    public final Lazy preferences;

    public WallpaperDetailFragment() {
        // SharedPreferences are created lazily on first access
        PreferencesLoader loader = new PreferencesLoader(this, 1);
        // Kotlin's lazy uses synchronized initialization by default, so the loader runs at most
        // once even if several threads read the value.
        preferences = LazyKt.lazy(loader);
    }

    /**
     * Only request code 100 is handled and other codes are ignored. A grant in the first slot
     * retries downloadWallpaper. An empty results array, as when the request is cancelled, or a
     * denial shows a toast instead.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        if (requestCode == 100) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadWallpaper();
                return;
            }
            Toast.makeText(requireContext(), "Storage permission is required to download wallpapers", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after onCreateView, so binding is set here, and after onCreate, so wallpaper and
     * isFavorite are already filled in.
     */
    @Override
    public final void onViewCreated(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        WallpaperDetailBinding topBinding = this.binding;
        Intrinsics.checkNotNull(topBinding);
        InsetsListener topInsets = new InsetsListener(10);
        ViewCompat.setOnApplyWindowInsetsListener((LinearLayout) topBinding.topBar, topInsets);
        WallpaperDetailBinding bottomBinding = this.binding;
        Intrinsics.checkNotNull(bottomBinding);
        InsetsListener bottomInsets = new InsetsListener(11);
        ViewCompat.setOnApplyWindowInsetsListener((LinearLayout) bottomBinding.bottomActions, bottomInsets);
        WallpaperDetailBinding viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        ((ImageButton) viewBinding.btnBack).setOnClickListener(new DetailButtonListener(this, 0));
        ((MaterialButton) viewBinding.btnApply).setOnClickListener(new DetailButtonListener(this, 1));
        ((ImageButton) viewBinding.btnFavorite).setOnClickListener(new DetailButtonListener(this, 2));
        ((ImageButton) viewBinding.btnDownload).setOnClickListener(new DetailButtonListener(this, 3));
        ((ImageButton) viewBinding.btnShare).setOnClickListener(new DetailButtonListener(this, 4));
        // onCreate assigns wallpaper from the arguments before any view is created, so this branch is
        // reached only if onViewCreated runs without that step.
        Wallpaper current = this.wallpaper;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wallpaper");
            throw null;
        }
        // Intrinsics.areEqual is null-safe and case-sensitive: a type of "Locked" shows the badge,
        // while "locked" or a null type hides it with GONE.
        int visibility = !Intrinsics.areEqual(current.getType(), "Locked") ? View.GONE : View.VISIBLE;
        ((ImageView) viewBinding.ivPremiumBadge).setVisibility(visibility);
        Context context = getContext();
        // Glide needs an attached context; when getContext() returns null this throws with the
        // message below before any load starts.
        Preconditions.checkNotNull(context,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        Wallpaper loaded = this.wallpaper;
        if (loaded == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wallpaper");
            throw null;
        }
        String image = loaded.getImage();
        // A null image path throws here, so no request is made for a wallpaper without an image.
        Intrinsics.checkNotNullParameter(image, "path");
        // No separator is added after baseUrl. For example, the image "a.jpg" loads baseUrl
        // followed by "public/storage/a.jpg". The result arrives as a Bitmap in
        // WallpaperLoadTarget, which is given this fragment.
        Glide.with(this).asBitmap().load(ApiClient.baseUrl + "public/storage/".concat(image)).into(new WallpaperLoadTarget(this));
        WallpaperDetailBinding iconBinding = this.binding;
        Intrinsics.checkNotNull(iconBinding);
        ((ImageButton) iconBinding.btnFavorite).setImageResource(isFavorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
    }

    /**
     * Called directly and again from onRequestPermissionsResult after request code 100 is granted.
     * The early return keeps the job from starting without a bitmap.
     */
    public final void downloadWallpaper() {
        if (wallpaperBitmap == null) {
            Toast.makeText(requireContext(), "Wallpaper not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress bar is shown and the download button disabled before the job starts, so a
        // second tap cannot launch a second job while the first runs; neither is reset in this
        // method.
        WallpaperDetailBinding progressBinding = this.binding;
        Intrinsics.checkNotNull(progressBinding);
        ((ProgressBar) progressBinding.progressBar).setVisibility(View.VISIBLE);
        WallpaperDetailBinding buttonBinding = this.binding;
        Intrinsics.checkNotNull(buttonBinding);
        ((ImageButton) buttonBinding.btnDownload).setEnabled(false);
        // The job runs on the IO dispatcher, not the main thread. Because it is tied to the view
        // lifecycle scope, it is cancelled when the view is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DownloadJob(this));
    }

    /**
     * type is passed unchanged to ApplyWallpaperJob; showSetAsDialog wires its three option
     * buttons with 4, 5 and 6. The review flow and the job start together, and neither waits for
     * the other.
     */
    public final void requestReview(int type) {
        if (wallpaperBitmap == null) {
            Toast.makeText(requireContext(), "Wallpaper not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        ReviewManager reviewManager = this.reviewManager;
        if (reviewManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reviewManager");
            throw null;
        }
        // Without the Play Store service, a task that has already failed is built instead of
        // throwing. The completion listener therefore runs on both paths.
        Task<ReviewInfo> reviewFlow = reviewManager.requestReviewFlow();
        Intrinsics.checkNotNullExpressionValue(reviewFlow, "requestReviewFlow(...)");
        // Only the listener is attached here; the review result is handled entirely inside
        // TaskCompleteListener.
        reviewFlow.addOnCompleteListener(new TaskCompleteListener(20, this));
        // As in downloadWallpaper, the progress bar is shown and the apply button disabled before
        // the job is launched, and nothing here reverses that.
        WallpaperDetailBinding progressBinding = this.binding;
        Intrinsics.checkNotNull(progressBinding);
        ((ProgressBar) progressBinding.progressBar).setVisibility(View.VISIBLE);
        WallpaperDetailBinding buttonBinding = this.binding;
        Intrinsics.checkNotNull(buttonBinding);
        ((MaterialButton) buttonBinding.btnApply).setEnabled(false);
        // Same lifecycle scope and IO dispatcher as the download job, so this job is also
        // cancelled with the view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ApplyWallpaperJob(type, this));
    }

    /**
     * Builds a new bottom sheet on every call. It uses the set-as section of the shared dialog
     * layout and hides its default section.
     */
    public final void showSetAsDialog() {
        LayoutInflater inflater = getLayoutInflater();
        DialogSetWallpaperBinding dialogBinding = DialogSetWallpaperBinding.inflate(inflater);
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        // The show listener is attached before setContentView and show, so it is in place when the
        // sheet first appears.
        dialog.setOnShowListener(new DialogShowListener(0));
        dialog.setContentView((LinearLayout) dialogBinding.root);

        ((LinearLayout) dialogBinding.setAsOptions).setVisibility(View.VISIBLE);
        ((LinearLayout) dialogBinding.defaultOptions).setVisibility(View.GONE);
        ((TextView) dialogBinding.tvTitle).setText("Set Wallpaper As");

        ((MaterialButton) dialogBinding.btnHome).setOnClickListener(new SetAsOptionListener(this, dialog, 4));
        ((MaterialButton) dialogBinding.btnLock).setOnClickListener(new SetAsOptionListener(this, dialog, 5));
        ((MaterialButton) dialogBinding.btnBoth).setOnClickListener(new SetAsOptionListener(this, dialog, 6));
        ((MaterialButton) dialogBinding.btnCancel).setOnClickListener(new DialogButtonListener(dialog, 1));
        // The three option listeners and the cancel listener each hold this dialog, so they can
        // act on it when a button is tapped.
        dialog.show();
    }

    /**
     * Arguments are required. A missing bundle throws IllegalStateException, and a missing
     * "wallpaper" entry fails the not-null check that follows. wallpaper must be assigned before
     * the favorite lookup, which reads its image path.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args == null) throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        Parcelable parcelable = args.getParcelable("wallpaper");
        Intrinsics.checkNotNull(parcelable);
        wallpaper = (Wallpaper) parcelable;
        // This first getValue call runs the PreferencesLoader.
        SharedPreferences prefs = (SharedPreferences) preferences.getValue();
        Wallpaper current = wallpaper;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wallpaper");
            throw null;
        }
        // The flag is stored under the bare image path; for example, a true value under "a.jpg"
        // marks that wallpaper as a favorite.
        isFavorite = prefs.getBoolean(current.getImage(), false);
        Context context = requireContext();
        Context appContext = context.getApplicationContext();
        // Prefers the application context and falls back to the fragment's own context only when
        // getApplicationContext() returns null.
        reviewManager = ReviewManagerFactory.create(appContext != null ? appContext : context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_wallpaper_detail, container, false);
        int id = R.id.bottomActions;
        LinearLayout bottomActions;
        // id is updated before each lookup, so the exception below names the first required view
        // that is missing from the layout.
        if ((bottomActions = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bottomActions)) != null) {
            id = R.id.btnApply;
            MaterialButton btnApply;
            if ((btnApply = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnApply)) != null) {
                id = R.id.btnBack;
                ImageButton btnBack;
                if ((btnBack = (ImageButton) ViewBindings.findChildViewById(view, R.id.btnBack)) != null) {
                    id = R.id.btnDownload;
                    ImageButton btnDownload;
                    if ((btnDownload = (ImageButton) ViewBindings.findChildViewById(view, R.id.btnDownload)) != null) {
                        id = R.id.btnFavorite;
                        ImageButton btnFavorite;
                        if ((btnFavorite = (ImageButton) ViewBindings.findChildViewById(view, R.id.btnFavorite)) != null) {
                            id = R.id.btnInfo;
                            // btnInfo is only checked for presence; its reference is not kept in
                            // the binding.
                            if ((ImageButton) ViewBindings.findChildViewById(view, R.id.btnInfo) != null) {
                                id = R.id.btnShare;
                                ImageButton btnShare;
                                if ((btnShare = (ImageButton) ViewBindings.findChildViewById(view, R.id.btnShare)) != null) {
                                    id = R.id.ivPremiumBadge;
                                    ImageView ivPremiumBadge;
                                    if ((ivPremiumBadge = (ImageView) ViewBindings.findChildViewById(view, R.id.ivPremiumBadge)) != null) {
                                        id = R.id.ivWallpaper;
                                        ImageView ivWallpaper;
                                        if ((ivWallpaper = (ImageView) ViewBindings.findChildViewById(view, R.id.ivWallpaper)) != null) {
                                            id = R.id.progressBar;
                                            ProgressBar progressBar;
                                            if ((progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar)) != null) {
                                                id = R.id.topBar;
                                                LinearLayout topBar;
                                                if ((topBar = (LinearLayout) ViewBindings.findChildViewById(view, R.id.topBar)) != null) {
                                                    // The layout root is cast to CoordinatorLayout, so a
                                                    // layout with a different root type throws
                                                    // ClassCastException here.
                                                    CoordinatorLayout root = (CoordinatorLayout) view;
                                                    WallpaperDetailBinding newBinding = new WallpaperDetailBinding();
                                                    newBinding.bottomActions = bottomActions;
                                                    newBinding.btnApply = btnApply;
                                                    newBinding.btnBack = btnBack;
                                                    newBinding.btnDownload = btnDownload;
                                                    newBinding.btnFavorite = btnFavorite;
                                                    newBinding.btnShare = btnShare;
                                                    newBinding.ivPremiumBadge = ivPremiumBadge;
                                                    newBinding.ivWallpaper = ivWallpaper;
                                                    newBinding.progressBar = progressBar;
                                                    newBinding.topBar = topBar;
                                                    binding = newBinding;
                                                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                    return root;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if btnShare is the first view missing, id holds R.id.btnShare and the
        // message ends with that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Jobs launched in the view lifecycle scope are cancelled as this view's lifecycle ends.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared when the view goes away. Every use of it must come between onCreateView and
        // this call, which is why each access first goes through Intrinsics.checkNotNull.
        binding = null;
    }
}
