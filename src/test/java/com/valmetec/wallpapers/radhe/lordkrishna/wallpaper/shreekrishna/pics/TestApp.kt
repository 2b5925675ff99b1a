/*
 * Holds what every test shares: one stub server for the JVM, a switch that gives the active
 * network internet, and start(), which points the app at the server and sets the intro flag before
 * building MainActivity. waitFor pumps the main looper and sleeps until a condition holds. The
 * extensions below read the current destination and fragment from the nav host.
 */
package com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.ApiClient
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.WallpaperServer
import unnamed.IntroPreferences
import java.time.Duration

/** What the tests share: the stub server, the network, the app's start and a short bounded wait. */
object TestApp {
    /**
     * Lazy, so the server starts on first use and every test in the run shares it.
     */
    val server by lazy { WallpaperServer() }

    val context: Application get() = RuntimeEnvironment.getApplication()

    fun online() {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    fun start(introSeen: Boolean = true, online: Boolean = true): MainActivity {
        // Set before the activity is built so that its first requests already go to the stub.
        ApiClient.baseUrl = server.url()
        if (online) online()
        IntroPreferences(context).isIntroSeen = introSeen
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun waitFor(condition: () -> Boolean) {
        // Each of the 300 rounds runs main-looper tasks due within 10 ms, then sleeps 10 ms so
        // background threads such as network calls can finish: at least 3 seconds of real time in
        // all.
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertTrue("condition not met in time", condition())
    }
}

val MainActivity.nav: NavController
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController

val MainActivity.screen: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments.last()

/** Whether the destination id is the current one and its screen is up. */
fun MainActivity.shows(id: Int): Boolean {
    val destination = nav.currentDestination as FragmentNavigator.Destination
    // The class name and resumed state are checked too, because the destination can change before
    // its fragment is added and resumed.
    return destination.id == id && screen.javaClass.name == destination.className && screen.isResumed
}

fun MainActivity.openTab(id: Int) {
    findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = id
    TestApp.waitFor { shows(id) }
}
