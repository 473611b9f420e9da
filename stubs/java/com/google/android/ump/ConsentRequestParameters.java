// Stand-in for com.google.android.ump.ConsentRequestParameters (Google User Messaging Platform,
// not served).
package com.google.android.ump;

/**
 * The library's class also offers isTagForUnderAgeOfConsent(); this stub stores the flag but has
 * no getter.
 */
public class ConsentRequestParameters {
    private final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(Builder builder) { tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent; }

    public static class Builder {
        private boolean tagForUnderAgeOfConsent;

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            tagForUnderAgeOfConsent = underAge;
            return this;
        }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(this); }
    }
}
