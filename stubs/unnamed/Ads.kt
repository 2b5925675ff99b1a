/*
 * Stand-in for the ad service's interstitial classes: there is never an ad, and load hands straight on to
 * the callback so that the flow goes on.
 */
package unnamed

import android.content.Context

class AdRequestOptions(val flags: Int)

class AdLoadRequest(val options: AdRequestOptions)

class AdInterstitial {
    companion object {
        fun load(context: Context, adUnitId: String, request: AdLoadRequest, onDone: () -> Unit) = onDone()
    }
}
