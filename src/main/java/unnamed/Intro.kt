/*
 * Runs the onboarding: a pager of IntroPage slides and a Get Started button shown only on the last
 * slide. The button sets a flag in the intro preferences, and MainActivity reads that flag to
 * choose Home as the start.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.intro.IntroFragment

data class IntroPage(val drawable: Int, val title: String, val description: String)

/** Remembers whether the intro was seen; the start opens Home once it was. */
class IntroPreferences(context: Context) {
    /**
     * A preferences file of its own, separate from favorites, with one key, seen, which defaults
     * to false.
     */
    private val preferences = context.getSharedPreferences("intro", Context.MODE_PRIVATE)

    var isIntroSeen: Boolean
        get() = preferences.getBoolean("seen", false)
        set(value) = preferences.edit().putBoolean("seen", value).apply()
}

/** Get Started: records the intro as seen and opens Home with the intro off the back stack. */
class FragmentClickListener(tag: Int, private val fragment: IntroFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.introPreferences.isIntroSeen = true
        NavHostFragment.findNavController(fragment)
            .navigate(R.id.nav_home, null, NavOptions.Builder().setPopUpTo(R.id.introFragment, true).build())
    }
}

/** Shows Get Started on the last page only. */
class IntroPageCallback(private val fragment: IntroFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val binding = fragment.binding ?: return
        // For example, with three pages position 2 is the last. INVISIBLE rather than GONE keeps
        // the button's space, so the layout does not shift.
        val last = position == (binding.viewPager as ViewPager2).adapter!!.itemCount - 1
        binding.btnGetStarted!!.visibility = if (last) View.VISIBLE else View.INVISIBLE
    }
}

/** 23: the root takes the system bar insets as padding; 24: the dots need nothing per tab. */
class ViewCallbacks(tag: Int) : OnApplyWindowInsetsListener, TabLayoutMediator.TabConfigurationStrategy {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    /**
     * TabLayoutMediator needs a strategy; leaving the tabs unlabeled lets them act as the dots.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {}
}
