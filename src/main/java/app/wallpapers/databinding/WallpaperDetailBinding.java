/*
 * Drives the single-wallpaper screen. Three background image views load the preview, full and
 * thumbnail URLs, and an included controls binding receives the favorite flag, click fragment and
 * view model. The controls are hidden whenever a pass finds the loaded flag false or null. Each
 * setter stores its value, raises its own bit in mDirtyFlags and requests a rebind.
 * executeBindings swaps the flags to zero under the lock and runs only the steps whose mask
 * matches a raised bit. The included binding is invalidated, given its values and executed
 * together with this one, so both update in the same pass.
 */
package app.wallpapers.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import app.image.ImageLoader;
import com.bestringtonesapps.smsringtones.wallpapers.R;
import com.landetor.wallpapers.ui.fragments.SingleWallpaperFragment;
import com.landetor.wallpapers.ui.viewmodels.SingleWallpaperViewModel;

public final class WallpaperDetailBinding extends WallpaperPagerBinding {
    /**
     * Eleven mapped views. The root (slot 0) includes the image_pager_commands layout at slot 4,
     * which becomes the controls binding; slots 5 to 10 are found by the ids below.
     */
    public static final IncludedLayouts sIncludes = new IncludedLayouts(11);
    public static final SparseIntArray sViewsWithIds;

    static {
        final String[] layouts = { "image_pager_commands" };
        sIncludes.setIncludes(0, layouts, new int[] { 4 }, new int[] { R.layout.image_pager_commands });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background_wrap, 5);
        sViewsWithIds.put(R.id.background_mask, 6);
        sViewsWithIds.put(R.id.background_mask_top, 7);
        sViewsWithIds.put(R.id.view, 8);
        sViewsWithIds.put(R.id.wallpaperviewpager, 9);
        sViewsWithIds.put(R.id.snack_bar_parent, 10);
    }

    /**
     * Bits: 0x1 controls field change, 0x2 favorite, 0x4 fragment, 0x8 preview URL, 0x10 thumbnail
     * URL, 0x20 wallpaper URL, 0x40 view model, 0x80 loaded flag, 0x100 full invalidation. It
     * starts at zero and becomes 0x100 only through invalidateAll.
     */
    public long mDirtyFlags;

    public WallpaperDetailBinding(final Object bindingComponent, final View view, final ImageView backgroundView, final SingleWallpaperControlsBinding controlsBinding, final ImageView backgroundMaskView, final ImageView backgroundMaskTopView, final ConstraintLayout wrapLayout, final CoordinatorLayout snackBarParent, final View maskView, final ViewPager2 wallpaperPager) {
        super(bindingComponent, view, backgroundView, controlsBinding, backgroundMaskView, backgroundMaskTopView, wrapLayout, snackBarParent, maskView, wallpaperPager);
        // the included controls' binding points back to this one
        if (controlsBinding != null) setContainedBinding(controlsBinding);
    }

    @Override
    public final void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        final Boolean isFavorite = this.isFavorite;
        final SingleWallpaperFragment fragment = this.fragment;
        final String previewUrl = this.previewUrl;
        final String thumbnailUrl = this.thumbnailUrl;
        final String wallpaperUrl = this.wallpaperUrl;
        final SingleWallpaperViewModel viewModel = this.viewModel;
        final Boolean isLoaded = this.isLoaded;

        // 0x180 means the loaded flag (0x80) or a full invalidation (0x100) changed; only then is
        // the controls' visibility recomputed.
        final long mDirtyFlags2 = mDirtyFlags & 0x180L;
        int visibility = View.VISIBLE;
        if (mDirtyFlags2 != 0L) {
            // safeUnbox turns a null Boolean into false, so an unset loaded flag hides the
            // controls. For example, after invalidateAll with isLoaded null, visibility becomes
            // GONE.
            final boolean loaded = ViewDataBinding.safeUnbox(isLoaded);
            if (mDirtyFlags2 != 0L) {
                if (loaded) {
                    mDirtyFlags |= 1024L;
                }
                else {
                    mDirtyFlags |= 512L;
                }
            }
            if (!loaded) {
                // A loaded state keeps View.VISIBLE.
                visibility = View.GONE;
            }
        }

        // 0x108 means a full invalidation or a new preview URL; the current background then shows
        // previewUrl with the pager placeholder.
        if ((mDirtyFlags & 0x108L) != 0x0L) {
            ImageLoader.load(this.backgroundView, previewUrl, com.bestringtonesapps.smsringtones.R.drawable.viewpager_placeholder, 10, 5);
        }
        if ((0x180L & mDirtyFlags) != 0x0L) {
            this.controlsBinding.getRoot().setVisibility(visibility);
        }
        // The included controls binding is updated directly and its own dirty bits are raised.
        if ((0x102L & mDirtyFlags) != 0x0L) {
            // Each value goes to its own bit on the controls binding: favorite (0x2) to bit 4,
            // fragment (0x4) to bit 1 and view model (0x40) to bit 2. Each is followed by a
            // property-change notice and a rebind request.
            final ImagePagerCommandsBinding controls = (ImagePagerCommandsBinding) this.controlsBinding;
            controls.isFavorite = isFavorite;
            synchronized (controls) {
                controls.dirtyFlags |= 4L;
            }
            controls.notifyPropertyChanged(8192005);
            controls.requestRebind();
        }
        if ((0x104L & mDirtyFlags) != 0x0L) {
            final ImagePagerCommandsBinding controls = (ImagePagerCommandsBinding) this.controlsBinding;
            controls.fragment = fragment;
            synchronized (controls) {
                controls.dirtyFlags |= 1L;
            }
            controls.notifyPropertyChanged(8192013);
            controls.requestRebind();
        }
        if ((0x140L & mDirtyFlags) != 0x0L) {
            final ImagePagerCommandsBinding controls = (ImagePagerCommandsBinding) this.controlsBinding;
            controls.viewModel = viewModel;
            synchronized (controls) {
                controls.dirtyFlags |= 2L;
            }
            controls.notifyPropertyChanged(8192015);
            controls.requestRebind();
        }
        // 0x120 covers the wallpaper URL and 0x110 the thumbnail URL; they load into the views the
        // pager getters call the next and previous previews.
        if ((0x120L & mDirtyFlags) != 0x0L) {
            ImageLoader.load(this.backgroundMaskView, wallpaperUrl, com.bestringtonesapps.smsringtones.R.drawable.viewpager_placeholder, 10, 5);
        }
        if ((mDirtyFlags & 0x110L) != 0x0L) {
            ImageLoader.load(this.backgroundMaskTopView, thumbnailUrl, com.bestringtonesapps.smsringtones.R.drawable.viewpager_placeholder, 10, 5);
        }
        // Runs the controls' pending bindings now, so the values pushed above appear in this same
        // pass rather than on a later frame.
        executeBindingsOn(this.controlsBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Pending when either this binding or the included controls still have raised bits.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.controlsBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing into them, since 0x100 is part of every step's
            // mask above.
            this.mDirtyFlags = 256L;
        }
        // The controls are invalidated before the rebind request, so they redraw fully when
        // executeBindingsOn runs them.
        this.controlsBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object value) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean changed = false;
        // Only local field slot 0 is watched. On it, field id 0 raises bit 0x1 and returns true;
        // any other id returns false.
        if (localFieldId != 0) {
            return false;
        }
        final SingleWallpaperControlsBinding controls = (SingleWallpaperControlsBinding) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included controls use the same lifecycle owner as this binding.
        this.controlsBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setPreviewUrl(final String previewUrl) {
        // The URL setters also send a property-change notice before requesting the rebind; the
        // setters that use dirty() do not.
        this.previewUrl = previewUrl;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(8192002);
        requestRebind();
    }

    @Override
    public final void setWallpaperUrl(final String wallpaperUrl) {
        this.wallpaperUrl = wallpaperUrl;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(8192007);
        requestRebind();
    }

    @Override
    public final void setViewModel(final SingleWallpaperViewModel viewModel) {
        this.viewModel = viewModel;
        dirty(0x40L);
    }

    @Override
    public final void setClicks(final SingleWallpaperFragment fragment) {
        this.fragment = fragment;
        dirty(0x4L);
    }

    @Override
    public final void setIsWallpaperItem(final Boolean isLoaded) {
        this.isLoaded = isLoaded;
        dirty(0x80L);
    }

    @Override
    public final void setIsFavorite(final Boolean isFavorite) {
        this.isFavorite = isFavorite;
        dirty(0x2L);
    }

    /**
     * Raises one bit under the lock, then schedules executeBindings. Several setters called before
     * the pass runs are applied together in it.
     */
    private void dirty(final long bit) {
        synchronized (this) {
            this.mDirtyFlags |= bit;
        }
        requestRebind();
    }

    @Override
    public final void setThumbnailUrl(final String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(8192008);
        requestRebind();
    }

}
