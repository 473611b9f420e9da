/*
 * The theme dialog's data binding keeps typed references to the done button, the radio group and
 * the root, all passed in by the caller, and binds no data. Its dirty flag tracks only whether a
 * rebind was requested. invalidateAll sets it and asks for a rebind, executeBindings clears it and
 * hasPendingBindings reads it, each under the binding's lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bestringtonesapps.smsringtones.R;

import app.storage.SystemThemeViewModel;

/** Binding of dialog_system_theme: the theme choices and the done button; nothing is bound to data. */
public class DialogSystemThemeBinding extends ViewDataBinding {
    /**
     * Maps each view id to a slot index from one through six. The three radio buttons have slots
     * here but no field of their own in this class.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.theme_title, 1);
        viewIds.put(R.id.themeRadioGroup, 2);
        viewIds.put(R.id.darkRadioBtn, 3);
        viewIds.put(R.id.lightRadioBtn, 4);
        viewIds.put(R.id.systemRadioBtn, 5);
        viewIds.put(R.id.done_button, 6);
    }

    public final Button doneButton;
    public final RadioGroup themeRadioGroup;
    public final ConstraintLayout rootLayout;
    public SystemThemeViewModel viewModel;
    public long dirtyFlags;

    public DialogSystemThemeBinding(Object obj, View view, Button doneButton, RadioGroup themeRadioGroup, ConstraintLayout rootLayout) {
        super(obj, view, 0);
        this.doneButton = doneButton;
        this.themeRadioGroup = themeRadioGroup;
        this.rootLayout = rootLayout;
    }

    /**
     * Nothing is bound, so running the bindings only marks the binding as clean.
     */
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
        // The rebind is requested outside the lock, after the flag is set, so the later
        // executeBindings sees the flag as dirty.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false for every id tells the framework this binding takes no variables.
        // viewModel therefore changes only by direct assignment.
        return false;
    }
}
