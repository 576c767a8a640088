package com.google.firebase.datatransport;

/** Stand-in for Firebase's TransportRegistrar factories. Nothing is sent anywhere here: no transport is made. */
public class TransportRegistrar {
    public static Object a(Object container) {
        return null;
    }

    public static Object b(Object container) {
        return null;
    }

    public static Object c(Object container) {
        return null;
    }
}
