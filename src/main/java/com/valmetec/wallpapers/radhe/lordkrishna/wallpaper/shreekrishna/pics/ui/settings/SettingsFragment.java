/*
 * Drives a settings screen that loads remote data when the device is online and shows an offline
 * card otherwise. onCreateView checks that every required child of the layout exists and keeps
 * most of them in a SettingsHolder binding. onViewCreated gets a SettingsHolder manager from
 * SettingsHolder.Companion.getInstance and observes three of its LiveData fields with the view's
 * lifecycle. It also sets up pull-to-refresh, a retry button and four cards. Loading goes through
 * loadSettings, which either calls SettingsHolder.load or falls back to showOfflineState;
 * onViewCreated assigns the manager before it can call loadSettings.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R;

import kotlin.jvm.internal.Intrinsics;
import unnamed.BaseFragment;
import unnamed.ObserverWrapper;
import unnamed.RefreshHandler;
import unnamed.SettingsClickHandler;
import unnamed.SettingsHolder;
import unnamed.SettingsObserver;

public final class SettingsFragment extends BaseFragment {

    /**
     * The view binding. It is present from onCreateView until onDestroyView, and every method that
     * touches views assumes it is set.
     */
    public SettingsHolder binding;
    /**
     * Assigned at the start of onViewCreated. loadSettings and the later steps of onViewCreated
     * read it, and a read before the assignment throws the uninitialized-property error.
     */
    public SettingsHolder settingsManager;

    /**
     * Only calls the super method; nothing else happens on start.
     */
    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view) {
	    Intrinsics.checkNotNullParameter(view, "view");
	    Context context = requireContext();
        SettingsHolder settingsManager = SettingsHolder.Companion.getInstance(context);
        this.settingsManager = settingsManager;

        // Observers are bound to the view lifecycle, not the fragment's. LiveData removes them
        // when the view is destroyed, so they do not run after onDestroyView nulls the binding.
        LifecycleOwner owner = getViewLifecycleOwner();
        SettingsObserver networkCallback = new SettingsObserver(this, 0);
        ObserverWrapper networkObserver = new ObserverWrapper(networkCallback, 2);
        ((LiveData) settingsManager.networkData).observe(owner, networkObserver);

        SettingsHolder settingsManager1 = this.settingsManager;
        if (settingsManager1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
	        throw null;
        }
        LifecycleOwner owner1 = getViewLifecycleOwner();
        SettingsObserver errorCallback = new SettingsObserver(this, 1);
        ObserverWrapper errorObserver = new ObserverWrapper(errorCallback, 2);
        ((LiveData) settingsManager1.moreAppsCardOrErrors).observe(owner1, errorObserver);

        SettingsHolder settingsManager2 = this.settingsManager;
        if (settingsManager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
	        throw null;
        }
        LifecycleOwner owner2 = getViewLifecycleOwner();
        SettingsObserver progressCallback = new SettingsObserver(this, 2);
        ObserverWrapper progressObserver = new ObserverWrapper(progressCallback, 2);
        ((LiveData) settingsManager2.scrollViewOrProgress).observe(owner2, progressObserver);

        SettingsHolder binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // A pull on the refresh layout goes to a RefreshHandler built with this fragment.
        RefreshHandler refreshListener = new RefreshHandler(14, this);
        ((SwipeRefreshLayout) binding.refreshLayout).setOnRefreshListener(refreshListener);

        SettingsHolder binding1 = this.binding;
        Intrinsics.checkNotNull(binding1);
        // The retry button and each of the four cards get their own SettingsClickHandler. Every
        // one holds this fragment and is told apart by its second argument.
        SettingsClickHandler retryClick = new SettingsClickHandler(this, 0);
        ((MaterialButton) binding1.retryButton).setOnClickListener(retryClick);

        SettingsHolder binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        SettingsClickHandler moreAppsClick = new SettingsClickHandler(this, 1);
        ((MaterialCardView) binding2.moreAppsCardOrErrors).setOnClickListener(moreAppsClick);

        SettingsHolder binding3 = this.binding;
        Intrinsics.checkNotNull(binding3);
        SettingsClickHandler privacyClick = new SettingsClickHandler(this, 2);
        ((MaterialCardView) binding3.privacyCard).setOnClickListener(privacyClick);
        SettingsClickHandler rateClick = new SettingsClickHandler(this, 3);
        ((MaterialCardView) binding3.rateCard).setOnClickListener(rateClick);
        SettingsClickHandler shareClick = new SettingsClickHandler(this, 4);
        ((MaterialCardView) binding3.shareCard).setOnClickListener(shareClick);

        SettingsHolder settingsManager3 = this.settingsManager;
        if (settingsManager3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
	        throw null;
        }
        // Loads only when networkData has no value yet. If the manager already holds a value, a
        // new observer receives that latest value from LiveData, and no fetch starts here.
        if (((LiveData) settingsManager3.networkData).getValue() == null) {
            loadSettings();
        }
    }

    /**
     * Needs settingsManager, and on the offline path the binding too, so it is only valid while
     * the view exists.
     */
    public final void loadSettings() {
        SettingsHolder settingsManager = this.settingsManager;
        if (settingsManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
	        throw null;
        }
        // Offline: shows the offline card, ends any running refresh animation and returns without
        // calling load.
        if (!settingsManager.isNetworkAvailable()) {
            showOfflineState();
            SettingsHolder binding = this.binding;
            Intrinsics.checkNotNull(binding);
            ((SwipeRefreshLayout) binding.refreshLayout).setRefreshing(false);
            return;
        }
        SettingsHolder settingsManager1 = this.settingsManager;
        if (settingsManager1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsManager");
	        throw null;
        }
        // Online: hands the work to SettingsHolder.load with the manager. This method changes no
        // views on this path.
        SettingsHolder.load(settingsManager1);
    }

    /**
     * Opens the address with whatever app handles ACTION_VIEW. Any exception from parsing or
     * starting, such as ActivityNotFoundException when no app can handle it, ends in a short toast
     * instead of a crash.
     */
    public final void openLink(String url) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
	        Toast.makeText(requireContext(), "Could not open link", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the offline card, stops the refresh spinner and hides the scroll view. Nothing in this
     * method shows the scroll view again or hides the card.
     */
    public final void showOfflineState() {
        SettingsHolder binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ((CardView) binding.noInternetLayout).setVisibility(View.VISIBLE);
        SettingsHolder binding1 = this.binding;
        Intrinsics.checkNotNull(binding1);
        ((SwipeRefreshLayout) binding1.refreshLayout).setRefreshing(false);
        SettingsHolder binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        ((NestedScrollView) binding2.scrollViewOrProgress).setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
	    Intrinsics.checkNotNullParameter(inflater, "inflater");
	    View view = inflater.inflate(R.layout.fragment_settings, group, false);
	    // id tracks each lookup in turn, so the exception names the first missing child. For
	    // example, with the rate card absent, id is R.id.cardRate and the message ends with that
	    // resource's name.
	    int id = R.id.btnRetry;
	    MaterialButton retryButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnRetry);
        if (retryButton != null) {
	        id = R.id.cardMoreApps;
	        MaterialCardView moreAppsCard = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.cardMoreApps);
	        if (moreAppsCard != null) {
		        id = R.id.cardPrivacy;
		        MaterialCardView privacyCard = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.cardPrivacy);
		        if (privacyCard != null) {
			        id = R.id.cardRate;
			        MaterialCardView rateCard = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.cardRate);
			        if (rateCard != null) {
				        id = R.id.cardShare;
				        MaterialCardView shareCard = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.cardShare);
				        if (shareCard != null) {
					        id = R.id.container_banner;
					        // The banner container, the no-internet image and both no-internet
					        // texts must exist or inflation fails here. Only the other views go
					        // into the binding.
					        LinearLayout bannerContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.container_banner);
					        if (bannerContainer != null) {
						        id = R.id.imgNoInternet;
						        ImageView imgNoInternet = (ImageView) ViewBindings.findChildViewById(view, R.id.imgNoInternet);
						        if (imgNoInternet != null) {
							        id = R.id.layoutNoInternet;
							        CardView noInternetLayout = (CardView) ViewBindings.findChildViewById(view, R.id.layoutNoInternet);
							        if (noInternetLayout != null) {
								        id = R.id.settingScrollView;
								        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, R.id.settingScrollView);
								        if (scrollView != null) {
									        // The root itself is the SwipeRefreshLayout. It is
									        // cast only after the scroll view is found, and a
									        // different root type throws a ClassCastException.
									        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view;
									        id = R.id.tvNoInternetDesc;
									        TextView noInternetDesc = (TextView) ViewBindings.findChildViewById(view, R.id.tvNoInternetDesc);
									        if (noInternetDesc != null) {
										        id = R.id.tvNoInternetTitle;
										        TextView noInternetTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvNoInternetTitle);
										        if (noInternetTitle != null) {
                                                    // The refresh layout is passed twice: once as the
                                                    // root and once as the refresh control that the
                                                    // other methods use.
                                                    binding = new SettingsHolder(refreshLayout, retryButton, moreAppsCard, privacyCard, rateCard, shareCard, noInternetLayout, scrollView, refreshLayout);
											        Intrinsics.checkNotNullExpressionValue(refreshLayout, "getRoot(...)");
											        return refreshLayout;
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
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference releases the destroyed views. After this, showOfflineState and
        // the offline path of loadSettings would fail their null checks until a new view is
        // created.
        this.binding = null;
    }
}
