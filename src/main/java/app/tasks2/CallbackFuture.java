/*
 * Extends the raw Future with one extra call, deliver, which takes a dispatcher and a toggle
 * listener.
 */
package app.tasks2;

import toggle.ToggleListener;

import java.util.concurrent.Future;

public abstract interface CallbackFuture extends Future
{
  public abstract void deliver(TaskDispatcher dispatcher, ToggleListener listener);
}
