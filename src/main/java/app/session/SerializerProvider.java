/*
 * Returns the shared ClickCallback.INSTANCE as the Decoder on every call.
 */
package app.session;

import serial.Decoder;

public final class SerializerProvider {
    public final Decoder serializer() {
        return ClickCallback.INSTANCE;
    }
}
