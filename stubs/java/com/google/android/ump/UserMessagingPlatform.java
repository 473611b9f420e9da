// Stand-in for com.google.android.ump.UserMessagingPlatform (Google User Messaging Platform, not
// served). There is no consent server: the consent status comes from the device's region (consent
// is required in the EEA, the UK and Switzerland until the user answers the form), the answer is
// kept in the app's preferences, and the form is always available.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final List<String> CONSENT_REGIONS = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL",
            "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "CH");

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return new Consent(context.getApplicationContext());
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        Consent consent = new Consent(context.getApplicationContext());
        // Fails only while no status is stored, before requestConsentInfoUpdate has run. Nothing
        // is downloaded, unlike the library, which loads its form from Google's servers.
        if (!consent.updated()) {
            post(() -> onFailure.onConsentFormLoadFailure(new FormError(FormError.ErrorCode.INVALID_OPERATION,
                    "No available form can be built.")));
            return;
        }
        post(() -> onSuccess.onConsentFormLoadSuccess(new ConsentForm(consent)));
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static final class Consent implements ConsentInformation {
        private final SharedPreferences prefs;

        Consent(Context context) { prefs = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE); }

        boolean updated() { return prefs.getInt("status", ConsentStatus.UNKNOWN) != ConsentStatus.UNKNOWN; }

        void answer(boolean personalised) {
            prefs.edit().putInt("status", ConsentStatus.OBTAINED).putBoolean("personalised", personalised).apply();
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // Ignores activity and params and never calls onFailure, where the library asks its
            // consent server. An OBTAINED answer is kept; otherwise the default locale's country
            // decides, e.g. de-DE gives DE and REQUIRED, en-US gives NOT_REQUIRED.
            if (getConsentStatus() != ConsentStatus.OBTAINED) {
                boolean required = CONSENT_REGIONS.contains(Locale.getDefault().getCountry().toUpperCase(Locale.ROOT));
                prefs.edit().putInt("status", required ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED).apply();
            }
            post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public int getConsentStatus() { return prefs.getInt("status", ConsentStatus.UNKNOWN); }

        @Override
        public boolean isConsentFormAvailable() { return updated(); }
    }
}
