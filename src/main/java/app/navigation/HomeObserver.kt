/*
 * Observes one of two sources for the home ringtones fragment, picked by mode. With 0 the value is
 * a NavigationController, which gets a DestinationListener built from the fragment's presenter.
 * Otherwise the value is a connectivity flag: it drives the network status bar and launches the
 * fragment's reconnect or disconnect work in its lifecycle scope.
 */
package app.navigation

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bestringtonesapps.smsringtones.R
import com.landetor.ringtones.ui.fragments.HomeRingtonesFragment
import kotlinx.coroutines.launch
import navigation.NavigationController
import viewmodel.DestinationListener

class HomeObserver(private val fragment: HomeRingtonesFragment, private val mode: Int) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (mode) {
            0 -> {
                val homeChannel = t as NavigationController
                val viewModel = fragment.presenter()
                homeChannel.addDestinationListener(DestinationListener(viewModel))
            }
            else -> {
                // A null flag is ignored.
                var isNetworkConnected = t as Boolean? ?: return
                if (isNetworkConnected) {
                    if (fragment.binding().networkStatusText.getVisibility() == View.VISIBLE && fragment.adLoader == null) {
                        fragment.binding().networkStatusText.setText(fragment.resources.getText(R.string.back_online_txt))
                        fragment.binding().networkStatusBar.setBackgroundColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.green
                            )
                        )
                        // The launched Job is kept in adLoader. While it is set, a later true
                        // value only hides the status text instead of running onReconnected again.
                        fragment.adLoader = fragment.lifecycleScope.launch { fragment.onReconnected() }
                    } else fragment.binding().networkStatusText.setVisibility(View.GONE)
                } else {
                    // Each false value launches onDisconnected again.
                    fragment.lifecycleScope.launch { fragment.onDisconnected() }
                }
            }
        }

    }

}
