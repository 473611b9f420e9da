/*
 * Holds the premium offer layout's views as public fields, filled by a subclass through one long
 * constructor, plus a purchase listener set afterwards. The constructor forwards each view to its
 * same-named field after calling ViewDataBinding with a local field count of zero, so this class
 * observes no data of its own. Texts and click listeners are applied by the subclass's
 * executeBindings().
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import premium.BuyFlowListener;

/**
 * Base for the premium footer layout. purchaseState is the only field that is not final, and
 * GoProBinding writes it before setting the footer's flags.
 */
public abstract class ViewGoProV1Binding extends ViewDataBinding {

    /**
     * Starts null, and nothing in this class reads it.
     */
    public BuyFlowListener purchaseState;
    public final androidx.constraintlayout.widget.ConstraintLayout activeBackground;
    public final TextView ringtoneCountText;
    public final TextView wallpaperCountText;
    /**
     * ViewGoProV1BindingImpl gives backButton no text and no listener, and activeBackground and
     * priceWrap are likewise left untouched by its executeBindings().
     */
    public final Button backButton;
    public final Button termsButton;
    public final Button privacyButton;
    public final androidx.constraintlayout.widget.ConstraintLayout buyFullAppContainer;
    public final androidx.constraintlayout.widget.ConstraintLayout monthlyContainer;
    public final TextView monthlyLabel;
    /**
     * monthlyPrice, durablePrice and yearlyPrice get no text from ViewGoProV1BindingImpl. Their
     * prices must be written from outside the binding.
     */
    public final TextView monthlyPrice;
    public final TextView buyFullAppLabel;
    public final TextView durablePrice;
    public final androidx.constraintlayout.widget.ConstraintLayout priceWrap;
    public final Button activateButton;
    public final TextView titleText;
    public final TextView noAdsText;
    public final androidx.constraintlayout.widget.ConstraintLayout yearlyContainer;
    public final TextView yearlyLabel;
    public final TextView yearlyPrice;

    /**
     * Twenty views arrive in a fixed order. ViewGoProV1BindingImpl fills them from scattered binding slots,
     * so any change to this order must be mirrored in its constructor call.
     */
    public ViewGoProV1Binding(Object bindingComponent, View view, androidx.constraintlayout.widget.ConstraintLayout activeBackground,
                      TextView ringtoneCountText, TextView wallpaperCountText, Button backButton,
                      Button termsButton, Button privacyButton,
                      androidx.constraintlayout.widget.ConstraintLayout buyFullAppContainer,
                      androidx.constraintlayout.widget.ConstraintLayout monthlyContainer,
                      TextView monthlyLabel, TextView monthlyPrice, TextView buyFullAppLabel,
                      TextView durablePrice, androidx.constraintlayout.widget.ConstraintLayout priceWrap,
                      Button activateButton, TextView titleText, TextView noAdsText,
                      androidx.constraintlayout.widget.ConstraintLayout yearlyContainer, TextView yearlyLabel,
                      TextView yearlyPrice) {
        // Passes 0 here. Among the shown bindings, only GoProContainerBinding passes a nonzero
        // value.
        super(bindingComponent, view, 0);
        // Each final field must be assigned exactly once here. A field added above without an
        // assignment will not compile, and the constructor parameter it comes from must also be
        // added in the matching position of the subclass's super call.
        this.activeBackground = activeBackground;
        this.ringtoneCountText = ringtoneCountText;
        this.wallpaperCountText = wallpaperCountText;
        this.backButton = backButton;
        this.termsButton = termsButton;
        this.privacyButton = privacyButton;
        this.buyFullAppContainer = buyFullAppContainer;
        this.monthlyContainer = monthlyContainer;
        this.monthlyLabel = monthlyLabel;
        this.monthlyPrice = monthlyPrice;
        this.buyFullAppLabel = buyFullAppLabel;
        this.durablePrice = durablePrice;
        this.priceWrap = priceWrap;
        this.activateButton = activateButton;
        this.titleText = titleText;
        this.noAdsText = noAdsText;
        this.yearlyContainer = yearlyContainer;
        this.yearlyLabel = yearlyLabel;
        this.yearlyPrice = yearlyPrice;
    }
}
