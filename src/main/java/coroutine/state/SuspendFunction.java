/*
 * A single-method callback that takes a handler and a continuation and returns an Object.
 */
package coroutine.state;

public interface SuspendFunction {
    Object invoke(ContinuationHandler collector, sb.c_2 continuation);
}
