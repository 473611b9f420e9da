/*
 * Abstract binding for the settings screen that holds sixteen views: nine ConstraintLayout
 * containers, two switches, a back button and four text labels. All of them are final and are set
 * once in the constructor, in the order SettingsBindingImpl passes them.
 */
package app.databinding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class SettingsBinding extends androidx.databinding.ViewDataBinding {

    public final Button backButton;
    public final ConstraintLayout privacyWrap;
    /**
     * Receives R.id.notif_switch, while contactSwitch receives
     * R.id.cs_default_contact_photo_switch. Both are SwitchCompat, so swapping them in the super
     * call compiles and casts without error.
     */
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
    /**
     * Receives R.id.language_choice, not R.id.languageName; the languageName view only gets a type
     * check in SettingsBindingImpl.
     */
    public final TextView languageLabel;
    public final ConstraintLayout languageWrap;
    public final TextView themeLabel;
    public final ConstraintLayout rateWrap;

    /**
     * Parameters are assigned by position and many share a type, so reordering them here or in
     * SettingsBindingImpl's call swaps views without a cast failure. Each field is named after the
     * view it receives: versionLabel, for example, receives the R.id.app_version view.
     */
    public SettingsBinding(Object obj, View view, TextView versionLabel, Button backButton, TextView cacheLabel, ConstraintLayout cacheWrap, SwitchCompat contactSwitch, TextView languageLabel, ConstraintLayout languageWrap, ConstraintLayout consentWrap, ConstraintLayout moreAppsWrap, SwitchCompat notificationSwitch, ConstraintLayout privacyWrap, ConstraintLayout rateWrap, ConstraintLayout shareWrap, ConstraintLayout termsWrap, TextView themeLabel, ConstraintLayout themeWrap) {
        // The 0 is the count of observed local fields; this binding observes none.
        super(obj, view, 0);
        this.versionLabel = versionLabel;
        this.backButton = backButton;
        this.cacheLabel = cacheLabel;
        this.cacheWrap = cacheWrap;
        this.contactSwitch = contactSwitch;
        this.languageLabel = languageLabel;
        this.languageWrap = languageWrap;
        this.consentWrap = consentWrap;
        this.moreAppsWrap = moreAppsWrap;
        this.notificationSwitch = notificationSwitch;
        this.privacyWrap = privacyWrap;
        this.rateWrap = rateWrap;
        this.shareWrap = shareWrap;
        this.termsWrap = termsWrap;
        this.themeLabel = themeLabel;
        this.themeWrap = themeWrap;
    }
}
