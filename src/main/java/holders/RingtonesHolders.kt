/*
 * Binds the three row kinds of the ringtone lists to their data-binding layouts. Category rows
 * store the tapped category id in shared preferences, then navigate to the ringtone list. Ringtone
 * rows toggle favorites, preview through the player view model and open a single ringtone with its
 * data in the arguments. Label rows only hold their binding.
 */
package holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import bindings.CategoryListItemBinding
import bindings.RingtoneListItemBinding
import bindings.SearchLabelListItemBinding
import com.bestringtonesapps.smsringtones.R
import com.landetor.common.ui.constants.CategoryLockTypeEnum
import com.landetor.core.database.ringtones.relations.CategoryFullData
import com.landetor.core.database.ringtones.relations.RingtoneFullData
import viewmodels.RingtonesListViewModel
import viewmodels.RingtonesPlayerViewModel

/** A category row: its name in the app's language, its size, a lock unless it is free or the user is premium. */
class CategoryViewHolder(val binding: CategoryListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(DataBindingUtil.inflate<CategoryListItemBinding>(inflater, R.layout.category_list_item, parent, false))

    // A tap opens the category's ringtones: the list reads the category from the preferences.
    fun bind(vm: RingtonesListViewModel, data: CategoryFullData) {
        binding.titleText.text = data.catName.catName
        // The {ITEM_NUMBER} placeholder is replaced by the count; for example, a label
        // "{ITEM_NUMBER} ringtones" with 25 becomes "25 ringtones".
        binding.numberText.text = binding.root.context.getString(R.string.item_number_ringtones_label)
            .replace("{ITEM_NUMBER}", data.category.number_of_ringtones.toString())
        // The lock hides when either condition holds; premium state is read at bind time, so a
        // change shows only after the row is rebound.
        binding.lockIcon.visibility =
            if (data.category.lock_type == CategoryLockTypeEnum.FREE.value || vm.isPremiumActive) View.GONE else View.VISIBLE
        binding.rootLayout.setOnClickListener {
            // apply updates the in-memory preferences at once, so the list opened next reads the
            // new id even before the disk write ends.
            vm.utils.sharedPrefsManager.sharedPreferences.edit()
                .putString(vm.utils.singleRingtonesCatIdKey, data.category.id).apply()
            it.findNavController().navigate(R.id.action_to_ringtonesFragment)
        }
    }
}

/** A ringtone row: number, name, duration, favorite toggle; a tap opens the ringtone, the arrow previews it. */
class RingtoneViewHolder(val binding: RingtoneListItemBinding) : RecyclerView.ViewHolder(binding.root) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(DataBindingUtil.inflate<RingtoneListItemBinding>(inflater, R.layout.ringtone_list_item, parent, false))

    fun bind(vm: RingtonesListViewModel, data: RingtoneFullData) {
        // A missing favorites record counts as not favorite; the click sends the negation of this
        // bind-time value.
        val favorite = data.ringtoneFavorites?.favorite == true
        binding.indexText.text = data.ringtone.listNumberIndicator.toString()
        binding.titleText.text = data.ringtone.name
        binding.durationText.text = data.ringtone.duration
        binding.secondaryIcon.isSelected = favorite
        binding.secondaryIcon.setOnClickListener { vm.setFavorite(data, !favorite) }
        // The badge marks the ringtone the player is on, and INVISIBLE keeps its space so rows
        // keep one layout; with a plain RingtonesListViewModel the badge stays hidden and the
        // arrow does nothing.
        binding.badge.visibility =
            if (vm is RingtonesPlayerViewModel && vm.currentRingtoneId == data.ringtone.id) View.VISIBLE else View.INVISIBLE
        binding.moreButton.setOnClickListener { if (vm is RingtonesPlayerViewModel) vm.playRingtone(data.ringtone) }
        binding.rootLayout.setOnClickListener {
            // The whole RingtoneFullData goes into the bundle, and bundleOf throws unless it is
            // Parcelable or Serializable.
            it.findNavController().navigate(R.id.action_to_singleRingtoneFragment, bundleOf("ringtoneFullData" to data))
        }
    }
}

/**
 * Holds the search list's label row; it has no bind step.
 */
class LabelViewHolder(val binding: SearchLabelListItemBinding) : RecyclerView.ViewHolder(binding.root)
