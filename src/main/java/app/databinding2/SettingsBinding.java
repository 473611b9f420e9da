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
    public final ConstraintLayout cacheWrap;
    public final SwitchCompat contactSwitch;
    public final ConstraintLayout contactWrap;
    public final TextView languageLabel;
    public final ConstraintLayout languageWrap;
    public final TextView notificationLabel;
    public final SwitchCompat notificationSwitch;
    public final ConstraintLayout notificationWrap;
    public final ConstraintLayout privacyWrap;
    public final ConstraintLayout rateWrap;
    public final ConstraintLayout shareWrap;
    public final TextView themeLabel;
    public final ConstraintLayout themeWrap;
    public final TextView versionLabel;
    public final ConstraintLayout versionWrap;

    /**
     * Parameters are assigned by position and many share a type, so reordering them here or in
     * SettingsBindingImpl's call swaps views without a cast failure. Field names do not match the
     * layout ids supplied: languageLabel, for example, receives the R.id.app_version view.
     */
    public SettingsBinding(Object obj, View view, TextView textView, Button button, TextView textView2, ConstraintLayout constraintLayout, SwitchCompat switchCompat, TextView textView3, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, SwitchCompat switchCompat2, ConstraintLayout constraintLayout5, ConstraintLayout constraintLayout6, ConstraintLayout constraintLayout7, ConstraintLayout constraintLayout8, TextView textView4, ConstraintLayout constraintLayout9) {
        super(obj, view, 0);
        this.languageLabel = textView;
        backButton = button;
        this.notificationLabel = textView2;
        this.notificationWrap = constraintLayout;
        this.notificationSwitch = switchCompat;
        this.themeLabel = textView3;
        this.themeWrap = constraintLayout2;
        this.languageWrap = constraintLayout3;
        this.contactWrap = constraintLayout4;
        this.contactSwitch = switchCompat2;
        this.cacheWrap = constraintLayout5;
        this.versionWrap = constraintLayout6;
        this.rateWrap = constraintLayout7;
        this.shareWrap = constraintLayout8;
        this.versionLabel = textView4;
        this.privacyWrap = constraintLayout9;
    }
}
