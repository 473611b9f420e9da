/*
 * Turns a layout resource id and its inflated root view into the matching data binding for ten
 * layouts. The static layoutIds table maps each R.layout id to a case number from 2 to 11.
 * getDataBinder(View) looks up that number and checks that the root's tag equals the expected
 * "layout/<name>_0" string. It then either constructs the binding from the view alone, or collects
 * the child views through Views.mapBindings, builds the binding, clears root tags, stores the
 * binding on the view and calls invalidateAll. An unknown id returns null, while a known id with a
 * missing or wrong tag throws.
 */
package com.landetor.classes;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding2.DialogNotifStandardPrepermissionBinding;
import app.databinding2.DialogStillListeningBinding;
import app.databinding2.DialogSystemThemeBinding;
import app.databinding2.DialogUserSubscribedBinding;
import app.databinding2.HeaderBindingImpl;
import app.databinding2.ItemLanguageBindingImpl;
import app.databinding2.LanguageListBindingImpl;
import app.databinding2.SettingsBindingImpl;
import app.databinding2.SplashBindingImpl;
import app.databinding2.WebViewBindingImpl;

import com.bestringtonesapps.smsringtones.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Every lookup depends on layoutIds and the switch in getDataBinder agreeing on the same case
 * numbers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Filled once by the static initializer before any method can read it, and shared by both
     * getDataBinder overloads.
     */
    public static final SparseIntArray layoutIds;

    static {
        // activity_main is inflated by its view binding (ActivityMainBinding), not through this
        // mapper. The values 2 to 11 are the case labels in getDataBinder(). A new layout needs both an entry here and
        // a matching case. 0 must never be used, since it is what get returns for an absent id.
        // The capacity of 11 matches the number of entries.
        SparseIntArray m = new SparseIntArray(11);
        // For example, R.layout.dialog_notif_standard_prepermission maps to 2, so getDataBinder
        // takes case 2 for it.
        m.put(R.layout.dialog_notif_standard_prepermission, 2);
        m.put(R.layout.dialog_still_listening, 3);
        m.put(R.layout.dialog_system_theme, 4);
        m.put(R.layout.dialog_user_subscribed, 5);
        m.put(R.layout.dialog_wikipedia_external_data, 6);
        m.put(R.layout.fragment_entry_activity, 7);
        m.put(R.layout.fragment_languages, 8);
        m.put(R.layout.fragment_settings, 9);
        m.put(R.layout.header_view_feature_modules_navigation, 10);
        m.put(R.layout.language_list_item, 11);
        layoutIds = m;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<>(3);
        // The only dependency returned is the data-binding library's base adapters mapper; the
        // list's capacity of 3 only sizes storage.
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        // For example, R.layout.dialog_system_theme yields 4 and selects case 4, while an id not
        // in the table yields 0, fails the test below and falls through to return null.
        int layoutIndex = layoutIds.get(i);
        if (layoutIndex > 0) {
            // This is the view's plain tag, not the keyed R.id.dataBinding tag. Each case compares
            // it with equals on a string literal, so a tag that is not that exact String goes to
            // the IllegalArgumentException branch.
            Object tag = view.getTag();
            if (tag == null) {
                // A missing tag gets this separate exception before the switch, so the per-layout
                // messages only ever report a non-null tag.
                throw new RuntimeException("view must have a tag");
            }
            switch (layoutIndex) {
                case 2: {
                    if ("layout/dialog_notif_standard_prepermission_0".equals(tag)) {
                        // mapBindings walks the tree under view and returns 7 slots, with the root
                        // in slot 0 and other views placed by the viewIds table. Each index read
                        // below must be under 7, and each cast throws ClassCastException if the
                        // view in that slot has another type.
                        Object[] views = Views.mapBindings(view, 7, null, DialogNotifStandardPrepermissionBinding.viewIds);
                        Button button = (Button) views[6];
                        ConstraintLayout contentLayout = (ConstraintLayout) views[4];
                        CardView card = (CardView) views[1];
                        ConstraintLayout cardLayout = (ConstraintLayout) views[2];
                        ImageView image = (ImageView) views[3];
                        TextView text = (TextView) views[5];
                        ConstraintLayout rootLayout = (ConstraintLayout) views[0];
                        // The null first argument means no DataBindingComponent reaches the
                        // binding, and the component parameter goes unused. The binding gets the
                        // root view plus the button and root layout.
                        DialogNotifStandardPrepermissionBinding dialogNotifStandardPrepermissionBinding = new DialogNotifStandardPrepermissionBinding(null, view, button, rootLayout);
                        // -1L sets every bit of dirtyFlags before invalidateAll() is called on the
                        // new binding.
                        dialogNotifStandardPrepermissionBinding.dirtyFlags = -1L;
                        // This runs after mapBindings has read the layout's tags, so clearing the
                        // root's plain tag here does not affect the lookup above. The binding
                        // itself is stored under the separate R.id.dataBinding key.
                        dialogNotifStandardPrepermissionBinding.rootLayout.setTag(null);
                        // Keying the binding under R.id.dataBinding lets later lookups on this
                        // same root view find it.
                        view.setTag(R.id.dataBinding, dialogNotifStandardPrepermissionBinding);
                        // invalidateAll runs after the flags are set and the binding is attached,
                        // so the first evaluation covers all of its expressions.
                        dialogNotifStandardPrepermissionBinding.invalidateAll();
                        return dialogNotifStandardPrepermissionBinding;
                    }
                    // For example, a view tagged "layout/dialog_system_theme_0" and passed with
                    // this layout's id ends up here with that tag in the message.
                    String message = "The tag for dialog_notif_standard_prepermission is invalid. Received: " + tag;
                    throw new IllegalArgumentException(message);
                }
                case 3: {
                    if ("layout/dialog_still_listening_0".equals(tag)) {
                        // No view mapping, tag clearing or invalidateAll is done here; anything
                        // the binding needs is left to its constructor.
                        return new DialogStillListeningBinding(view);
                    }
                    String message = "The tag for dialog_still_listening is invalid. Received: " + tag;
                    throw new IllegalArgumentException(message);
                }
                case 4: {
                    if ("layout/dialog_system_theme_0".equals(tag)) {
                        // The slot index, not the order of the declarations, decides which view
                        // each cast reads: firstOption comes from slot 4 and secondOption from
                        // slot 3.
                        Object[] views = Views.mapBindings(view, 7, null, DialogSystemThemeBinding.viewIds);
                        Button button = (Button) views[6];
                        RadioButton firstOption = (RadioButton) views[4];
                        RadioButton secondOption = (RadioButton) views[3];
                        RadioGroup group = (RadioGroup) views[2];
                        ConstraintLayout rootLayout = (ConstraintLayout) views[0];
                        RadioButton thirdOption = (RadioButton) views[5];
                        TextView title = (TextView) views[1];
                        DialogSystemThemeBinding dialogSystemThemeBinding = new DialogSystemThemeBinding(null, view, button, group, rootLayout);
                        dialogSystemThemeBinding.dirtyFlags = -1L;
                        dialogSystemThemeBinding.rootLayout.setTag(null);
                        view.setTag(R.id.dataBinding, dialogSystemThemeBinding);
                        dialogSystemThemeBinding.invalidateAll();
                        return dialogSystemThemeBinding;
                    }
                    String message = "The tag for dialog_system_theme is invalid. Received: " + tag;
                    throw new IllegalArgumentException(message);
                }
                case 5: {
                    if ("layout/dialog_user_subscribed_0".equals(tag)) {
                        return new DialogUserSubscribedBinding(view);
                    }
                    String message = "The tag for dialog_user_subscribed is invalid. Received: " + tag;
                    throw new IllegalArgumentException(message);
                }
                case 6: {
                    if ("layout/dialog_wikipedia_external_data_0".equals(tag)) {
                        // This layout uses 6 slots, with the WebView in slot 1 and the root in
                        // slot 0, and the binding is WebViewBindingImpl.
                        Object[] views = Views.mapBindings(view, 6, null, WebViewBindingImpl.viewIds);
                        Button button = (Button) views[3];
                        ConstraintLayout rootLayout = (ConstraintLayout) views[0];
                        ConstraintLayout contentLayout = (ConstraintLayout) views[2];
                        ConstraintLayout footerLayout = (ConstraintLayout) views[5];
                        TextView text = (TextView) views[4];
                        WebView webView = (WebView) views[1];
                        WebViewBindingImpl webViewBindingImpl = new WebViewBindingImpl(null, view, rootLayout, webView);
                        webViewBindingImpl.dirtyFlags = -1L;
                        webViewBindingImpl.rootLayout.setTag(null);
                        view.setTag(R.id.dataBinding, webViewBindingImpl);
                        webViewBindingImpl.invalidateAll();
                        return webViewBindingImpl;
                    }
                    String message = "The tag for dialog_wikipedia_external_data is invalid. Received: " + tag;
                    throw new IllegalArgumentException(message);
                }
                case 7: {
                    if ("layout/fragment_entry_activity_0".equals(tag)) {
                        Object[] views = Views.mapBindings(view, 7, null, SplashBindingImpl.viewIds);
                        TextView text = (TextView) views[1];
                        Button button = (Button) views[2];
                        Guideline guideline = (Guideline) views[5];
                        ProgressBar progressBar = (ProgressBar) views[4];
                        ImageView image = (ImageView) views[3];
                        ConstraintLayout rootLayout = (ConstraintLayout) views[0];
                        ConstraintLayout whiteScreen = (ConstraintLayout) views[6];
                        // This is the widest constructor here: it receives six mapped views
                        // besides the root, but not the guideline in slot 5.
                        SplashBindingImpl splashBindingImpl = new SplashBindingImpl(null, view, text, button, progressBar, image, rootLayout, whiteScreen);
                        splashBindingImpl.dirtyFlags = -1L;
                        // Three plain tags are cleared in this case, on the title text, the
                        // continue button and the root layout, and the other mapped views keep
                        // theirs.
                        splashBindingImpl.titleText.setTag(null);
                        splashBindingImpl.continueButton.setTag(null);
                        splashBindingImpl.rootLayout.setTag(null);
                        view.setTag(R.id.dataBinding, splashBindingImpl);
                        splashBindingImpl.invalidateAll();
                        return splashBindingImpl;
                    }
                    String message = "The tag for fragment_entry_activity is invalid. Received: " + tag;
                    throw new IllegalArgumentException(message);
                }
                case 8: {
                    if ("layout/fragment_languages_0".equals(tag)) {
                        return new LanguageListBindingImpl(view);
                    }
                    String message = "The tag for fragment_languages is invalid. Received: " + tag;
                    throw new IllegalArgumentException(message);
                }
                case 9: {
                    if ("layout/fragment_settings_0".equals(tag)) {
                        return new SettingsBindingImpl(view);
                    }
                    String message = "The tag for fragment_settings is invalid. Received: " + tag;
                    throw new IllegalArgumentException(message);
                }
                case 10: {
                    if ("layout/header_view_feature_modules_navigation_0".equals(tag)) {
                        // Only 3 slots are mapped, so indices 0 to 2 are the only valid reads
                        // here.
                        Object[] views = Views.mapBindings(view, 3, null, HeaderBindingImpl.viewIds);
                        TextView text = (TextView) views[2];
                        ConstraintLayout rootLayout = (ConstraintLayout) views[0];
                        ImageView image = (ImageView) views[1];
                        HeaderBindingImpl headerBindingImpl = new HeaderBindingImpl(null, view, text, rootLayout);
                        headerBindingImpl.dirtyFlags = -1L;
                        headerBindingImpl.rootLayout.setTag(null);
                        view.setTag(R.id.dataBinding, headerBindingImpl);
                        headerBindingImpl.invalidateAll();
                        return headerBindingImpl;
                    }
                    String message = "The tag for header_view_feature_modules_navigation is invalid. Received: " + tag;
                    throw new IllegalArgumentException(message);
                }
                case 11: {
                    if ("layout/language_list_item_0".equals(tag)) {
                        return new ItemLanguageBindingImpl(view);
                    }
                    String message = "The tag for language_list_item is invalid. Received: " + tag;
                    throw new IllegalArgumentException(message);
                }
            }
        }
        // Null means this mapper does not handle the id; only ids in layoutIds ever get a binding.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        // For a known id and a non-empty array, only the first view's tag is checked. The method
        // returns null in every case that does not throw, so no binding is ever built from several
        // root views.
        if (views.length != 0 && layoutIds.get(i) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag, so no tag string is resolved back to a layout id here.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every id, so no binding id is turned into a name here.
        return null;
    }

    /** Reaches ViewDataBinding's protected mapBindings for the bindings built here. */
    private abstract static class Views extends ViewDataBinding {
        /**
         * Being abstract with a private constructor, the class is never instantiated. The call to
         * super only satisfies ViewDataBinding's constructor.
         */
        private Views() {
            super((Object) null, null, 0);
        }

        /**
         * Extending ViewDataBinding gives access to its protected static mapBindings. The call
         * passes a null DataBindingComponent and returns the array that getDataBinder indexes by
         * slot.
         */
        static Object[] mapBindings(View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
            return ViewDataBinding.mapBindings(null, root, numBindings, includes, viewsWithIds);
        }
    }
}
