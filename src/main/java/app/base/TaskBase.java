/*
 * Each helper keeps the object its work is done for, stored as an Object.
 */
package app.base;

/**
 * Base of the helpers that AppContext makes: keeps the AppContext they work for.
 */
public class TaskBase {
	public final Object appContext;

	public TaskBase(Object appContext) {
		this.appContext = appContext;
	}
}
