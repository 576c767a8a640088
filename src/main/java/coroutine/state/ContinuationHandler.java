/*
 * A single resume callback that takes a result and a continuation and returns an Object.
 */
package coroutine.state;

public interface ContinuationHandler {
    Object resume(Object result, qb.e_2 cont);
}
