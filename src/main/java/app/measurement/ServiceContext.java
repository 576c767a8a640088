package app.measurement;

/**
 * The context the measurement service runs in, handed from the controller to its config.
 */
public final class ServiceContext {
}
