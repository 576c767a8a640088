/*
 * Pairs a Service, which maps each client's IBinder to its Connection in a HashMap, with one
 * Connection whose Messenger carries callbacks back to the client. Both references are final and
 * are set once in the constructor.
 */
package androidx.media;

import android.os.IBinder;
import android.os.Messenger;

import java.util.HashMap;

/**
 * The app's media-service connection, moved into this package by the shrinker: d the service with
 * its connections by binder (b), b the connection whose callbacks (a) reach the client.
 */
public final class a_2 {
    public final Service d;
    public final Connection b;

    public a_2(Service service, Connection connection) {
        this.d = service;
        this.b = connection;
    }

    public static final class Service {
        public final HashMap<IBinder, Connection> b = new HashMap<>();
    }

    public static final class Connection {
        public final Messenger a;

        public Connection(Messenger callbacks) {
            this.a = callbacks;
        }
    }
}
