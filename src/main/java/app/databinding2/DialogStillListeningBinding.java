/*
 * A binding with no views or variables for the still-listening dialog. Its constructor only tags
 * the root so the framework can find this binding from the view, and each override reports nothing
 * to bind.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bestringtonesapps.smsringtones.R;

/** Binding of dialog_still_listening; StillListeningDialog looks its buttons up itself. */
public class DialogStillListeningBinding extends ViewDataBinding {

    public DialogStillListeningBinding(View view) {
        super(null, view, 0);
        view.setTag(null);
        // The plain tag is cleared first, then the binding is stored under R.id.dataBinding. A
        // later lookup of the binding for this root view then finds this instance.
        view.setTag(R.id.dataBinding, this);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
