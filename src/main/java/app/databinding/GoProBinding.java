package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.bestringtonesapps.smsringtones.R;

import premium.BuyFlowListener;

/**
 * Wraps the premium footer. In executeBindings() the purchase state is passed from here into the footer.
 */
public final class GoProBinding extends GoProContainerBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public long pendingFlags;

    public GoProBinding(View view) {
        this(view, mapBindings(null, view, 2, includedLayouts, null));
    }

    // Takes the views found in the layout, so they are looked up only once.
    private GoProBinding(View view, Object[] bindings) {
        super(null, view, (ViewGoProV1Binding) bindings[1]);
        this.pendingFlags = -1L;
        if (this.goProContent != null) {
            setContainedBinding(this.goProContent);
        }
        ((ConstraintLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        BuyFlowListener buyFlowListener = this.purchaseState;
        // 6 is bit 2 (from setPurchaseState) or bit 4 (from invalidateAll()). Either bit pushes purchaseState
        // into the footer.
        if ((dirtyFlags & 6) != 0) {
            // Requires the footer to be a ViewGoProV1BindingImpl. Any other ViewGoProV1Binding throws
            // ClassCastException here.
            ViewGoProV1BindingImpl contentImpl = (ViewGoProV1BindingImpl) this.goProContent;
            contentImpl.purchaseState = buyFlowListener;
            synchronized (contentImpl) {
                contentImpl.pendingFlags |= 1L;
            }
            contentImpl.notifyPropertyChanged(1);
        }
        // Called on every pass, whatever bits were dirty.
        executeBindingsOn(this.goProContent);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
        }
        // This binding's lock is released before the footer is asked, so the two locks are never
        // held together.
        return this.goProContent.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 4L;
        }
        // A full refresh here also sets the footer's flags to 2.
        this.goProContent.invalidateAll();
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        // The cast runs before the fieldId check, so an object that is not a ViewGoProV1Binding throws even
        // when fieldId is nonzero.
        ViewGoProV1Binding content = (ViewGoProV1Binding) object;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Only index 0 with fieldId equal to 0 sets bit 1. Every other pair returns false.
            this.pendingFlags |= 1;
        }
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The footer gets the same owner as this binding.
        this.goProContent.setLifecycleOwner(owner);
    }

    @Override
    public final void setPurchaseState(BuyFlowListener buyFlowListener) {
        this.purchaseState = buyFlowListener;
        synchronized (this) {
            // Bit 2 makes executeBindings()'s test against 6 pass on the next run.
            this.pendingFlags |= 2L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    static {
        ViewDataBinding.IncludedLayouts layouts = new ViewDataBinding.IncludedLayouts(2);
        includedLayouts = layouts;
        // Slot 1 named here is the slot the constructor casts to ViewGoProV1Binding.
        layouts.setIncludes(0, new String[]{"view_go_pro_v1"}, new int[]{1}, new int[]{R.layout.view_go_pro_v1});
    }
}
