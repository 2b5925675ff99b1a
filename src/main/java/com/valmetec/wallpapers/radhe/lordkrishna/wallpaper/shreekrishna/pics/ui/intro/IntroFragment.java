package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.intro;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import unnamed.AdapterBase;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.CollectionUtils;
import unnamed.FragmentClickListener;
import unnamed.InsetsCompat;
import unnamed.InsetsControllerApi20;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.IntroBinding;
import unnamed.IntroPage;
import unnamed.IntroPageCallback;
import unnamed.IntroPagerAdapter;
import unnamed.IntroPreferences;
import unnamed.MediatorDataObserver;
import unnamed.NullChecks;
import unnamed.PagerTabSelectedListener;
import unnamed.SoftKeyboardController;
import unnamed.TabMediator;
import unnamed.TabPageChangeCallback;
import unnamed.ViewCallbacks;
import unnamed.ViewFinder;
import unnamed.ViewStateRegistry;

/**
 * Onboarding screen with three swipeable pages, tab dots kept in step with the pager, and a
 * get-started button.
 */
public final class IntroFragment extends BaseFragment {
    public IntroBinding binding;

    public IntroPreferences introPreferences;

    @Override
    public final void onViewCreated(View view) {
	    NullChecks.checkParameterIsNotNull(view, "view");
	    Context context = requireContext();
        // Built again on every view creation, from the current context.
        introPreferences = new IntroPreferences(context);
        IntroBinding binding = this.binding;
        NullChecks.checkNotNull(binding);
        ViewCallbacks insetsListener = new ViewCallbacks(23);
        WeakHashMap tags = ViewStateRegistry.viewMap;
        InsetsCompat.setOnApplyWindowInsetsListener((ConstraintLayout) binding.root, insetsListener);

        Window window = requireActivity().getWindow();
        window.setStatusBarColor(AppUtils.getColor(requireContext(), R.color.white));
        View decorView = window.getDecorView();
        SoftKeyboardController decorCompat = new SoftKeyboardController(decorView);

        // Checks run from the highest API level down and the first match wins. For example, API 33
        // gets the Api30 controller, and API 22 falls through to Api20. Light bars mean dark
        // icons, which suit the white bar set above.
        int sdkInt = Build.VERSION.SDK_INT;
        (sdkInt >= 35 ? new InsetsControllerApi35(window, decorCompat) : sdkInt >= 30 ? new InsetsControllerApi30(window, decorCompat) : sdkInt >= 26 ? new InsetsControllerApi26(window, decorCompat) : sdkInt >= 23 ? new InsetsControllerApi23(window, decorCompat) : new InsetsControllerApi20(window, decorCompat)).setLightStatusBars(true);

        window.setNavigationBarColor(AppUtils.getColor(requireContext(), R.color.white));
        // A new controller is built for the navigation bar. It follows the same SDK ladder as the
        // status bar.
        View decorView1 = window.getDecorView();
        SoftKeyboardController decorCompat1 = new SoftKeyboardController(decorView1);

        int sdkInt1 = Build.VERSION.SDK_INT;
        (sdkInt1 >= 35 ? new InsetsControllerApi35(window, decorCompat1) : sdkInt1 >= 30 ? new InsetsControllerApi30(window, decorCompat1) : sdkInt1 >= 26 ? new InsetsControllerApi26(window, decorCompat1) : sdkInt1 >= 23 ? new InsetsControllerApi23(window, decorCompat1) : new InsetsControllerApi20(window, decorCompat1)).setLightNavigationBars(true);

	    // List order sets both the swipe order and the dot order. Three entries give three tabs.
	    List pages = CollectionUtils.listOf(new IntroPage[]{new IntroPage(R.drawable.img_intro_1, "Bring Krishna’s Grace to Your Screen 🦚", "Adorn your device with beautiful HD wallpapers of Lord Krishna, capturing his charm, wisdom, and divinity."), new IntroPage(R.drawable.img_intro_2, "Wallpapers for Every Spiritual Mood 🎵", "Explore a collection ranging from vibrant festival scenes to peaceful moments by the Yamuna, all dedicated to Krishna."), new IntroPage(R.drawable.img_intro_3, "Fresh Inspirations Every Day 🌸", "Enjoy new Krishna wallpapers added daily—perfect for deepening your devotion and uplifting your spirit.")});

        IntroPagerAdapter pagerAdapter = new IntroPagerAdapter(pages);
        IntroBinding binding1 = this.binding;
        NullChecks.checkNotNull(binding1);
        ((ViewPager2) binding1.viewPager).setAdapter(pagerAdapter);

        IntroBinding binding2 = this.binding;
        NullChecks.checkNotNull(binding2);

        IntroBinding binding3 = this.binding;
        NullChecks.checkNotNull(binding3);

        ViewCallbacks tabConfigurator = new ViewCallbacks(24);
        TabLayout tabLayout = (TabLayout) binding2.dotsIndicator;
        ViewPager2 viewPager = (ViewPager2) binding3.viewPager;
        // Links the dots indicator with the pager.
        TabMediator mediator = new TabMediator(tabLayout, viewPager, tabConfigurator);
        // Attach rules: a mediator attaches only once, and only after the pager has an adapter.
        // The setAdapter call above must therefore come before this point.
        if (mediator.attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        // The pager's current adapter is captured here. Later adapter changes on the pager are not
        // seen by this mediator.
        if ((mediator.adapter = viewPager.getAdapter()) == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        mediator.attached = true;
        // Pager swipes move the dots. The listener below makes tab taps move the pager, which
        // syncs both directions.
        TabPageChangeCallback pageChangeCallback = new TabPageChangeCallback(tabLayout);
        ((ArrayList) viewPager.mExternalPageChangeCallbacks.mCallbacks).add(pageChangeCallback);
        PagerTabSelectedListener tabSelectedListener = new PagerTabSelectedListener(viewPager);
        ArrayList selectedListeners = tabLayout.selectedListeners;
        // The contains check stops a second registration of an equal listener.
        if (!selectedListeners.contains(tabSelectedListener)) {
            selectedListeners.add(tabSelectedListener);
        }
        // Rebuilds the tabs when the adapter's data changes.
        MediatorDataObserver dataObserver = new MediatorDataObserver(1, mediator);
        ((AdapterBase) mediator.adapter).dataObservable.registerObserver(dataObserver);
        mediator.populateTabs();
        // Starts the indicator on the pager's current page and not on tab 0.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0.0F, true, true, true);

        IntroBinding binding4 = this.binding;
        NullChecks.checkNotNull(binding4);
        FragmentClickListener nextClick = new FragmentClickListener(4, this);
        ((MaterialButton) binding4.btnGetStarted).setOnClickListener(nextClick);

        IntroBinding binding5 = this.binding;
        NullChecks.checkNotNull(binding5);
        // Added to the same callback list as the mediator's page callback, after it.
        IntroPageCallback pageCallback = new IntroPageCallback(this);
        ((ArrayList) ((ViewPager2) binding5.viewPager).mExternalPageChangeCallbacks.mCallbacks).add(pageCallback);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
	    NullChecks.checkParameterIsNotNull(inflater, "inflater");
	    View view = inflater.inflate(R.layout.fragment_intro, group, false);
	    // id always names the view being looked up, so the exception reports the first missing
	    // one.
	    int id = R.id.btnGetStarted;
	    MaterialButton button = (MaterialButton) ViewFinder.findChildViewById(view, R.id.btnGetStarted);
        if (button != null) {
	        id = R.id.dotsIndicator;
	        TabLayout dotsIndicator = (TabLayout) ViewFinder.findChildViewById(view, R.id.dotsIndicator);
	        if (dotsIndicator != null) {
		        // The layout root must be a ConstraintLayout, or this cast throws.
		        ConstraintLayout root = (ConstraintLayout) view;
		        id = R.id.viewPager;
		        ViewPager2 pager = (ViewPager2) ViewFinder.findChildViewById(view, R.id.viewPager);
		        if (pager != null) {
                    binding = new IntroBinding();
                    binding.btnGetStarted = button;
                    binding.dotsIndicator = dotsIndicator;
                    binding.root = root;
                    binding.viewPager = pager;
			        NullChecks.checkExpressionValueIsNotNull(root, "getRoot(...)");
			        return root;
		        }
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
