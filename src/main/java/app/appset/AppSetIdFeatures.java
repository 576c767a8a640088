/*
 * Declares the "app_set_id" Feature and a one-element array that holds it.
 */
package app.appset;

import com.google.android.gms.common.Feature;

/** Defines AppSet ID Features. */
public abstract class AppSetIdFeatures {

  public static final Feature APP_SET_ID = new Feature("app_set_id");

  public static final Feature[] FEATURES = {APP_SET_ID};
}
