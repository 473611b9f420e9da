/*
 * Resolves the single layout native_fullscreen_interstitial_old to its binding. It lists the base
 * adapters mapper and the com.landetor.common mapper as dependencies. getDataBinder checks the
 * root view's tag, maps 14 views, and casts each one to its expected widget type. It then builds
 * the binding from the root layout alone, marks it dirty, and attaches it to the root view.
 */
package com.landetor.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adbinding.NativeFullscreenInterstitialOldBinding;

import com.bestringtonesapps.smsringtones.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Only one layout is registered, so every other id reads back 0 from get, and getDataBinder
     * returns null for it.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.native_fullscreen_interstitial_old, 1);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the base adapters mapper and the com.landetor.common mapper added
        // below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.landetor.common.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/native_fullscreen_interstitial_old_0".equals(tag)) {
                        Object viewsWithIds = NativeFullscreenInterstitialOldBinding.viewsWithIds;
                        // The count of 14 matches the slots read below, indices 0 through 13, and
                        // NativeFullscreenInterstitialOldBinding.viewsWithIds is passed as the id
                        // table.
                        Object[] bindings = ViewDataBinding.T(view, 14, null, NativeFullscreenInterstitialOldBinding.viewsWithIds);
                        // The casts verify the view type of every mapped binding
                        TextView textView8 = (TextView) bindings[8];
                        RelativeLayout layout2 = (RelativeLayout) bindings[2];
                        RelativeLayout layout3 = (RelativeLayout) bindings[3];
                        RelativeLayout layout12 = (RelativeLayout) bindings[12];
                        TextView textView13 = (TextView) bindings[13];
                        ImageView imageView = (ImageView) bindings[9];
                        TextView textView10 = (TextView) bindings[10];
                        TextView textView7 = (TextView) bindings[7];
                        RelativeLayout layout6 = (RelativeLayout) bindings[6];
                        RelativeLayout layout5 = (RelativeLayout) bindings[5];
                        // Slot 0 is the root RelativeLayout, and it is the only mapped view handed
                        // to the binding constructor.
                        RelativeLayout rootLayout = (RelativeLayout) bindings[0];
                        MediaView mediaView = (MediaView) bindings[4];
                        NativeAdView nativeAdView = (NativeAdView) bindings[1];
                        TextView textView11 = (TextView) bindings[11];
                        NativeFullscreenInterstitialOldBinding binding = new NativeFullscreenInterstitialOldBinding(null, view, rootLayout);
                        // Setting all 64 bits marks every flag dirty before invalidateAll runs.
                        binding.dirtyFlags = -1L;
                        // The root layout's tag is cleared only after the mapping call has read
                        // the tags.
                        binding.rootLayout.setTag(null);
                        // The binding is stored under R.id.dataBinding on the view that was passed
                        // in.
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    // A tagged view whose tag names another layout fails here instead of returning
                    // null.
                    throw new IllegalArgumentException("The tag for native_fullscreen_interstitial_old is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This array overload returns null for an empty array, and also returns null in every
        // other case once the first view's tag check passes.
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
}
