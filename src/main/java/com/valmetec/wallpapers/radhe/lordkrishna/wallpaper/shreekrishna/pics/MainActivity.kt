/*
 * Hosts the navigation graph and picks its start from IntroPreferences before the graph is set. It
 * ties the bottom bar to the graph both ways: a tap navigates to the destination that has the
 * item's id, and each destination change checks the matching item and hides the bar on the intro
 * and detail screens.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import unnamed.IntroPreferences

/** The start: the intro until it was seen, then Home; a bottom bar between the four tabs. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.navigation.nav_graph)
        // The start destination must be set before the graph is assigned, because assigning the
        // graph navigates to its start at once.
        graph.setStartDestination(if (IntroPreferences(this).isIntroSeen) R.id.nav_home else R.id.introFragment)
        navController.graph = graph

        val bottomNav = findViewById<BottomNavigationView>(R.id.bottomNav)
        bottomNav.setOnItemSelectedListener { item ->
            val options = NavOptions.Builder().setPopUpTo(R.id.nav_home, false).setLaunchSingleTop(true).build()
            navController.navigate(item.itemId, null, options)
            true
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNav.isVisible = destination.id != R.id.introFragment && destination.id != R.id.wallpaperDetailFragment
            // Destinations without a tab, such as the detail screen, find no item and leave the
            // checked item as it is.
            bottomNav.menu.findItem(destination.id)?.isChecked = true
        }
    }
}
