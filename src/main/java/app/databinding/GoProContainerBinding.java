/*
 * Declares the premium container binding: the included footer binding, fixed at construction, and
 * a purchase-state listener. GoProBinding's setPurchaseState() stores that listener here, and its
 * executeBindings() copies it into the footer.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import premium.BuyFlowListener;

/**
 * Passes 1 where the other bindings pass 0. GoProBinding's onFieldChange() answers only for index 0.
 */
public abstract class GoProContainerBinding extends ViewDataBinding {
    public final ViewGoProV1Binding goProContent;
    public BuyFlowListener purchaseState;

    public GoProContainerBinding(Object bindingComponent, View view, ViewGoProV1Binding goProContent) {
        super(bindingComponent, view, 1);
        this.goProContent = goProContent;
    }

    public abstract void setPurchaseState(BuyFlowListener purchaseState);
}
