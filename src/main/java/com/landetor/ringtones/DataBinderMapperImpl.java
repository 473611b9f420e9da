/*
 * Resolves a layout resource id and an inflated root view into the matching binding object for 23
 * layouts. A static table turns each layout id into a case number, and getDataBinder switches on
 * that number. Each case checks the root view's tag string against the expected layout name and
 * either constructs the binding or throws IllegalArgumentException. Most cases call a binding
 * constructor that takes only the view. fragment_home, fragment_ringtones and
 * search_label_list_item are instead assembled here from a views array built by ModuleBinding.map.
 * Layout ids absent from the table yield null.
 */
package com.landetor.ringtones;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bestringtonesapps.smsringtones.ringtones.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import bindings.BottomSheetPermissionsItemsBinding;
import bindings.SearchResultsEmptyQueryStateBinding;
import bindings.SearchResultsInitialStateBinding;
import bindings.CategoryListItemBinding;
import bindings.FragmentCategoriesBinding;
import bindings.RingtonesListBinding;
import bindings.ViewFavoriteListEmptyBinding;
import bindings.FragmentHomeBinding;
import bindings.ViewFavoritesListBinding;
import bindings.FragmentLoadingBinding;
import bindings.ViewSingleRingtonePlayerBinding;
import bindings.FragmentRingtonesBinding;
import bindings.ViewSingleRingtoneSetAsOptionsBinding;
import bindings.ViewSingleRingtoneSetAsOptionsXhdpiBinding;
import bindings.FragmentSearchBinding;
import bindings.ViewSingleRingtoneSetAsOptionsXxhdpiBinding;
import bindings.FragmentSingleRingtoneBinding;
import bindings.ViewWatchRewardedVideoVar1Binding;
import bindings.FullscreenPremiumBinding;
import bindings.ViewWatchRewardedVideoVar2Binding;
import bindings.RingtoneListItemBinding;
import bindings.ViewWatchRewardedVideoVar3Binding;
import bindings.SearchLabelListItemBinding;
import bindings.SearchResultsFoundResultsStateBinding;
import bindings.FragmentFavoritesBinding;
import bindings.ModuleBinding;
import bindings.SearchResultsNoResultsStateBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each layout resource id to a case number from 1 to 23 for the switch in getDataBinder.
     * SparseIntArray.get returns 0 for a key that was never put, so 0 means "not handled here" and
     * the numbering starts at 1. The initial capacity of 23 equals the number of entries.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(23);

    static {
        // Each number must match its case label below. For example, fragment_home is 5, so a
        // lookup of R.layout.fragment_home lands in case 5. Renumbering one side alone sends a
        // layout to another case, whose tag check then throws.
        layoutIds.put(R.layout.bottom_sheet_permissions_items, 1);
        layoutIds.put(R.layout.category_list_item, 2);
        layoutIds.put(R.layout.fragment_categories, 3);
        layoutIds.put(R.layout.fragment_favorites, 4);
        layoutIds.put(R.layout.fragment_home, 5);
        layoutIds.put(R.layout.fragment_loading, 6);
        layoutIds.put(R.layout.fragment_ringtones, 7);
        layoutIds.put(R.layout.fragment_search, 8);
        layoutIds.put(R.layout.fragment_single_ringtone, 9);
        layoutIds.put(R.layout.fullscreen_premium, 10);
        layoutIds.put(R.layout.ringtone_list_item, 11);
        layoutIds.put(R.layout.search_label_list_item, 12);
        layoutIds.put(R.layout.search_results_empty_query_state, 13);
        layoutIds.put(R.layout.search_results_found_results_state, 14);
        layoutIds.put(R.layout.search_results_initial_state, 15);
        layoutIds.put(R.layout.search_results_no_results_state, 16);
        layoutIds.put(R.layout.view_favorite_list_empty, 17);
        layoutIds.put(R.layout.view_favorites_list, 18);
        layoutIds.put(R.layout.view_single_ringtone_player, 19);
        layoutIds.put(R.layout.view_single_ringtone_set_as_options, 20);
        layoutIds.put(R.layout.view_watch_rewarded_video_var_1, 21);
        layoutIds.put(R.layout.view_watch_rewarded_video_var_2, 22);
        layoutIds.put(R.layout.view_watch_rewarded_video_var_3, 23);
    }

    /**
     * Reports no other mappers to consult, returning a new empty list on each call.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        return new ArrayList(0);
    }

    /**
     * Builds the binding for a single-root layout. The layout id picks the case, and the root
     * view's tag confirms which layout file the view came from. A tag that does not match throws
     * rather than binding the wrong class.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Unknown ids give 0 here and skip straight to the final return null.
        int layoutIndex = layoutIds.get(layoutId);
        if (layoutIndex > 0) {
            // A known layout whose root has no tag cannot be checked, so the method throws
            // RuntimeException instead of guessing a binding.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case calls equals on a string literal of the form "layout/<name>_0", so a tag
            // of another type simply fails the match. A match returns a new binding, and any other
            // tag throws IllegalArgumentException quoting the received value.
            switch (layoutIndex) {
                case 1:
                    if ("layout/bottom_sheet_permissions_items_0".equals(tag)) {
                        return new BottomSheetPermissionsItemsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_sheet_permissions_items is invalid. Received: " + tag);
                case 2:
                    if ("layout/category_list_item_0".equals(tag)) {
                        return new CategoryListItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for category_list_item is invalid. Received: " + tag);
                case 3:
                    if ("layout/fragment_categories_0".equals(tag)) {
                        return new FragmentCategoriesBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_categories is invalid. Received: " + tag);
                case 4:
                    if ("layout/fragment_favorites_0".equals(tag)) {
                        return new FragmentFavoritesBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_favorites is invalid. Received: " + tag);
                case 5:
                    // Unlike the one-line cases, fragment_home is assembled inline. The test is
                    // inverted so that a mismatch throws first, and the rest of the case runs only
                    // for the expected tag.
                    if (!"layout/fragment_home_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                    }
                    // The array has 11 slots, 0 to 10. These positions must agree with
                    // FragmentHomeBinding.viewsWithIds and the layout, or the casts below throw
                    // ClassCastException.
                    Object[] homeViews = ModuleBinding.map(view, 11, FragmentHomeBinding.viewsWithIds);
                    // Views the binding does not keep are still type-checked.
                    ConstraintLayout homeLayout = (ConstraintLayout) homeViews[6];
                    // Slot to binding mapping used below: 0 is the CoordinatorLayout, 1
                    // goProButton, 2 homeButton, 3 the BottomNavigationView, 4 the TextView, 8 the
                    // RelativeLayout and 9 a ConstraintLayout.
                    Button goProButton = (Button) homeViews[1];
                    ImageView imageView = (ImageView) homeViews[10];
                    ConstraintLayout homeInnerLayout = (ConstraintLayout) homeViews[5];
                    Button homeButton = (Button) homeViews[2];
                    FragmentContainerView fragmentContainerView = (FragmentContainerView) homeViews[7];
                    // Arguments are positional. Slots 1 and 2 are both Button, so exchanging them
                    // would still compile and run but would bind the two buttons the wrong way
                    // round. The final argument is passed as null.
                    FragmentHomeBinding fragmentHomeBinding = new FragmentHomeBinding(view, goProButton, homeButton, (RelativeLayout) homeViews[8], (TextView) homeViews[4], (ConstraintLayout) homeViews[9], (CoordinatorLayout) homeViews[0], (BottomNavigationView) homeViews[3], null);
                    // -1L sets all 64 bits of dirtyFlags, so no flag starts clear.
                    fragmentHomeBinding.dirtyFlags = -1L;
                    // The five kept child views have their tags cleared once the binding holds
                    // them, so their getTag() then returns null. The root's plain tag is left
                    // unchanged, and the binding is stored under a separate key below.
                    fragmentHomeBinding.goProButton.setTag(null);
                    fragmentHomeBinding.homeButton.setTag(null);
                    fragmentHomeBinding.fixedBottomWrapper.setTag(null);
                    fragmentHomeBinding.networkStatusBar.setTag(null);
                    fragmentHomeBinding.bottomNavigation.setTag(null);
                    // The binding is attached to the root view before invalidateAll() runs. All hand-built
                    // bindings in this method keep this order.
                    view.setTag(com.bestringtonesapps.smsringtones.R.id.dataBinding, fragmentHomeBinding);
                    fragmentHomeBinding.invalidateAll();
                    return fragmentHomeBinding;
                case 6:
                    if ("layout/fragment_loading_0".equals(tag)) {
                        return new FragmentLoadingBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_loading is invalid. Received: " + tag);
                case 7:
                    if (!"layout/fragment_ringtones_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for fragment_ringtones is invalid. Received: " + tag);
                    }
                    // fragment_ringtones uses 3 slots. Slot 0 is the ConstraintLayout stored in
                    // the binding, slot 1 is the root of the included list layout, and slot 2 is
                    // another ConstraintLayout.
                    Object[] ringtonesViews = ModuleBinding.map(view, 3, FragmentRingtonesBinding.viewsWithIds);
                    Object includedRoot = ringtonesViews[1];
                    RingtonesListBinding ringtonesListBinding = null;
                    // If slot 1 is null, no RingtonesListBinding is built and null is passed on to
                    // the fragment binding.
                    if (includedRoot != null) {
                        View includedView = (View) includedRoot;
                        ConstraintLayout includedLayout = (ConstraintLayout) includedView;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(includedView, R.id.ringtones_list);
                        // An include present without a child R.id.ringtones_list throws
                        // NullPointerException, with the full resource name from getResourceName
                        // appended to the message.
                        if (recyclerView == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat(includedView.getResources().getResourceName(R.id.ringtones_list)));
                        }
                        ringtonesListBinding = new RingtonesListBinding(recyclerView);
                    }
                    RingtonesListBinding includedBinding = ringtonesListBinding;
                    ConstraintLayout listContainer = (ConstraintLayout) ringtonesViews[2];
                    // The binding receives the root, the included binding or null, and slot 0.
                    // Slot 0's tag is then cleared, following the same sequence as fragment_home.
                    FragmentRingtonesBinding fragmentRingtonesBinding = new FragmentRingtonesBinding(null, view, includedBinding, (ConstraintLayout) ringtonesViews[0]);
                    fragmentRingtonesBinding.dirtyFlags = -1L;
                    fragmentRingtonesBinding.constraintLayout.setTag(null);
                    view.setTag(com.bestringtonesapps.smsringtones.R.id.dataBinding, fragmentRingtonesBinding);
                    fragmentRingtonesBinding.invalidateAll();
                    return fragmentRingtonesBinding;
                case 8:
                    if ("layout/fragment_search_0".equals(tag)) {
                        return new FragmentSearchBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
                case 9:
                    if ("layout/fragment_single_ringtone_0".equals(tag)) {
                        return new FragmentSingleRingtoneBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_single_ringtone is invalid. Received: " + tag);
                case 10:
                    if ("layout/fullscreen_premium_0".equals(tag)) {
                        return new FullscreenPremiumBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fullscreen_premium is invalid. Received: " + tag);
                case 11:
                    if ("layout/ringtone_list_item_0".equals(tag)) {
                        return new RingtoneListItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for ringtone_list_item is invalid. Received: " + tag);
                case 12:
                    if (!"layout/search_label_list_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for search_label_list_item is invalid. Received: " + tag);
                    }
                    // No id table is passed and only two slots are requested. Slot 0 is cast to
                    // ConstraintLayout and slot 1 to TextView, and both are stored in the binding
                    // and then untagged.
                    Object[] labelViews = ModuleBinding.map(view, 2, null);
                    SearchLabelListItemBinding searchLabelListItemBinding = new SearchLabelListItemBinding(null, view, (TextView) labelViews[1], (ConstraintLayout) labelViews[0]);
                    searchLabelListItemBinding.dirtyFlags = -1L;
                    searchLabelListItemBinding.textView.setTag(null);
                    searchLabelListItemBinding.constraintLayout.setTag(null);
                    view.setTag(com.bestringtonesapps.smsringtones.R.id.dataBinding, searchLabelListItemBinding);
                    searchLabelListItemBinding.invalidateAll();
                    return searchLabelListItemBinding;
                case 13:
                    if ("layout/search_results_empty_query_state_0".equals(tag)) {
                        return new SearchResultsEmptyQueryStateBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for search_results_empty_query_state is invalid. Received: " + tag);
                case 14:
                    if ("layout/search_results_found_results_state_0".equals(tag)) {
                        return new SearchResultsFoundResultsStateBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for search_results_found_results_state is invalid. Received: " + tag);
                case 15:
                    if ("layout/search_results_initial_state_0".equals(tag)) {
                        return new SearchResultsInitialStateBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for search_results_initial_state is invalid. Received: " + tag);
                case 16:
                    if ("layout/search_results_no_results_state_0".equals(tag)) {
                        return new SearchResultsNoResultsStateBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for search_results_no_results_state is invalid. Received: " + tag);
                case 17:
                    if ("layout/view_favorite_list_empty_0".equals(tag)) {
                        return new ViewFavoriteListEmptyBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for view_favorite_list_empty is invalid. Received: " + tag);
                case 18:
                    if ("layout/view_favorites_list_0".equals(tag)) {
                        return new ViewFavoritesListBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for view_favorites_list is invalid. Received: " + tag);
                case 19:
                    if ("layout/view_single_ringtone_player_0".equals(tag)) {
                        return new ViewSingleRingtonePlayerBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for view_single_ringtone_player is invalid. Received: " + tag);
                case 20:
                    // All three variants share R.layout.view_single_ringtone_set_as_options and
                    // therefore case 20, and the tag prefix tells which resource folder supplied
                    // the inflated file. For example, a root tagged
                    // "layout-xhdpi/view_single_ringtone_set_as_options_0" fails the first test
                    // and returns ViewSingleRingtoneSetAsOptionsXhdpiBinding. Each test is an
                    // exact match, so their order does not change the result.
                    if ("layout-xxhdpi/view_single_ringtone_set_as_options_0".equals(tag)) {
                        return new ViewSingleRingtoneSetAsOptionsXxhdpiBinding(view);
                    }
                    if ("layout-xhdpi/view_single_ringtone_set_as_options_0".equals(tag)) {
                        return new ViewSingleRingtoneSetAsOptionsXhdpiBinding(view);
                    }
                    if ("layout/view_single_ringtone_set_as_options_0".equals(tag)) {
                        return new ViewSingleRingtoneSetAsOptionsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for view_single_ringtone_set_as_options is invalid. Received: " + tag);
                case 21:
                    if ("layout/view_watch_rewarded_video_var_1_0".equals(tag)) {
                        return new ViewWatchRewardedVideoVar1Binding(view);
                    }
                    throw new IllegalArgumentException("The tag for view_watch_rewarded_video_var_1 is invalid. Received: " + tag);
                case 22:
                    if ("layout/view_watch_rewarded_video_var_2_0".equals(tag)) {
                        return new ViewWatchRewardedVideoVar2Binding(view);
                    }
                    throw new IllegalArgumentException("The tag for view_watch_rewarded_video_var_2 is invalid. Received: " + tag);
                case 23:
                    if ("layout/view_watch_rewarded_video_var_3_0".equals(tag)) {
                        return new ViewWatchRewardedVideoVar3Binding(view);
                    }
                    throw new IllegalArgumentException("The tag for view_watch_rewarded_video_var_3 is invalid. Received: " + tag);
            }
        }
        // Reached only when the layout id has no table entry, because every case from 1 to 23
        // returns or throws. Callers get null rather than an exception for layouts not handled
        // here.
        return null;
    }

    /**
     * Multi-root variant. It returns null for an empty array, for a layout id not in the table, or
     * when the first view already has a tag. Only a known layout whose first view is untagged
     * reaches the throw; for example, a known id with views[0].getTag() == null throws
     * RuntimeException. Every path returns null or throws.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Checked first so that views[0] below is never read from an empty array.
        if (views.length == 0) {
            return null;
        }
        if (layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
