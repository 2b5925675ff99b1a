/*
 * Runs a three-page onboarding pager with a dots indicator and a start button. onCreateView
 * inflates the layout, checks for the button, the indicator and the pager, and stores them in a
 * binding. onViewCreated builds IntroPreferences, installs an insets listener, and paints both
 * system bars white with dark icons. It then fills the pager and connects the indicator, the
 * button and a page-change callback. The adapter must be on the pager before the mediator
 * attaches, and the binding is valid only until onDestroyView clears it.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.BaseFragment;
import unnamed.FragmentClickListener;
import unnamed.IntroBinding;
import unnamed.IntroPage;
import unnamed.IntroPageCallback;
import unnamed.IntroPagerAdapter;
import unnamed.IntroPreferences;
import unnamed.ViewCallbacks;

public final class IntroFragment extends BaseFragment {
    /**
     * Filled in onCreateView and cleared in onDestroyView. onViewCreated reads it several times
     * and fails fast through checkNotNull if it is null.
     */
    public IntroBinding binding;

    /**
     * Rebuilt from the current context on every onViewCreated, so each new view gets a new
     * instance.
     */
    public IntroPreferences introPreferences;

    @Override
    public final void onViewCreated(View view) {
	    Intrinsics.checkNotNullParameter(view, "view");
	    Context context = requireContext();
        introPreferences = new IntroPreferences(context);
        IntroBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ViewCallbacks insetsListener = new ViewCallbacks(23);
        // Window insets that reach the root go to this listener, not to the default handling.
        ViewCompat.setOnApplyWindowInsetsListener((ConstraintLayout) binding.root, insetsListener);

        // These colors and icon styles change the host activity's window, not just this fragment's
        // views. They stay after this fragment leaves unless something else resets them.
        Window window = requireActivity().getWindow();
        window.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.white));
        View decorView = window.getDecorView();
        // The compat controller picks the way for the running platform level. Light bars mean dark
        // icons, which suit the white bar set above.
        new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(true);

        window.setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.white));
        // A new controller is built for the navigation bar. It follows the same two steps as the
        // status bar.
        View navigationDecorView = window.getDecorView();
        new WindowInsetsControllerCompat(window, navigationDecorView).setAppearanceLightNavigationBars(true);

	    // Each page holds a drawable, a title and a description. The list order is the swipe
	    // order, and its three entries give the indicator three dots through the mediator below.
	    List pages = CollectionsKt.listOf(new IntroPage[]{new IntroPage(R.drawable.img_intro_1, "Bring Krishna’s Grace to Your Screen 🦚", "Adorn your device with beautiful HD wallpapers of Lord Krishna, capturing his charm, wisdom, and divinity."), new IntroPage(R.drawable.img_intro_2, "Wallpapers for Every Spiritual Mood 🎵", "Explore a collection ranging from vibrant festival scenes to peaceful moments by the Yamuna, all dedicated to Krishna."), new IntroPage(R.drawable.img_intro_3, "Fresh Inspirations Every Day 🌸", "Enjoy new Krishna wallpapers added daily—perfect for deepening your devotion and uplifting your spirit.")});

        // The adapter receives this fixed list, so adding or removing a page means editing the
        // list above.
        IntroPagerAdapter pagerAdapter = new IntroPagerAdapter(pages);
        IntroBinding binding1 = this.binding;
        Intrinsics.checkNotNull(binding1);
        ((ViewPager2) binding1.viewPager).setAdapter(pagerAdapter);

        IntroBinding binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);

        IntroBinding binding3 = this.binding;
        Intrinsics.checkNotNull(binding3);

        // Passed to the mediator as its per-tab setup, which the mediator calls for each page when
        // it builds the tabs.
        ViewCallbacks tabConfigurator = new ViewCallbacks(24);
        TabLayout tabLayout = (TabLayout) binding2.dotsIndicator;
        ViewPager2 viewPager = (ViewPager2) binding3.viewPager;
        // Links the dots indicator with the pager.
        // Attach rules: a mediator attaches only once, and only after the pager has an adapter.
        // The setAdapter call above must therefore come before this point.
        new TabLayoutMediator(tabLayout, viewPager, tabConfigurator).attach();

        IntroBinding binding4 = this.binding;
        Intrinsics.checkNotNull(binding4);
        // The start button's clicks go to a FragmentClickListener built with this fragment.
        FragmentClickListener nextClick = new FragmentClickListener(4, this);
        ((MaterialButton) binding4.btnGetStarted).setOnClickListener(nextClick);

        IntroBinding binding5 = this.binding;
        Intrinsics.checkNotNull(binding5);
        // Each page change is reported to an IntroPageCallback built with this fragment. It is
        // registered after the adapter is set.
        IntroPageCallback pageCallback = new IntroPageCallback(this);
        ((ViewPager2) binding5.viewPager).registerOnPageChangeCallback(pageCallback);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
	    Intrinsics.checkNotNullParameter(inflater, "inflater");
	    View view = inflater.inflate(R.layout.fragment_intro, group, false);
	    // id tracks the view being looked up, so the exception names the first missing one. For
	    // example, a layout without dotsIndicator fails with that resource's name.
	    int id = R.id.btnGetStarted;
	    MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnGetStarted);
        if (button != null) {
	        id = R.id.dotsIndicator;
	        TabLayout dotsIndicator = (TabLayout) ViewBindings.findChildViewById(view, R.id.dotsIndicator);
	        if (dotsIndicator != null) {
		        // The root is cast before the pager lookup. A root that is not a ConstraintLayout
		        // therefore throws a ClassCastException even when all three children exist.
		        ConstraintLayout root = (ConstraintLayout) view;
		        id = R.id.viewPager;
		        ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(view, R.id.viewPager);
		        if (pager != null) {
                    // The binding is built only after all three children are found, so a partly
                    // filled binding is never stored.
                    binding = new IntroBinding();
                    binding.btnGetStarted = button;
                    binding.dotsIndicator = dotsIndicator;
                    binding.root = root;
                    binding.viewPager = pager;
			        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
			        return root;
		        }
	        }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference lets the destroyed view be released. The next onViewCreated works
        // on the binding made by the next onCreateView.
        this.binding = null;
    }
}
