/*
 * The binding for the subscribed dialog, which finds its one button itself. The public constructor
 * has mapBindings walk the root into a two-slot array using viewIds. The private constructor reads
 * the button from that array and tags the root with this binding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.bestringtonesapps.smsringtones.R;

/** Binding of dialog_user_subscribed: the close button; nothing is bound to data. */
public class DialogUserSubscribedBinding extends ViewDataBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Value 1 is the array slot that the private constructor reads the button from. Changing
        // it means changing the index there as well.
        viewIds.put(R.id.subscribed_ok_button, 1);
    }

    public final Button okButton;

    public DialogUserSubscribedBinding(View view) {
        this(view, mapBindings(null, view, 2, null, viewIds));
    }

    private DialogUserSubscribedBinding(View view, Object[] views) {
        super(null, view, 0);
        // The cast fails if the view under subscribed_ok_button is not a Button.
        okButton = (Button) views[1];
        view.setTag(null);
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
