package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.detail;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.Status;
import com.google.android.material.button.MaterialButton;
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R;
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.Wallpaper;

import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;

import unnamed.ApplyWallpaperJob;
import unnamed.B2;
import unnamed.CG;
import unnamed.DetailButtonListener;
import unnamed.DialogButtonListener;
import unnamed.DialogSetWallpaperBinding;
import unnamed.DialogShowListener;
import unnamed.DownloadJob;
import unnamed.E2;
import unnamed.E70;
import unnamed.FM;
import unnamed.HG;
import unnamed.InsetsListener;
import unnamed.PreferencesLoader;
import unnamed.Qi;
import unnamed.Rs;
import unnamed.SetAsOptionListener;
import unnamed.T30;
import unnamed.TaskCompleteListener;
import unnamed.UU;
import unnamed.WallpaperDetailBinding;
import unnamed.WallpaperLoadTarget;
import unnamed.Y30;
import unnamed.YB;
import unnamed.ZQ;
import unnamed.aW;
import unnamed.ct;
import unnamed.eo;
import unnamed.gI;
import unnamed.iR;
import unnamed.k00;
import unnamed.k20;
import unnamed.nH;
import unnamed.oN;
import unnamed.uG;
import unnamed.v8;
import unnamed.vh;
import unnamed.x70;

public final class WallpaperDetailFragment extends eo {
    public WallpaperDetailBinding binding;
    public Wallpaper wallpaper;
    public Bitmap wallpaperBitmap;
    public boolean isFavorite;
    public gI reviewManager;
    public nH dialogHolder;
    public final FM preferences;

    public WallpaperDetailFragment() {
        // SharedPreferences are created lazily on first access
        PreferencesLoader loader = new PreferencesLoader(this, 1);
        preferences = new FM(loader);
    }

    @Override
    public final void C(int requestCode, String[] permissions, int[] grantResults) {
        ct.f(permissions, "permissions");
        // Only request code 100 is handled here; results for any other request are ignored. An
        // empty grantResults array, as when the request is cancelled, is treated as a denial.
        if (requestCode == 100) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadWallpaper();
                return;
            }
            Toast.makeText(L(), "Storage permission is required to download wallpapers", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void H(View view) {
        ct.f(view, "view");
        WallpaperDetailBinding topBinding = this.binding;
        ct.c(topBinding);
        InsetsListener topInsets = new InsetsListener(10);
        WeakHashMap viewTags = iR.a;
        ZQ.m((LinearLayout) topBinding.topBar, topInsets);
        WallpaperDetailBinding bottomBinding = this.binding;
        ct.c(bottomBinding);
        InsetsListener bottomInsets = new InsetsListener(11);
        ZQ.m((LinearLayout) bottomBinding.bottomActions, bottomInsets);
        WallpaperDetailBinding viewBinding = this.binding;
        ct.c(viewBinding);
        ((ImageButton) viewBinding.btnBack).setOnClickListener(new DetailButtonListener(this, 0));
        ((MaterialButton) viewBinding.btnApply).setOnClickListener(new DetailButtonListener(this, 1));
        ((ImageButton) viewBinding.btnFavorite).setOnClickListener(new DetailButtonListener(this, 2));
        ((ImageButton) viewBinding.btnDownload).setOnClickListener(new DetailButtonListener(this, 3));
        ((ImageButton) viewBinding.btnShare).setOnClickListener(new DetailButtonListener(this, 4));
        // u assigns wallpaper from the arguments before any view is created, so this branch is
        // reached only if H runs without that step.
        Wallpaper current = this.wallpaper;
        if (current == null) {
            ct.P("wallpaper");
            throw null;
        }
        // The match is exact and case-sensitive, so the premium badge shows only for type "Locked"
        // and stays hidden for every other value, including "locked".
        int visibility = !ct.a(current.getType(), "Locked") ? View.GONE : View.VISIBLE;
        ((ImageView) viewBinding.ivPremiumBadge).setVisibility(visibility);
        Context context = i();
        YB.h(context,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        CG requests = Glide.get(context).n.d(this);
        Context requestContext = requests.k;
        Glide glide = requests.j;
        uG request = new uG(glide, requests, Bitmap.class, requestContext).b(CG.t);
        E2 strategy = B2.a;
        Wallpaper loaded = this.wallpaper;
        if (loaded == null) {
            ct.P("wallpaper");
            throw null;
        }
        String image = loaded.getImage();
        ct.f(image, "path");
        // The image path is appended with no separator, so it must be relative and must not start
        // with a slash. For example, "a.jpg" gives ".../public/storage/a.jpg".
        uG imageRequest = request.D("https://cdn.example/wallpaper/krishna/public/storage/".concat(image));
        imageRequest.B(new WallpaperLoadTarget(this), imageRequest);
        WallpaperDetailBinding iconBinding = this.binding;
        ct.c(iconBinding);
        ((ImageButton) iconBinding.btnFavorite).setImageResource(isFavorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_border);
    }

    public final void downloadWallpaper() {
        // The download works from the loaded bitmap rather than the URL, so it is refused until
        // the image load has produced one.
        if (wallpaperBitmap == null) {
            Toast.makeText(L(), "Wallpaper not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        WallpaperDetailBinding progressBinding = this.binding;
        ct.c(progressBinding);
        ((ProgressBar) progressBinding.progressBar).setVisibility(View.VISIBLE);
        WallpaperDetailBinding buttonBinding = this.binding;
        ct.c(buttonBinding);
        ((ImageButton) buttonBinding.btnDownload).setEnabled(false);
        T30.B(Rs.k(l()), Qi.b, new DownloadJob(this, null), 2);
    }

    public final void requestReview(int type) {
        if (wallpaperBitmap == null) {
            Toast.makeText(L(), "Wallpaper not loaded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        gI reviewManager = this.reviewManager;
        if (reviewManager == null) {
            ct.P("reviewManager");
            throw null;
        }
        k20 reviewClient = (k20) reviewManager.k;
        Object[] logArgs = {reviewClient.b};
        vh logger = k20.c;
        logger.d("requestInAppReview (%s)", logArgs);
        x70 service = reviewClient.a;
        E70 manager;
        // Without the Play Store service, a task that has already failed is built instead of
        // throwing. The completion listener therefore runs on both paths. With -1 absent from the
        // message map, the text is "Review Error(-1): ".
        if (service == null) {
            Object[] noArgs = new Object[0];
            if (Log.isLoggable("PlayCore", 6)) {
                vh.g(logger.j, "Play Store app is either not installed or not the official version", noArgs);
            }
            Locale locale = Locale.getDefault();
            Integer errorCode = -1;
            HashMap errorMessages = UU.a;
            Integer errorKey = -1;
            String message = String.format(locale, "Review Error(%d): %s", errorCode,
                    !errorMessages.containsKey(errorKey) ? ""
                    : (String) errorMessages.get(errorKey)
                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                    + (String) UU.b.get(errorKey) + ")");
            Status status = new Status(-1, message, null, null);
            HG error = new HG(status);
            manager = new E70();
            manager.j(error);
        } else {
            oN completion = new oN();
            k00 callback = new k00(reviewClient, completion, completion);
            Y30 bindTask = new Y30(service, completion, completion, callback);
            service.a().post(bindTask);
            manager = completion.a;
        }
        ct.e(manager, "requestReviewFlow(...)");
        // The listener only observes the review outcome. The apply job below starts right away and
        // does not wait for the review flow to finish.
        manager.a(new TaskCompleteListener(20, this));
        WallpaperDetailBinding progressBinding = this.binding;
        ct.c(progressBinding);
        ((ProgressBar) progressBinding.progressBar).setVisibility(View.VISIBLE);
        WallpaperDetailBinding buttonBinding = this.binding;
        ct.c(buttonBinding);
        ((MaterialButton) buttonBinding.btnApply).setEnabled(false);
        // type is passed through unchanged to the apply job, which decides which wallpaper target
        // it means.
        T30.B(Rs.k(l()), Qi.b, new ApplyWallpaperJob(type, null, this), 2);
    }

    public final void showSetAsDialog() {
        // The cached inflater is reused and created only once, on first need.
        LayoutInflater inflater = T;
        if (inflater == null) {
            inflater = z(null);
            T = inflater;
        }
        DialogSetWallpaperBinding dialogBinding = DialogSetWallpaperBinding.inflate(inflater);
        v8 dialog = new v8(L());
        dialog.setOnShowListener(new DialogShowListener(0));
        dialog.setContentView((LinearLayout) dialogBinding.root);

        ((LinearLayout) dialogBinding.setAsOptions).setVisibility(View.VISIBLE);
        ((LinearLayout) dialogBinding.defaultOptions).setVisibility(View.GONE);
        ((TextView) dialogBinding.tvTitle).setText("Set Wallpaper As");

        ((MaterialButton) dialogBinding.btnHome).setOnClickListener(new SetAsOptionListener(this, dialog, 4));
        ((MaterialButton) dialogBinding.btnLock).setOnClickListener(new SetAsOptionListener(this, dialog, 5));
        ((MaterialButton) dialogBinding.btnBoth).setOnClickListener(new SetAsOptionListener(this, dialog, 6));
        ((MaterialButton) dialogBinding.btnCancel).setOnClickListener(new DialogButtonListener(dialog, 1));
        dialog.show();
    }

    @Override
    public final void u(Bundle bundle) {
        super.u(bundle);
        Bundle args = this.o;
        // The fragment cannot work without arguments, and the "wallpaper" key must hold a
        // Wallpaper parcelable.
        if (args == null) throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        Parcelable parcelable = args.getParcelable("wallpaper");
        ct.c(parcelable);
        wallpaper = (Wallpaper) parcelable;
        SharedPreferences prefs = (SharedPreferences) preferences.getValue();
        Wallpaper current = wallpaper;
        if (current == null) {
            ct.P("wallpaper");
            throw null;
        }
        // Favorite state is stored per image path, and an image that has never been stored counts
        // as not favorite.
        isFavorite = prefs.getBoolean(current.getImage(), false);
        Context context = L();
        Context appContext = context.getApplicationContext();
        // The application context is preferred so the review client does not hold on to the
        // activity. The fragment's context is the fallback when that returns null.
        reviewManager = new gI(new k20(appContext != null ? appContext : context));
    }

    @Override
    public final View v(LayoutInflater inflater, ViewGroup container) {
        ct.f(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_wallpaper_detail, container, false);
        int i2 = R.id.bottomActions;
        LinearLayout actions;
        // i2 is updated before each lookup, so the exception below names the first required view
        // that is missing from the layout.
        if ((actions = (LinearLayout) aW.h(view, R.id.bottomActions)) != null) {
            i2 = R.id.btnApply;
            MaterialButton mb;
            if ((mb = (MaterialButton) aW.h(view, R.id.btnApply)) != null) {
                i2 = R.id.btnBack;
                ImageButton ib1;
                if ((ib1 = (ImageButton) aW.h(view, R.id.btnBack)) != null) {
                    i2 = R.id.btnDownload;
                    ImageButton ib2;
                    if ((ib2 = (ImageButton) aW.h(view, R.id.btnDownload)) != null) {
                        i2 = R.id.btnFavorite;
                        ImageButton ib3;
                        if ((ib3 = (ImageButton) aW.h(view, R.id.btnFavorite)) != null) {
                            i2 = R.id.btnInfo;
                            // btnInfo must exist in the layout but is not kept in the binding.
                            if ((ImageButton) aW.h(view, R.id.btnInfo) != null) {
                                i2 = R.id.btnShare;
                                ImageButton ib5;
                                if ((ib5 = (ImageButton) aW.h(view, R.id.btnShare)) != null) {
                                    i2 = R.id.ivPremiumBadge;
                                    ImageView i5;
                                    if ((i5 = (ImageView) aW.h(view, R.id.ivPremiumBadge)) != null) {
                                        i2 = R.id.ivWallpaper;
                                        ImageView i6;
                                        if ((i6 = (ImageView) aW.h(view, R.id.ivWallpaper)) != null) {
                                            i2 = R.id.progressBar;
                                            ProgressBar pb;
                                            if ((pb = (ProgressBar) aW.h(view, R.id.progressBar)) != null) {
                                                i2 = R.id.topBar;
                                                LinearLayout l;
                                                if ((l = (LinearLayout) aW.h(view, R.id.topBar)) != null) {
                                                    // The layout root must be a CoordinatorLayout, or
                                                    // this cast fails.
                                                    CoordinatorLayout c = (CoordinatorLayout) view;
                                                    WallpaperDetailBinding newBinding = new WallpaperDetailBinding();
                                                    newBinding.bottomActions = actions;
                                                    newBinding.btnApply = mb;
                                                    newBinding.btnBack = ib1;
                                                    newBinding.btnDownload = ib2;
                                                    newBinding.btnFavorite = ib3;
                                                    newBinding.btnShare = ib5;
                                                    newBinding.ivPremiumBadge = i5;
                                                    newBinding.ivWallpaper = i6;
                                                    newBinding.progressBar = pb;
                                                    newBinding.topBar = l;
                                                    binding = newBinding;
                                                    ct.e(c, "getRoot(...)");
                                                    return c;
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i2)));
    }

    @Override
    public final void x() {
        super.M = true;
        // The binding is cleared when the view goes away. Every use of it must come between v and
        // this call, which is why each access first goes through ct.c.
        binding = null;
    }
}
