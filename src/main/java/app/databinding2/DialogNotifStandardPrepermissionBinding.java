/*
 * A data binding for the prepermission dialog that binds no data. Its dirty flag only records
 * whether invalidateAll asked for a rebind, and executeBindings just clears it. The constructor
 * takes the button and root already found, and the static table maps view ids to slot indexes.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bestringtonesapps.smsringtones.R;

import app.storage.NotifPermissionViewModel;

/** Binding of dialog_notif_standard_prepermission: the continue button; nothing is bound to data. */
public class DialogNotifStandardPrepermissionBinding extends ViewDataBinding {
    /**
     * Keys are view ids and values are slot indexes, filled once when the class loads.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.notif_text, 5);
        viewIds.put(R.id.continue_button, 6);
    }

    public final Button continueButton;
    public final ConstraintLayout rootLayout;
    public NotifPermissionViewModel viewModel;
    /**
     * A nonzero value means a rebind is pending, and every access here holds this binding's lock.
     * invalidateAll sets it to 1 and executeBindings resets it to 0, so hasPendingBindings is true
     * only between those two calls.
     */
    public long dirtyFlags;

    public DialogNotifStandardPrepermissionBinding(Object obj, View view, Button continueButton, ConstraintLayout rootLayout) {
        super(obj, view, 0);
        this.continueButton = continueButton;
        this.rootLayout = rootLayout;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the framework that no field change needs a rebind. With zero
        // observed fields, none is reported anyway.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
