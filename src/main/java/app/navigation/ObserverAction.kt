package app.navigation

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.state.UiState
import com.landetor.core.database.ringtones.relations.RingtoneFullData
import com.landetor.ringtones.ui.fragments.FavoritesFragment
import com.landetor.ringtones.ui.fragments.GoProFragment
import viewmodels.FavoritesMappers

/** An observer of a ringtones screen; kind picks the screen it casts to and what it does. */
class ObserverAction(private val fragment: Fragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            // The favorites: the list, or the empty state when there are none
            6 -> {
                val favoritesFragment = fragment as FavoritesFragment
                @Suppress("UNCHECKED_CAST")
                val favorites = FavoritesMappers.favoritesMapper.apply(value as List<RingtoneFullData>)
                favoritesFragment.viewAdapter.submitList(favorites)
                favoritesFragment.viewBinding.emptyList.root.visibility = if (favorites.isEmpty()) View.VISIBLE else View.GONE
                favoritesFragment.viewBinding.content.root.visibility = if (favorites.isEmpty()) View.GONE else View.VISIBLE
            }
            // A row's action or an ad: the rows show it
            7, 9 -> (fragment as FavoritesFragment).viewAdapter.notifyDataSetChanged()
            // The go-pro screen closes, as its close button does, once the user is premium.
            10 -> if (value == true) (fragment as GoProFragment).eventViewModel.navigationEvent.value = UiState.CLOSE_GO_PRO
        }
    }
}
