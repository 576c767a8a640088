package com.google.firebase.sessions;

/** Stand-in for Firebase's FirebaseSessionsRegistrar factories. Nothing is sent anywhere here: no session component is made. */
public class FirebaseSessionsRegistrar {
    public static Object a(Object container) {
        return null;
    }

    public static Object b(Object container) {
        return null;
    }
}
