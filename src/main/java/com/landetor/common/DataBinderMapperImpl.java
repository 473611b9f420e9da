/*
 * Turns a layout resource id and its inflated root view into the matching data-binding object for
 * five layouts. The layoutIds table maps each resource id to a local index from 1 to 5.
 * getDataBinder switches on that index, checks that the root view's tag equals the expected
 * "layout/<name>_0" string, and then constructs the binding. For the two native ad layouts the
 * binding is assembled here step by step: child views are mapped, the binding is stored on the
 * root view, and every binding is invalidated. collectDependencies returns the base adapters
 * mapper alongside this one.
 */
package com.landetor.common;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.CategoryItemBindingImpl;
import app.databinding.GoProBinding;
import app.databinding.ViewGoProV1BindingImpl;
import app.databinding.NativeAdBindingImpl;
import app.databinding.NativeAdLayoutBindingImpl;

import com.bestringtonesapps.smsringtones.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * SparseIntArray.get returns 0 for a missing key. That is why indices start at 1, and why an
     * unregistered layout id reads as 0, which both getDataBinder overloads treat as not handled.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(5);

    static {
        layoutIds.put(R.layout.dialog_category_unlocked, 1);
        layoutIds.put(R.layout.fragment_go_pro, 2);
        layoutIds.put(R.layout.native_ad_list_item, 3);
        layoutIds.put(R.layout.native_ad_viewpager_item, 4);
        layoutIds.put(R.layout.view_go_pro_v1, 5);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.view_go_pro_v1 reads back 5 and selects the last case, while an id
        // not in the table reads 0 and falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A registered layout whose root view carries no tag cannot be checked against the
            // expected name, so this throws instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/dialog_category_unlocked_0".equals(tag)) {
                        return new CategoryItemBindingImpl(view);
                    }
                    // Reached when the tag is present but names another layout or variant; the
                    // message includes the tag that was received.
                    throw new IllegalArgumentException("The tag for dialog_category_unlocked is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/fragment_go_pro_0".equals(tag)) {
                        return new GoProBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_go_pro is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/native_ad_list_item_0".equals(tag)) {
                        // Map the two root-level layouts, then mark every binding dirty
                        Object[] bindings = Views.mapBindings(view, 2, null, NativeAdBindingImpl.sparseViewIds);
                        // Slots 0 and 1 of the mapped array are cast to RelativeLayout, so a
                        // layout whose first two mapped views have another type fails here with
                        // ClassCastException.
                        NativeAdBindingImpl binding = new NativeAdBindingImpl(null, view,
                                (RelativeLayout) bindings[0], (RelativeLayout) bindings[1]);
                        // -1L sets every bit of the flag word before invalidateAll runs.
                        binding.pendingFlags = -1L;
                        // The wrapper's tag is cleared only after mapBindings has already read the
                        // tags.
                        binding.nativeAdWrapper.setTag(null);
                        // Storing the binding under R.id.dataBinding ties the root view to this
                        // binding object.
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for native_ad_list_item is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/native_ad_viewpager_item_0".equals(tag)) {
                        // Map the two root-level layouts, then mark every binding dirty
                        Object[] bindings = Views.mapBindings(view, 2, null, NativeAdLayoutBindingImpl.sparseViewIds);
                        NativeAdLayoutBindingImpl binding = new NativeAdLayoutBindingImpl(null, view,
                                (RelativeLayout) bindings[0], (RelativeLayout) bindings[1]);
                        binding.pendingFlags = -1L;
                        binding.nativeAdWrapper.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for native_ad_viewpager_item is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/view_go_pro_v1_0".equals(tag)) {
                        return new ViewGoProV1BindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for view_go_pro_v1 is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * For a multi-root layout the tag is read from the first view only. An empty array gives null,
     * and every other path also ends in null once the tag check passes.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Every tag, including null, maps to 0.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    /** Reaches ViewDataBinding's protected mapBindings for the bindings built here. */
    private abstract static class Views extends ViewDataBinding {
        private Views() {
            super((Object) null, null, 0);
        }

        static Object[] mapBindings(View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
            return ViewDataBinding.mapBindings(null, root, numBindings, includes, viewsWithIds);
        }
    }
}
