/*
 * Copies the title string into the title view through BindingAdapters.bindText whenever bit 1 or
 * bit 2 is raised.
 */
package app.wallpapers.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.BindingAdapters;

public final class TitleTextBinding extends TitleBinding {
    /**
     * Starts at zero, and the constructor does not call invalidateAll. No text is bound until
     * invalidateAll sets bit 2 and a rebind runs, and assigning title alone raises no bit.
     */
    public long dirtyFlags;

    public TitleTextBinding(final Object bindingComponent, final View view, final TextView textView, final ConstraintLayout constraintLayout) {
        super(bindingComponent, view, textView, constraintLayout);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Read and cleared under the lock, so a bit raised during the pass is kept for the
            // next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String title = this.title;
        if ((dirtyFlags & 0x3L) != 0x0L) {
            BindingAdapters.bindText(this.titleView, title);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object value) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

}
