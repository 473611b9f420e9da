/*
 * Concrete binding for the settings screen, which has no variables or expressions. The
 * one-argument constructor maps the inflated layout into 41 slots through the viewIds table and
 * passes sixteen of them to the base class by position. It casts the remaining slots only to check
 * their types, clears the root's tag, tags the root with this binding and marks itself dirty.
 * executeBindings, hasPendingBindings and invalidateAll then only cycle the dirty flag, since no
 * view is bound to data.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bestringtonesapps.smsringtones.R;

public final class SettingsBindingImpl extends SettingsBinding {

    /**
     * Slot 0 is the root layout and ids fill slots 1 to 40. The super call and the type checks
     * read each slot by these numbers, so renumbering an entry must be matched in the private
     * constructor.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.app_bar_layout, 1);
        sparseIntArray.put(R.id.settings_title, 2);
        sparseIntArray.put(R.id.back_button, 3);
        sparseIntArray.put(R.id.settings_scroll, 4);
        sparseIntArray.put(R.id.settings_wrap, 5);
        sparseIntArray.put(R.id.textView16, 6);
        sparseIntArray.put(R.id.notif_wrap, 7);
        sparseIntArray.put(R.id.textView17, 8);
        sparseIntArray.put(R.id.notif_switch, 9);
        sparseIntArray.put(R.id.theme_wrap, 10);
        sparseIntArray.put(R.id.textView18, 11);
        sparseIntArray.put(R.id.theme_choice, 12);
        sparseIntArray.put(R.id.language_wrap, 13);
        // Slot 14 is only type-checked; the language text that the base class keeps is slot 15,
        // R.id.language_choice.
        sparseIntArray.put(R.id.languageName, 14);
        sparseIntArray.put(R.id.language_choice, 15);
        sparseIntArray.put(R.id.cl_cache_wrap, 16);
        sparseIntArray.put(R.id.textView6, 17);
        sparseIntArray.put(R.id.cl_cache_label, 18);
        sparseIntArray.put(R.id.imageView_divider, 19);
        sparseIntArray.put(R.id.cs_settings, 20);
        sparseIntArray.put(R.id.no_contact_wrap, 21);
        sparseIntArray.put(R.id.cs_settings_no_contact_photo_label, 22);
        sparseIntArray.put(R.id.cs_default_contact_photo_switch, 23);
        sparseIntArray.put(R.id.imageView, 24);
        sparseIntArray.put(R.id.textView10, 25);
        sparseIntArray.put(R.id.version_wrap, 26);
        sparseIntArray.put(R.id.textView11, 27);
        sparseIntArray.put(R.id.app_version, 28);
        sparseIntArray.put(R.id.rate_wrap, 29);
        sparseIntArray.put(R.id.textView20, 30);
        sparseIntArray.put(R.id.share_wrap, 31);
        sparseIntArray.put(R.id.textView22, 32);
        sparseIntArray.put(R.id.more_apps_wrap, 33);
        sparseIntArray.put(R.id.textView25, 34);
        sparseIntArray.put(R.id.privacy_wrap, 35);
        sparseIntArray.put(R.id.textView23, 36);
        sparseIntArray.put(R.id.manage_consent_wrap, 37);
        sparseIntArray.put(R.id.manage_consent_txt, 38);
        sparseIntArray.put(R.id.terms_of_use_wrap, 39);
        sparseIntArray.put(R.id.textView21, 40);
    }

    public SettingsBindingImpl(View view) {
        // 41 is one more than the highest slot, 40; a smaller count would make the read of
        // views[40] throw ArrayIndexOutOfBoundsException.
        this(view, mapBindings(null, view, 41, null, viewIds));
    }

    private SettingsBindingImpl(View view, Object[] views) {
        // Slots go by position: 28 (R.id.app_version) becomes versionLabel, 18
        // (R.id.cl_cache_label) becomes cacheLabel, and 12 (R.id.theme_choice) becomes
        // themeLabel.
        super(null, view, (TextView) views[28], (Button) views[3], (TextView) views[18], (ConstraintLayout) views[16], (SwitchCompat) views[23], (TextView) views[15], (ConstraintLayout) views[13], (ConstraintLayout) views[37], (ConstraintLayout) views[33], (SwitchCompat) views[9], (ConstraintLayout) views[35], (ConstraintLayout) views[29], (ConstraintLayout) views[31], (ConstraintLayout) views[39], (TextView) views[12], (ConstraintLayout) views[10]);
        // Provisional value; invalidateAll at the end of the constructor replaces it with 4.
        dirtyFlags = -1L;
        // Type checks on the mapped views that no field keeps.
        ConstraintLayout appBarLayout = (ConstraintLayout) views[1];
        TextView csSettings = (TextView) views[20];
        TextView noContactPhotoLabel = (TextView) views[22];
        ImageView imageView = (ImageView) views[24];
        ImageView imageViewDivider = (ImageView) views[19];
        TextView languageName = (TextView) views[14];
        TextView manageConsentTxt = (TextView) views[38];
        ConstraintLayout noContactWrap = (ConstraintLayout) views[21];
        ConstraintLayout notifWrap = (ConstraintLayout) views[7];
        ScrollView settingsScroll = (ScrollView) views[4];
        TextView settingsTitle = (TextView) views[2];
        LinearLayout settingsWrap = (LinearLayout) views[5];
        TextView textView10 = (TextView) views[25];
        TextView textView11 = (TextView) views[27];
        TextView textView16 = (TextView) views[6];
        TextView textView17 = (TextView) views[8];
        TextView textView18 = (TextView) views[11];
        TextView textView20 = (TextView) views[30];
        TextView textView21 = (TextView) views[40];
        TextView textView22 = (TextView) views[32];
        TextView textView23 = (TextView) views[36];
        TextView textView25 = (TextView) views[34];
        TextView textView6 = (TextView) views[17];
        ConstraintLayout versionWrapLayout = (ConstraintLayout) views[26];
        ((ConstraintLayout) views[0]).setTag(null);
        // Registers this binding on the root so it can be retrieved from the view under the
        // dataBinding tag key.
        view.setTag(R.id.dataBinding, this);
        // Called last, once every final field is assigned.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No view depends on a flag bit, so a pass only marks the binding clean.
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Any nonzero value works here, because executeBindings ignores which bits are set and
            // hasPendingBindings only compares the flags with 0.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so there is nothing to react to and no rebind is
        // requested.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as unrecognized and leaves the binding unchanged.
        return false;
    }
}
