/*
 * An abstract unit of work with a single no-argument execute method.
 */
package task.base;

public abstract class Step {
    public abstract void execute();

}
