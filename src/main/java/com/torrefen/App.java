/*
 * Initializes the shared AppContext before any activity starts, and registers activity lifecycle
 * callbacks only when the portrait_only resource flag is true.
 */
package com.torrefen;

import android.app.Application;

import app.dialogs.AppContext;
import app.ui.handlers.LifecycleCallbacks;

public final class App extends Application {
	// -------------------------------- Application ---------------------------------------------------------------------
	@Override
	public final void onCreate() {
		super.onCreate();
		AppContext.init(this);
		
    	if (getResources().getBoolean(R.bool.portrait_only)){
      	  registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        }
	}
}
