package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * All sixteen fields are final and set once in the constructor. This class adds no behavior beyond
 * the base binding.
 */
public abstract class SettingsBinding extends androidx.databinding.ViewDataBinding {

    public final Button backButton;
    public final ConstraintLayout privacyWrap;
    public final SwitchCompat notificationSwitch;
    public final ConstraintLayout moreAppsWrap;
    public final TextView versionLabel;
    public final ConstraintLayout consentWrap;
    public final TextView cacheLabel;
    public final SwitchCompat contactSwitch;
    public final ConstraintLayout cacheWrap;
    public final ConstraintLayout themeWrap;
    public final ConstraintLayout shareWrap;
    public final ConstraintLayout termsWrap;
    public final TextView languageLabel;
    public final ConstraintLayout languageWrap;
    public final TextView themeLabel;
    public final ConstraintLayout rateWrap;

    /**
     * Parameters are assigned by position and many share a type, so reordering them here or in
     * SettingsBindingImpl's call swaps views without a cast failure. Each field is named after the
     * view it receives: versionLabel, for example, receives the R.id.app_version view.
     */
    public SettingsBinding(Object obj, View view, TextView textView, Button button, TextView textView2, ConstraintLayout constraintLayout, SwitchCompat switchCompat, TextView textView3, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, SwitchCompat switchCompat2, ConstraintLayout constraintLayout5, ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7, ConstraintLayout constraintLayout8, TextView textView4, ConstraintLayout constraintLayout9) {
        super(obj, view, 0);
        this.versionLabel = textView;
        backButton = button;
        this.cacheLabel = textView2;
        this.cacheWrap = constraintLayout;
        this.contactSwitch = switchCompat;
        this.languageLabel = textView3;
        this.languageWrap = constraintLayout2;
        this.consentWrap = constraintLayout3;
        this.moreAppsWrap = constraintLayout4;
        this.notificationSwitch = switchCompat2;
        this.privacyWrap = constraintLayout5;
        this.rateWrap = constraintLayout6;
        this.shareWrap = constraintLayout7;
        this.termsWrap = constraintLayout8;
        this.themeLabel = textView4;
        this.themeWrap = constraintLayout9;
    }
}
