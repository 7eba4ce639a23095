/*
 * Plain stand-in for Firebase Analytics (com.google.firebase.analytics), an analytics service that
 * is not rebuilt here: it records nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
