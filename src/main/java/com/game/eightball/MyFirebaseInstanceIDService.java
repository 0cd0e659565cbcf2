/*
 * Fetches the current Firebase instance token when onTokenRefresh is called, and discards it.
 */
package com.game.eightball;

import com.google.firebase.iid.FirebaseInstanceId;

public class MyFirebaseInstanceIDService {

    public void onTokenRefresh(){
        //Get update token
        FirebaseInstanceId.getInstance().getToken();
    }

}
