/*
 * Concrete binding for the splash screen that takes its views straight from the constructor and
 * fills the title and the continue button from string resources on a rebind. invalidateAll sets
 * bit 1 and requests a rebind. executeBindings snapshots and clears the flags under the lock, and
 * writes the two texts only when bit 1 was set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bestringtonesapps.smsringtones.R;

public final class SplashBindingImpl extends SplashBinding {

    /**
     * Maps splash_icon, progressBarLoading, guideline4 and white_screen to slots 3 to 6.
     */
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIds = sparseIntArray;
        sparseIntArray.put(R.id.splash_icon, 3);
        sparseIntArray.put(R.id.progressBarLoading, 4);
        sparseIntArray.put(R.id.guideline4, 5);
        sparseIntArray.put(R.id.white_screen, 6);
    }

    public SplashBindingImpl(Object obj, View view, TextView titleText, Button continueButton, ProgressBar progressBar, ImageView splashIcon, ConstraintLayout rootLayout, ConstraintLayout whiteScreen) {
        super(obj, view, titleText, continueButton, progressBar, splashIcon, rootLayout, whiteScreen);
    }

    @Override
    public final void executeBindings() {
        long flags = 0;
        synchronized(this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Until invalidateAll runs, dirtyFlags keeps its default 0 and this pass writes nothing; a
        // second pass right after the first also writes nothing.
        if ((flags & 1) != 0) {
            titleText.setText(R.string.app_name);
            continueButton.setText(R.string.continue_txt);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
