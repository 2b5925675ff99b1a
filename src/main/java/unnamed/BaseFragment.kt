/*
 * Lets screens override short forms of onCreateView and onViewCreated that drop
 * savedInstanceState. The framework versions are final and only forward to them.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A Fragment whose screens build their view from (inflater, container) and set it up from (view). */
abstract class BaseFragment : Fragment() {
    /**
     * With the default null view, a screen that does not override this shows nothing.
     */
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    open fun onViewCreated(view: View) {}

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        onCreateView(inflater, container)

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) = onViewCreated(view)
}
