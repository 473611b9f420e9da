package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.work.o_2
import app.ignite.storage.NetworkStateStore

/**
 * Kind selects the owner type. Kinds 0 and 1 expect a ConnectivityLiveData and any other kind a
 * NetworkStateStore; a mismatched owner fails the cast.
 */
internal class NetworkCallbackAdapter(
    private val owner: Any,
    private val kind: Int
) : ConnectivityManager.NetworkCallback() {
    override fun onLost(network: Network) {
        when (this.kind) {
            0 -> (this.owner as ConnectivityLiveData).i(false)
            1 -> (this.owner as ConnectivityLiveData).i(false)
            else -> {
                o_2.c().a(NetworkStateStore.TAG, "Network connection lost")
                val store = this.owner as NetworkStateStore
                // The store reports its own re-read state rather than anything taken from the lost
                // network.
                store.reportState(store.currentState())
            }
        }
    }

    override fun onAvailable(network: Network) {
        // Only kind 0 reports true on availability, while kind 1 waits for the capability check
        // below.
        when (this.kind) {
            0 -> (this.owner as ConnectivityLiveData).i(true)
            else -> super.onAvailable(network)
        }
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        when (this.kind) {
            1 -> {
                val liveData = this.owner as ConnectivityLiveData
                // True is reported only when both capabilities are present; a change that drops
                // them reports nothing.
                if (networkCapabilities.hasCapability(12) &&
                    networkCapabilities.hasCapability(16)
                ) {
                    liveData.i(true)
                }
            }
            2 -> {
                o_2.c().a(
                    NetworkStateStore.TAG,
                    String.format("Network capabilities changed: %s", networkCapabilities)
                )
                val store = this.owner as NetworkStateStore
                store.reportState(store.currentState())
            }
            else -> super.onCapabilitiesChanged(network, networkCapabilities)
        }
    }
}
