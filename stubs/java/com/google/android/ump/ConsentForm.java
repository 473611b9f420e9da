// Stand-in for com.google.android.ump.ConsentForm (Google User Messaging Platform, not served):
// the form is a plain dialog with "Consent" and "Do not consent"; either answer is stored as
// obtained consent, and the form can be shown again to change it.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final UserMessagingPlatform.Consent consent;

    ConsentForm(UserMessagingPlatform.Consent consent) { this.consent = consent; }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy and ads")
                .setMessage("This app shows ads. Do you consent to the use of your data for personalised ads?")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> consent.answer(true))
                .setNegativeButton("Do not consent", (d, w) -> consent.answer(false))
                .setOnDismissListener(d -> listener.onConsentFormDismissed(null))
                .show();
    }
}
