/*
 * Stand-in for Firebase Instance ID: Google's servers can't be had here, so this app instance
 * makes its own token, once, and keeps it.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null, unlike the real one before registration finishes.
     */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
