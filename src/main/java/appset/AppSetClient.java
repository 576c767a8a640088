/*
 * Client for the "AppSet.API" service. The static block builds one ResultStatus descriptor, from
 * ScopeType 1 and an ExecutorHelper, when the class loads. Each client hands it to the base class
 * with no sign-in options and default settings, and keeps its own context and availability
 * checker.
 */
package appset;

import android.content.Context;

import apiclient.ApiClient;
import apiclient.ApiSettings;
import apiclient.SignInApiSettings;
import availability.AvailabilityChecker;
import app.exec.ExecutorHelper;
import results.ResultStatus;
import scope.ScopeType;

public final class AppSetClient extends ApiClient {
    public static final ResultStatus API;
    public final Context context;
    public final AvailabilityChecker availability;

    static {
        ExecutorHelper executorHelper = new ExecutorHelper();
        ScopeType scopeType = new ScopeType(1);
        API = new ResultStatus("AppSet.API", scopeType, executorHelper);
    }

    public AppSetClient(Context context, AvailabilityChecker availability) {
        super(context, API, SignInApiSettings.NO_OPTIONS, ApiSettings.DEFAULT);
        this.context = context;
        this.availability = availability;
    }
}
