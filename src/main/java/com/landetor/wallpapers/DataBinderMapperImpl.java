/*
 * Maps layout resource IDs to view-binding objects for the wallpaper screens. A static
 * SparseIntArray turns each app layout ID into a small local constant. getDataBinder switches on
 * that constant, checks the root view's tag against the exact string expected for that layout, and
 * builds the matching binding. Most layouts are built by passing the view to the binding class's
 * constructor. Four (fragment_wallpapers, single_wallpaper_fragment, wllp_fragment_home,
 * wllp_search_label_list_item) are built inline: map the child views, construct the binding, mark
 * it dirty, clear child tags, attach it to the root and invalidate it. Layout IDs missing from the
 * table yield null rather than an exception.
 */
package com.landetor.wallpapers;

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
import androidx.viewpager2.widget.ViewPager2;

import app.wallpapers.databinding.WllpQuartetListItemBindingImpl;
import app.wallpapers.databinding.FragmentWallpaerLoadingBinding;
import app.wallpapers.databinding.FragmentWallpapersBinding;
import app.wallpapers.databinding.FragmentWallpapersPartBinding;
import app.wallpapers.databinding.FullscreenPremiumWllpBinding;
import app.wallpapers.databinding.ImagePagerCommandsBinding;
import app.wallpapers.databinding.LayoutBinding;
import app.wallpapers.databinding.SearchBarBinding;
import app.wallpapers.databinding.SearchResultsBinding;
import app.wallpapers.databinding.SingleWallpaperControlsBinding;
import app.wallpapers.databinding.TitleTextBinding;
import app.wallpapers.databinding.ViewWallpaperFavoriteListEmptyBinding;
import app.wallpapers.databinding.WallpaperDetailBinding;
import app.wallpapers.databinding.WallpaperItemBinding;
import app.wallpapers.databinding.WllpBottomSheetPermissionsItemsBinding;
import app.wallpapers.databinding.WllpCategoryListItemBinding;
import app.wallpapers.databinding.WllpCategoryListItemSearchBinding;
import app.wallpapers.databinding.WllpFragmentCategoriesBinding;
import app.wallpapers.databinding.WllpFragmentFavoritesBinding;
import app.wallpapers.databinding.WllpFragmentHomeBinding;
import app.wallpapers.databinding.WllpFragmentSearchBinding;
import app.wallpapers.databinding.WllpSearchResultsInitialStateBinding;
import app.wallpapers.databinding.WllpSearchResultsNoResultsStateBinding;
import app.wallpapers.databinding.WllpTrioListItemBinding;
import app.wallpapers.databinding.WllpViewWatchRewardedVideoVar1Binding;
import app.wallpapers.databinding.WllpViewWatchRewardedVideoVar2Binding;
import app.wallpapers.databinding.WllpViewWatchRewardedVideoVar3Binding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no instance state: every lookup reads the static table, so any instance gives the same
 * answer for the same view and layout ID.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * These local IDs run densely from 1 to 24, each used once in the table and once as a switch
     * case. They start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 must stay
     * free to mean "not a known layout". Adding a layout needs a new constant, a put in the static
     * block and a case in getDataBinder.
     */
    private static final int LAYOUT_FRAGMENTWALLPAERLOADING = 1;

    private static final int LAYOUT_FRAGMENTWALLPAPERS = 2;

    private static final int LAYOUT_FULLSCREENPREMIUMWLLP = 3;

    private static final int LAYOUT_IMAGEPAGERCOMMANDS = 4;

    private static final int LAYOUT_IMAGEPAGERITEM = 5;

    private static final int LAYOUT_SINGLEWALLPAPERFRAGMENT = 6;

    private static final int LAYOUT_VIEWWALLPAPERFAVORITELISTEMPTY = 7;

    private static final int LAYOUT_WLLPBOTTOMSHEETPERMISSIONSITEMS = 8;

    private static final int LAYOUT_WLLPCATEGORYLISTITEM = 9;

    private static final int LAYOUT_WLLPCATEGORYLISTITEMSEARCH = 10;

    private static final int LAYOUT_WLLPFRAGMENTCATEGORIES = 11;

    private static final int LAYOUT_WLLPFRAGMENTFAVORITES = 12;

    private static final int LAYOUT_WLLPFRAGMENTHOME = 13;

    private static final int LAYOUT_WLLPFRAGMENTSEARCH = 14;

    private static final int LAYOUT_WLLPQUARTETLISTITEM = 15;

    private static final int LAYOUT_WLLPSEARCHLABELLISTITEM = 16;

    private static final int LAYOUT_WLLPSEARCHRESULTSEMPTYQUERYSTATE = 17;

    private static final int LAYOUT_WLLPSEARCHRESULTSFOUNDRESULTSSTATE = 18;

    private static final int LAYOUT_WLLPSEARCHRESULTSINITIALSTATE = 19;

    private static final int LAYOUT_WLLPSEARCHRESULTSNORESULTSSTATE = 20;

    private static final int LAYOUT_WLLPTRIOLISTITEM = 21;

    private static final int LAYOUT_WLLPVIEWWATCHREWARDEDVIDEOVAR1 = 22;

    private static final int LAYOUT_WLLPVIEWWATCHREWARDEDVIDEOVAR2 = 23;

    private static final int LAYOUT_WLLPVIEWWATCHREWARDEDVIDEOVAR3 = 24;

    /**
     * Keys are the app's R.layout IDs and values are the local constants above. The initial
     * capacity of 24 equals the number of put calls, so the array need not grow while the static
     * block runs. Being static, this one table is shared by every instance and filled before any
     * method here can run.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

    static {
        // Each put links one layout to its constant. A layout left out here is never reached by
        // the switch even if it has a case, because get returns 0 for it and getDataBinder returns
        // null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.fragment_wallpaer_loading, LAYOUT_FRAGMENTWALLPAERLOADING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.fragment_wallpapers, LAYOUT_FRAGMENTWALLPAPERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.fullscreen_premium_wllp, LAYOUT_FULLSCREENPREMIUMWLLP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.image_pager_commands, LAYOUT_IMAGEPAGERCOMMANDS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.image_pager_item, LAYOUT_IMAGEPAGERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.single_wallpaper_fragment, LAYOUT_SINGLEWALLPAPERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.view_wallpaper_favorite_list_empty, LAYOUT_VIEWWALLPAPERFAVORITELISTEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_bottom_sheet_permissions_items, LAYOUT_WLLPBOTTOMSHEETPERMISSIONSITEMS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_category_list_item, LAYOUT_WLLPCATEGORYLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_category_list_item_search, LAYOUT_WLLPCATEGORYLISTITEMSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_fragment_categories, LAYOUT_WLLPFRAGMENTCATEGORIES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_fragment_favorites, LAYOUT_WLLPFRAGMENTFAVORITES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_fragment_home, LAYOUT_WLLPFRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_fragment_search, LAYOUT_WLLPFRAGMENTSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_quartet_list_item, LAYOUT_WLLPQUARTETLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_search_label_list_item, LAYOUT_WLLPSEARCHLABELLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_search_results_empty_query_state, LAYOUT_WLLPSEARCHRESULTSEMPTYQUERYSTATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_search_results_found_results_state, LAYOUT_WLLPSEARCHRESULTSFOUNDRESULTSSTATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_search_results_initial_state, LAYOUT_WLLPSEARCHRESULTSINITIALSTATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_search_results_no_results_state, LAYOUT_WLLPSEARCHRESULTSNORESULTSSTATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_trio_list_item, LAYOUT_WLLPTRIOLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_view_watch_rewarded_video_var_1, LAYOUT_WLLPVIEWWATCHREWARDEDVIDEOVAR1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_view_watch_rewarded_video_var_2, LAYOUT_WLLPVIEWWATCHREWARDEDVIDEOVAR2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.bestringtonesapps.smsringtones.wallpapers.R.layout.wllp_view_watch_rewarded_video_var_3, LAYOUT_WLLPVIEWWATCHREWARDEDVIDEOVAR3);
    }

    /**
     * Declares no other mappers to consult, so lookups end with the table in this class. The list
     * is a new, empty, mutable ArrayList on each call.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        return new ArrayList<DataBinderMapper>(0);
    }

    /**
     * Takes a layout resource ID and that layout's inflated root view, and returns the binding for
     * it. For example, R.layout.wllp_trio_list_item looks up to 21. The tag must then equal
     * "layout/wllp_trio_list_item_0", and the result is new WllpTrioListItemBinding(view). An ID
     * not in the table looks up to 0 and gives null. A known ID with a wrong tag throws.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only known layouts go on. An unknown layout never reads the tag, so an untagged view of
        // an unknown layout returns null without an error.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Every known layout needs a tagged root. A null tag fails here with a
            // RuntimeException before any case can build a binding.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_FRAGMENTWALLPAERLOADING: {
                    // The literal is the receiver of equals, so a tag that is not a String, or one
                    // from another layout, compares false. Such a tag falls to the
                    // IllegalArgumentException below, which prints the received tag. The other
                    // simple cases follow the same pattern.
                    if ("layout/fragment_wallpaer_loading_0".equals(tag)) {
                        return new FragmentWallpaerLoadingBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wallpaer_loading is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWALLPAPERS: {
                    if ("layout/fragment_wallpapers_0".equals(tag)) {
                        // Gathers three child views into an array indexed 0 to 2, as read below.
                        // No includes table is passed, and the ID table comes from
                        // FragmentWallpapersBinding. The count must cover the highest index read.
                        Object[] bindings = LayoutBinding.map(view, 3, null, FragmentWallpapersBinding.viewsWithIds);
                        Object included = bindings[1];
                        // Slot 1 may be null. In that case the part binding is null instead of
                        // calling bind on a missing view, and the null is passed on to the
                        // constructor.
                        FragmentWallpapersPartBinding part = included != null ? FragmentWallpapersPartBinding.bind((View) included) : null;
                        ConstraintLayout layout2 = (ConstraintLayout) bindings[2];
                        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
                        // Arguments are positional: component, root view, included part, then the
                        // ConstraintLayout from slot 0. A change to the constructor's parameter
                        // order must be mirrored here.
                        FragmentWallpapersBinding binding = new FragmentWallpapersBinding(null, view, part, rootLayout);
                        // -1L sets all 64 bits, so every bound expression starts out marked dirty
                        // and is evaluated on the first pass.
                        binding.dirtyFlags = -1L;
                        // Clears the layout tag from the child view stored in rootLayout so it no
                        // longer carries the marker string. This must happen after the binding is
                        // constructed, because the field is read from the binding.
                        binding.rootLayout.setTag(null);
                        // Stores the binding on the root view under the dataBinding key from the R
                        // class, so it can be fetched from the view by that key. The key comes
                        // from a different resource package than the layout IDs.
                        view.setTag(com.bestringtonesapps.smsringtones.R.id.dataBinding, binding);
                        // Runs last, once the binding is fully wired and attached, so the first
                        // refresh sees the cleared tags and the stored binding.
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for fragment_wallpapers is invalid. Received: " + tag);
                }
                case  LAYOUT_FULLSCREENPREMIUMWLLP: {
                    if ("layout/fullscreen_premium_wllp_0".equals(tag)) {
                        return new FullscreenPremiumWllpBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fullscreen_premium_wllp is invalid. Received: " + tag);
                }
                case  LAYOUT_IMAGEPAGERCOMMANDS: {
                    if ("layout/image_pager_commands_0".equals(tag)) {
                        return new ImagePagerCommandsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for image_pager_commands is invalid. Received: " + tag);
                }
                case  LAYOUT_IMAGEPAGERITEM: {
                    if ("layout/image_pager_item_0".equals(tag)) {
                        return new WallpaperItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for image_pager_item is invalid. Received: " + tag);
                }
                case  LAYOUT_SINGLEWALLPAPERFRAGMENT: {
                    if ("layout/single_wallpaper_fragment_0".equals(tag)) {
                        // Maps eleven views, slots 0 to 10. Passing
                        // WallpaperDetailBinding.sIncludes lets slot 4 arrive as a
                        // SingleWallpaperControlsBinding. The cast below depends on that: a plain
                        // View in slot 4 would throw ClassCastException.
                        Object[] bindings = LayoutBinding.map(view, 11, WallpaperDetailBinding.sIncludes, WallpaperDetailBinding.sViewsWithIds);
                        ImageView image6 = (ImageView) bindings[6];
                        ImageView image7 = (ImageView) bindings[7];
                        ConstraintLayout layout5 = (ConstraintLayout) bindings[5];
                        ImageView image2 = (ImageView) bindings[2];
                        SingleWallpaperControlsBinding controls = (SingleWallpaperControlsBinding) bindings[4];
                        ImageView image3 = (ImageView) bindings[3];
                        ImageView image1 = (ImageView) bindings[1];
                        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[10];
                        View view8 = (View) bindings[8];
                        ViewPager2 pager = (ViewPager2) bindings[9];
                        // Positional arguments: component, root, then the views from slots 2, 4,
                        // 3, 1, 0, 10, 8 and 9 in that order. The slot order and the constructor's
                        // parameter order must stay in step.
                        WallpaperDetailBinding binding = new WallpaperDetailBinding(null, view, image2, controls, image3, image1, rootLayout, coordinatorLayout, view8, pager);
                        // This binding names its dirty mask mDirtyFlags, while the other inline
                        // cases use dirtyFlags. Each case must set the field its own class
                        // declares.
                        binding.mDirtyFlags = -1L;
                        // Clears the layout tags on the four views held in these binding fields,
                        // read back through the binding just built. They must be cleared before
                        // invalidateAll runs.
                        binding.backgroundView.setTag(null);
                        binding.backgroundMaskView.setTag(null);
                        binding.backgroundMaskTopView.setTag(null);
                        binding.wrapLayout.setTag(null);
                        view.setTag(com.bestringtonesapps.smsringtones.R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for single_wallpaper_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWWALLPAPERFAVORITELISTEMPTY: {
                    if ("layout/view_wallpaper_favorite_list_empty_0".equals(tag)) {
                        return new ViewWallpaperFavoriteListEmptyBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for view_wallpaper_favorite_list_empty is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPBOTTOMSHEETPERMISSIONSITEMS: {
                    if ("layout/wllp_bottom_sheet_permissions_items_0".equals(tag)) {
                        return new WllpBottomSheetPermissionsItemsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_bottom_sheet_permissions_items is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPCATEGORYLISTITEM: {
                    if ("layout/wllp_category_list_item_0".equals(tag)) {
                        return new WllpCategoryListItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_category_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPCATEGORYLISTITEMSEARCH: {
                    if ("layout/wllp_category_list_item_search_0".equals(tag)) {
                        return new WllpCategoryListItemSearchBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_category_list_item_search is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPFRAGMENTCATEGORIES: {
                    if ("layout/wllp_fragment_categories_0".equals(tag)) {
                        return new WllpFragmentCategoriesBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_fragment_categories is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPFRAGMENTFAVORITES: {
                    if ("layout/wllp_fragment_favorites_0".equals(tag)) {
                        return new WllpFragmentFavoritesBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_fragment_favorites is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPFRAGMENTHOME: {
                    if ("layout/wllp_fragment_home_0".equals(tag)) {
                        // Eleven slots, indexes 0 to 10. No includes table is passed, and the ID
                        // table comes from WllpFragmentHomeBinding. The coordinator layout sits in
                        // slot 0 and the bottom navigation in slot 8.
                        Object[] bindings = LayoutBinding.map(view, 11, null, WllpFragmentHomeBinding.viewsWithIds);
                        ConstraintLayout layout5 = (ConstraintLayout) bindings[5];
                        Button button1 = (Button) bindings[1];
                        ImageView image10 = (ImageView) bindings[10];
                        ConstraintLayout layout4 = (ConstraintLayout) bindings[4];
                        Button button2 = (Button) bindings[2];
                        RelativeLayout relativeLayout = (RelativeLayout) bindings[7];
                        FragmentContainerView fragmentContainer = (FragmentContainerView) bindings[6];
                        TextView textView = (TextView) bindings[3];
                        ConstraintLayout layout9 = (ConstraintLayout) bindings[9];
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
                        BottomNavigationView bottomNavigation = (BottomNavigationView) bindings[8];
                        // Receives the root view, slots 1, 2, 7, 3, 9, 0 and 8 in that order, and
                        // null as the last argument. The component is not passed here, unlike the
                        // other inline cases, so this constructor's signature differs from theirs.
                        WllpFragmentHomeBinding binding = new WllpFragmentHomeBinding(view, button1, button2, relativeLayout, textView, layout9, coordinatorLayout, bottomNavigation, null);
                        binding.dirtyFlags = -1L;
                        // Clears the tags of four views held by this binding; they are read from
                        // the binding just built, not from the local variables. Then it attaches
                        // the binding to the root and invalidates it, the same order as the other
                        // inline cases.
                        binding.logo.setTag(null);
                        binding.settingsButton.setTag(null);
                        binding.textView.setTag(null);
                        binding.coordinatorLayout.setTag(null);
                        view.setTag(com.bestringtonesapps.smsringtones.R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for wllp_fragment_home is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPFRAGMENTSEARCH: {
                    if ("layout/wllp_fragment_search_0".equals(tag)) {
                        return new WllpFragmentSearchBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_fragment_search is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPQUARTETLISTITEM: {
                    if ("layout/wllp_quartet_list_item_0".equals(tag)) {
                        // wllp_quartet_list_item is bound to WllpQuartetListItemBindingImpl. Renaming
                        // either side means updating this case by hand.
                        return new WllpQuartetListItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_quartet_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPSEARCHLABELLISTITEM: {
                    if ("layout/wllp_search_label_list_item_0".equals(tag)) {
                        // Two slots with no includes and no ID table: slot 0 is the root
                        // ConstraintLayout and slot 1 the label TextView.
                        Object[] bindings = LayoutBinding.map(view, 2, null, null);
                        TextView label = (TextView) bindings[1];
                        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
                        // The binding class here is TitleTextBinding, so the layout name does not
                        // predict the class; the link is made only by this case. Its fields
                        // titleView and rootLayout hold the label and the root, and both have
                        // their tags cleared below.
                        TitleTextBinding binding = new TitleTextBinding(null, view, label, rootLayout);
                        binding.dirtyFlags = -1L;
                        binding.titleView.setTag(null);
                        binding.rootLayout.setTag(null);
                        view.setTag(com.bestringtonesapps.smsringtones.R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for wllp_search_label_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPSEARCHRESULTSEMPTYQUERYSTATE: {
                    if ("layout/wllp_search_results_empty_query_state_0".equals(tag)) {
                        // The empty-query search state builds a SearchBarBinding. As with the
                        // label item, the class is chosen here rather than following from the
                        // layout name.
                        return new SearchBarBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_search_results_empty_query_state is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPSEARCHRESULTSFOUNDRESULTSSTATE: {
                    if ("layout/wllp_search_results_found_results_state_0".equals(tag)) {
                        return new SearchResultsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_search_results_found_results_state is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPSEARCHRESULTSINITIALSTATE: {
                    if ("layout/wllp_search_results_initial_state_0".equals(tag)) {
                        return new WllpSearchResultsInitialStateBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_search_results_initial_state is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPSEARCHRESULTSNORESULTSSTATE: {
                    if ("layout/wllp_search_results_no_results_state_0".equals(tag)) {
                        return new WllpSearchResultsNoResultsStateBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_search_results_no_results_state is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPTRIOLISTITEM: {
                    if ("layout/wllp_trio_list_item_0".equals(tag)) {
                        return new WllpTrioListItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_trio_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPVIEWWATCHREWARDEDVIDEOVAR1: {
                    if ("layout/wllp_view_watch_rewarded_video_var_1_0".equals(tag)) {
                        return new WllpViewWatchRewardedVideoVar1Binding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_view_watch_rewarded_video_var_1 is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPVIEWWATCHREWARDEDVIDEOVAR2: {
                    if ("layout/wllp_view_watch_rewarded_video_var_2_0".equals(tag)) {
                        return new WllpViewWatchRewardedVideoVar2Binding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_view_watch_rewarded_video_var_2 is invalid. Received: " + tag);
                }
                case  LAYOUT_WLLPVIEWWATCHREWARDEDVIDEOVAR3: {
                    if ("layout/wllp_view_watch_rewarded_video_var_3_0".equals(tag)) {
                        return new WllpViewWatchRewardedVideoVar3Binding(view);
                    }
                    throw new IllegalArgumentException("The tag for wllp_view_watch_rewarded_video_var_3 is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout ID is not in the table. Every known ID either returns a
        // binding or throws inside its case.
        return null;
    }

    /**
     * Overload for a layout with several root views. The layout ID is resolved through the same
     * table, but only the first view's tag is checked. Known layouts with a tagged first view
     * still reach the final return null.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns before reading views[0], which would throw ArrayIndexOutOfBoundsException on an
        // empty array.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root is checked. Tags on the other views in the array are never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Returns 0 for any tag. That is the same value the lookup table uses for an absent key, so no
     * tag string resolves to a layout here.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * Gives no name for any binding variable ID; every localId yields null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
