/*
 * Binds the premium offer footer. On construction it collects a 32-slot view array through
 * mapBindings(), creates six click listeners that use this binding as their handler, then calls
 * invalidateAll(). invalidateAll() sets bit 2 and requests a rebind, and executeBindings() then,
 * on that bit only, writes ten string resources and attaches the six listeners. GoProBinding
 * writes purchaseState directly into this object and sets bit 1, which makes hasPendingBindings()
 * true but leads to no view writes here. The flag word is read and cleared under the object's
 * lock, so a bit set during a pass waits for the next one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bestringtonesapps.smsringtones.R;

import premium.PremiumActionHandler;
import app.ui.clicks.ActionClickListener;

/**
 * Each of the six listener fields is built once in the constructor with this binding as its
 * handler; executeBindings() only attaches them.
 */
public final class ViewGoProV1BindingImpl extends ViewGoProV1Binding implements PremiumActionHandler {
    /**
     * Maps layout view ids to bindings-array slots 14 to 31. mapBindings() uses it to place views
     * that the constructor either passes up or only type-checks.
     */
    public static final SparseIntArray sparseViewIds;
    public final ActionClickListener buyFullAppClickListener;
    public final ActionClickListener yearlyClickListener;
    public final ActionClickListener activateClickListener;
    public final ActionClickListener monthlyClickListener;
    public final ActionClickListener privacyClickListener;
    public final ActionClickListener termsClickListener;
    /**
     * Bit 2 comes from invalidateAll(), and bit 1 comes from GoProBinding after it writes
     * purchaseState. The value -1 holds only during construction.
     */
    public long pendingFlags;

    /**
     * Runs on the rebind pass that invalidateAll() requests. GoProBinding also drives it through
     * executeBindingsOn().
     */
    @Override
    public final void executeBindings() {
        int termsRes;
        int wallpapersRes;
        int noAdsRes;
        int buyFullAppRes;
        int ringtoneRes;
        int activatePremiumRes;
        int titleRes;
        int monthlyRes;
        int yearlyRes;
        int privacyRes;
        long dirtyFlags;
        // Reading and clearing under one lock means a bit set during the view writes survives for
        // the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        // Only bit 2 selects the real string ids; bit 1 alone takes the zero branch. Example: a
        // pendingFlags of 1 gives dirtyFlags 1, and 1 & 2 is 0, so no text changes and the flag is
        // just cleared.
        if ((dirtyFlags & 2) != 0) {
            ringtoneRes = R.string.go_vip_ringtone_number;
            wallpapersRes = R.string.go_vip_wallpapers_number;
            monthlyRes = R.string.in_app_monthly;
            yearlyRes = R.string.in_app_yearly;
            buyFullAppRes = R.string.in_app_buy_full_app;
            activatePremiumRes = R.string.in_app_activate_premium;
            titleRes = R.string.go_vip_title;
            noAdsRes = R.string.go_vip_no_ads;
            privacyRes = R.string.privacy_policy;
            termsRes = R.string.terms_of_use;
        } else {
            termsRes = 0;
            wallpapersRes = 0;
            noAdsRes = 0;
            buyFullAppRes = 0;
            ringtoneRes = 0;
            activatePremiumRes = 0;
            titleRes = 0;
            monthlyRes = 0;
            yearlyRes = 0;
            privacyRes = 0;
        }
        if ((dirtyFlags & 2) != 0) {
            this.ringtoneCountText.setText(ringtoneRes);
            this.wallpaperCountText.setText(wallpapersRes);
            this.termsButton.setText(termsRes);
            // The same final listener objects are reattached on every bit-2 pass, so repeated
            // passes create no new ones.
            this.termsButton.setOnClickListener(this.termsClickListener);
            this.privacyButton.setText(privacyRes);
            this.privacyButton.setOnClickListener(this.privacyClickListener);
            this.buyFullAppContainer.setOnClickListener(this.buyFullAppClickListener);
            this.monthlyContainer.setOnClickListener(this.monthlyClickListener);
            this.monthlyLabel.setText(monthlyRes);
            this.buyFullAppLabel.setText(buyFullAppRes);
            this.activateButton.setOnClickListener(this.activateClickListener);
            this.activateButton.setText(activatePremiumRes);
            this.titleText.setText(titleRes);
            this.noAdsText.setText(noAdsRes);
            this.yearlyContainer.setOnClickListener(this.yearlyClickListener);
            this.yearlyLabel.setText(yearlyRes);
        }
    }

    /**
     * Any nonzero word counts, so a lone bit 1 from GoProBinding reports pending work until the
     * next executeBindings().
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0;
        }
    }

    /**
     * Assigns rather than ORs, so a pending bit 1 is replaced. With bit 2 set, the next pass
     * rewrites all texts and listeners.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so nothing reported through onFieldChange() sets flags on this binding.
        return false;
    }

    public ViewGoProV1BindingImpl(View view) {
        // 32 is the slot count, indexes 0 to 31, matching back_button at slot 31, the highest slot
        // in sparseViewIds.
        this(view, mapBindings(null, view, 32, null, sparseViewIds));
    }

    // Takes the views found in the layout, so they are looked up only once.
    private ViewGoProV1BindingImpl(View view, Object[] bindings) {
        // Arguments follow ViewGoProV1Binding's parameter order, not slot order. For example,
        // activeBackground is slot 16, backButton is slot 31 and durablePrice is slot 30.
        super(null, view, (ConstraintLayout) bindings[16], (TextView) bindings[5], (TextView) bindings[6], (Button) bindings[31], (Button) bindings[9], (Button) bindings[10], (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[17], (TextView) bindings[13], (TextView) bindings[30], (ConstraintLayout) bindings[15], (Button) bindings[11], (TextView) bindings[8], (TextView) bindings[7], (ConstraintLayout) bindings[3], (TextView) bindings[4], (TextView) bindings[18]);
        // Only checks the types of views that are not kept.
        ConstraintLayout ctaButton = (ConstraintLayout) bindings[29];
        ConstraintLayout feature1 = (ConstraintLayout) bindings[21];
        ConstraintLayout feature2 = (ConstraintLayout) bindings[23];
        ConstraintLayout feature7 = (ConstraintLayout) bindings[25];
        ImageView imageView12 = (ImageView) bindings[22];
        ImageView imageView13 = (ImageView) bindings[24];
        ImageView imageView134 = (ImageView) bindings[26];
        ConstraintLayout links = (ConstraintLayout) bindings[28];
        ConstraintLayout offerWrap = (ConstraintLayout) bindings[14];
        ConstraintLayout pageTitle = (ConstraintLayout) bindings[27];
        NestedScrollView premiumFeaturesWrap = (NestedScrollView) bindings[19];
        LinearLayout scrollChild = (LinearLayout) bindings[20];
        // All bits stay set until invalidateAll() below replaces them with 2.
        this.pendingFlags = -1L;
        // Tags are cleared on the root and on exactly the views that executeBindings() writes.
        this.ringtoneCountText.setTag(null);
        this.wallpaperCountText.setTag(null);
        this.termsButton.setTag(null);
        this.privacyButton.setTag(null);
        this.buyFullAppContainer.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.monthlyContainer.setTag(null);
        this.monthlyLabel.setTag(null);
        this.buyFullAppLabel.setTag(null);
        this.activateButton.setTag(null);
        this.titleText.setTag(null);
        this.noAdsText.setTag(null);
        this.yearlyContainer.setTag(null);
        this.yearlyLabel.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Pairing used in executeBindings(): the full-app container gets 6, yearly gets 2, activate gets 5,
        // monthly gets 1, privacy gets 4 and terms gets 3.
        this.buyFullAppClickListener = new ActionClickListener(6, 1, this);
        this.yearlyClickListener = new ActionClickListener(2, 1, this);
        this.activateClickListener = new ActionClickListener(5, 1, this);
        this.monthlyClickListener = new ActionClickListener(1, 1, this);
        this.privacyClickListener = new ActionClickListener(4, 1, this);
        this.termsClickListener = new ActionClickListener(3, 1, this);
        // Kept after the listener fields are assigned, because executeBindings() attaches those fields to views.
        invalidateAll();
    }

    /**
     * Accepts no variables; purchaseState reaches this binding only through GoProBinding's direct
     * field write.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sparseViewIds = sparseIntArray;
        // Of slots 14 to 31, only 15, 16, 17, 18, 30 and 31 reach the superclass. Slots 14 and 19
        // to 29 are only type-checked in the constructor.
        sparseIntArray.put(R.id.offer_wrap, 14);
        sparseIntArray.put(R.id.priceWrap, 15);
        sparseIntArray.put(R.id.activeBg, 16);
        sparseIntArray.put(R.id.monthly_price, 17);
        sparseIntArray.put(R.id.yearly_price, 18);
        sparseIntArray.put(R.id.premiumFeaturesWrap, 19);
        sparseIntArray.put(R.id.scroll_child, 20);
        sparseIntArray.put(R.id.feature1, 21);
        sparseIntArray.put(R.id.imageView12, 22);
        sparseIntArray.put(R.id.feature2, 23);
        sparseIntArray.put(R.id.imageView13, 24);
        sparseIntArray.put(R.id.feature7, 25);
        sparseIntArray.put(R.id.imageView134, 26);
        sparseIntArray.put(R.id.pageTitle, 27);
        sparseIntArray.put(R.id.links, 28);
        sparseIntArray.put(R.id.ctaButton, 29);
        sparseIntArray.put(R.id.price_durable, 30);
        sparseIntArray.put(R.id.back_button, 31);
    }
}
