/*
 * Component holding the current trigger observer, which is null until a TriggerTask runs.
 */
package app.measurement;

/**
 * Registers the app's measurement triggers; observer is the running one, if any.
 */
public final class TriggerManager extends Component {
    public TriggerObserver observer;
}
