// Stand-in for com.google.firebase.functions.FirebaseFunctions (Cloud Functions for Firebase, not
// served): the default ("us-central1") instance; nothing calls a function here.
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;
    private final String region;

    private FirebaseFunctions(String region) { this.region = region; }

    public static synchronized FirebaseFunctions getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) instance = new FirebaseFunctions("us-central1");
        return instance;
    }
}
