/*
 * Binds one list row of up to four wallpaper previews and routes taps on them. The constructor
 * maps nine views, creates one click listener per slot numbered 1 to 4, and calls invalidateAll,
 * which sets bit 4 and schedules executeBindings. A pass with bit 1 or 4 raised shows a card only
 * when its quartet slot holds a wallpaper, and loads each slot's preview URL with the category
 * placeholder. Only bit 4 attaches the listeners. A tap reaches onClick with its slot number, and
 * onClick passes that slot's wallpaper to the view model.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.image.ImageLoader;
import com.bestringtonesapps.smsringtones.R;
import com.landetor.core.database.wallpapers.entity.Wallpaper;
import wallpaper.click.ItemClickHandler;
import wallpaper.click.PreviewClickListener;
import wallpaper.list.WallpaperQuartet;
import viewmodels.WallpaperSearchViewModel;

public final class WllpQuartetListItemBindingImpl extends WllpQuartetListItemBinding implements ItemClickHandler {
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 4.
     */
    public long dirtyFlags = -1L;
    public final CardView firstCard;
    public final CardView secondCard;
    public final CardView thirdCard;
    public final CardView fourthCard;
    public final View.OnClickListener fourthClickListener;
    public final View.OnClickListener secondClickListener;
    public final View.OnClickListener thirdClickListener;
    public final View.OnClickListener firstClickListener;

    public WllpQuartetListItemBindingImpl(final View view) {
        // The nine slots are the root at 0, then each card followed by its image: cards at 1, 3, 5
        // and 7, and images at 2, 4, 6 and 8.
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, null));
    }

    // The views are mapped once and handed to this constructor.
    private WllpQuartetListItemBindingImpl(final View view, final Object[] bindings) {
        super(null, view,
                ((ConstraintLayout) bindings[0]),
                ((ImageView) bindings[2]),
                ((ImageView) bindings[4]),
                ((ImageView) bindings[6]),
                ((ImageView) bindings[8]));
        // The root, cards and images have their tags cleared once mapped. The binding itself is
        // then stored on the root under the dataBinding id.
        this.rootLayout.setTag(null);
        this.firstCard = ((CardView) bindings[1]);
        this.firstCard.setTag(null);
        this.secondCard = ((CardView) bindings[3]);
        this.secondCard.setTag(null);
        this.thirdCard = ((CardView) bindings[5]);
        this.thirdCard.setTag(null);
        this.fourthCard = ((CardView) bindings[7]);
        this.fourthCard.setTag(null);
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.thirdImage.setTag(null);
        this.fourthImage.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Each listener carries its slot number, which selects the matching branch in onClick. The
        // same listener objects are reused on every bind.
        this.fourthClickListener = new PreviewClickListener(this, 4);
        this.secondClickListener = new PreviewClickListener(this, 2);
        this.thirdClickListener = new PreviewClickListener(this, 3);
        this.firstClickListener = new PreviewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final WallpaperQuartet wallpaperQuartet = this.wallpaperQuartet;
        // Mask 5 is bit 1 or bit 4; invalidateAll sets bit 4 alone.
        final long changedFlags = dirtyFlags & 5L;
        String firstPreviewUrl = null;
        String secondPreviewUrl = null;
        String thirdPreviewUrl = null;
        String fourthPreviewUrl = null;
        int firstVisibility = 0;
        int secondVisibility = 0;
        int thirdVisibility = 0;
        int fourthVisibility = 0;
        if (changedFlags != 0L) {
            Wallpaper firstWallpaper;
            Wallpaper secondWallpaper;
            Wallpaper thirdWallpaper;
            Wallpaper fourthWallpaper;
            // A null quartet leaves all four slots empty, so every card turns INVISIBLE and every
            // image gets a null URL.
            if (wallpaperQuartet != null) {
                firstWallpaper = wallpaperQuartet.firstWallpaper;
                secondWallpaper = wallpaperQuartet.secondWallpaper;
                thirdWallpaper = wallpaperQuartet.thirdWallpaper;
                fourthWallpaper = wallpaperQuartet.fourthWallpaper;
            } else {
                fourthWallpaper = null;
                firstWallpaper = null;
                secondWallpaper = null;
                thirdWallpaper = null;
            }
            final int hasFirst = (firstWallpaper != null) ? 1 : 0;
            final int hasSecond = (secondWallpaper != null) ? 1 : 0;
            final int hasThird = (thirdWallpaper != null) ? 1 : 0;
            final boolean hasFourth = fourthWallpaper != null;
            if (changedFlags != 0L) {
                if (hasFirst != 0) {
                    dirtyFlags |= 1024L;
                } else {
                    dirtyFlags |= 512L;
                }
            }
            if ((dirtyFlags & 5L) != 0x0L) {
                if (hasSecond != 0) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }
            if ((dirtyFlags & 5L) != 0x0L) {
                if (hasThird != 0) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
            if ((dirtyFlags & 5L) != 0x0L) {
                if (hasFourth) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }
            // Example: a quartet with three wallpapers gives URLs for the first three slots and
            // null for the fourth, and the fourth card becomes INVISIBLE.
            firstPreviewUrl = firstWallpaper != null ? firstWallpaper.getPreview_image_url() : null;
            secondPreviewUrl = secondWallpaper != null ? secondWallpaper.getPreview_image_url() : null;
            thirdPreviewUrl = thirdWallpaper != null ? thirdWallpaper.getPreview_image_url() : null;
            fourthPreviewUrl = fourthWallpaper != null ? fourthWallpaper.getPreview_image_url() : null;
            // An empty slot is INVISIBLE, so it keeps its space in the row instead of collapsing.
            firstVisibility = (hasFirst != 0) ? View.VISIBLE : View.INVISIBLE;
            secondVisibility = (hasSecond != 0) ? View.VISIBLE : View.INVISIBLE;
            thirdVisibility = (hasThird != 0) ? View.VISIBLE : View.INVISIBLE;
            fourthVisibility = hasFourth ? View.VISIBLE : View.INVISIBLE;
        }
        // All four cards and images are updated whenever bit 1 or 4 is raised, empty slots
        // included.
        if ((5L & dirtyFlags) != 0x0L) {
            this.firstCard.setVisibility(firstVisibility);
            this.secondCard.setVisibility(secondVisibility);
            this.thirdCard.setVisibility(thirdVisibility);
            this.fourthCard.setVisibility(fourthVisibility);
            ImageLoader.load(this.firstImage, firstPreviewUrl, R.drawable.category_wallpapers_placeholder, null, null);
            ImageLoader.load(this.secondImage, secondPreviewUrl, R.drawable.category_wallpapers_placeholder, null, null);
            ImageLoader.load(this.thirdImage, thirdPreviewUrl, R.drawable.category_wallpapers_placeholder, null, null);
            ImageLoader.load(this.fourthImage, fourthPreviewUrl, R.drawable.category_wallpapers_placeholder, null, null);
        }
        // Listeners are attached only on a full invalidation (bit 4), which the constructor
        // already performs, so a later change of quartet does not reattach them.
        if ((dirtyFlags & 0x4L) != 0x0L) {
            this.firstImage.setOnClickListener(this.firstClickListener);
            this.secondImage.setOnClickListener(this.secondClickListener);
            this.thirdImage.setOnClickListener(this.thirdClickListener);
            this.fourthImage.setOnClickListener(this.fourthClickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 4, which matches both the slot update (mask 5) and the
            // listener step.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object value) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void onClick(final int slot) {
        // Slots 1 to 4 pick the first to fourth wallpaper, and any other slot does nothing. The
        // call is skipped when either the view model or the quartet is null, but the chosen
        // wallpaper itself is passed on even when it is null.
        if (slot != 1) {
            if (slot != 2) {
                if (slot != 3) {
                    if (slot == 4) {
                        final WallpaperQuartet wallpaperQuartet = this.wallpaperQuartet;
                        final WallpaperSearchViewModel clickHandler = this.viewModel;
                        if (clickHandler != null && wallpaperQuartet != null) {
                            clickHandler.onWallpaperClick(wallpaperQuartet.fourthWallpaper);
                        }
                    }
                } else {
                    final WallpaperQuartet wallpaperQuartet2 = this.wallpaperQuartet;
                    final WallpaperSearchViewModel clickHandler2 = this.viewModel;
                    if (clickHandler2 != null && wallpaperQuartet2 != null) {
                        clickHandler2.onWallpaperClick(wallpaperQuartet2.thirdWallpaper);
                    }
                }
            } else {
                final WallpaperQuartet wallpaperQuartet3 = this.wallpaperQuartet;
                final WallpaperSearchViewModel clickHandler3 = this.viewModel;
                if (clickHandler3 != null && wallpaperQuartet3 != null) {
                    clickHandler3.onWallpaperClick(wallpaperQuartet3.secondWallpaper);
                }
            }
        } else {
            final WallpaperQuartet wallpaperQuartet4 = this.wallpaperQuartet;
            final WallpaperSearchViewModel clickHandler4 = this.viewModel;
            if (clickHandler4 != null && wallpaperQuartet4 != null) {
                clickHandler4.onWallpaperClick(wallpaperQuartet4.firstWallpaper);
            }
        }
    }
}
