/*
 * Publishes whether the device is online, and tracks changes only while it has active observers.
 * onActive seeds the value at once from the active network info, then registers a
 * NetworkCallbackAdapter of kind 1 on the default network. onInactive unregisters that callback,
 * and later updates are posted from the callback thread.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData

class ConnectivityLiveData(
    private val context: Context
) : MutableLiveData<Boolean>() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkRequest = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)

    private lateinit var connectivityManagerCallback: NetworkCallbackAdapter

    /**
     * Needs onActive to have run first, because the lateinit callback is only assigned there.
     */
    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(connectivityManagerCallback)
    }

    override fun onActive() {
        val networkInfo = connectivityManager.activeNetworkInfo
        // onActive runs on the main thread, so setting value directly is allowed here, unlike in
        // the callback.
        this.value = networkInfo != null && networkInfo.isConnected
        // A new callback is made on each activation, since ConnectivityManager refuses to register
        // a callback that is already registered.
        this.connectivityManagerCallback = NetworkCallbackAdapter(this, 1)
        connectivityManager.registerDefaultNetworkCallback(connectivityManagerCallback)
    }
}
