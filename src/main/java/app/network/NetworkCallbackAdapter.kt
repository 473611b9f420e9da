/*
 * Turns default-network callbacks into true or false posts on a ConnectivityLiveData. postValue is
 * used because these callbacks are not on the main thread.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Kinds 0 and 1 report to a ConnectivityLiveData; callbacks arrive off the main thread.
 */
internal class NetworkCallbackAdapter(
    private val owner: ConnectivityLiveData,
    private val kind: Int
) : ConnectivityManager.NetworkCallback() {
    /**
     * Both kinds report false when the network is lost.
     */
    override fun onLost(network: Network) {
        when (this.kind) {
            0 -> this.owner.postValue(false)
            1 -> this.owner.postValue(false)
        }
    }

    /**
     * For kind 1 this defers to the base class, so availability alone posts nothing. That kind
     * waits for onCapabilitiesChanged to confirm real internet access.
     */
    override fun onAvailable(network: Network) {
        when (this.kind) {
            0 -> this.owner.postValue(true)
            else -> super.onAvailable(network)
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        when (this.kind) {
            1 -> {
                // Example: a network that reports INTERNET but not VALIDATED posts nothing, so the
                // previous value stays in place.
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    this.owner.postValue(true)
                }
            }
            else -> super.onCapabilitiesChanged(network, networkCapabilities)
        }
    }
}
