package a4

import androidx.lifecycle.Observer
import app.storage.CacheViewModel
import com.landetor.classes.ui.fragment.SettingsFragment

/** Shows the cache size again after the cache was cleared. */
class CacheClearedObserver(private val fragment: SettingsFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.viewBinding.cacheLabel.text = CacheViewModel.getCacheSize(fragment.requireContext())
    }
}
