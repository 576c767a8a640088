/*
 * Wraps the package users screen so results go back to that one activity, which is fixed at
 * construction.
 */
package app.packages;

import com.torrefen.sharedPackage.AWordPackageUsers;

/**
 * Told of a result on the package users screen (activity).
 */
public final class ResultCallback {
    public final AWordPackageUsers activity;

    public ResultCallback(AWordPackageUsers activity) {
        this.activity = activity;
    }
}
