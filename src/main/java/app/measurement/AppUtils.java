/*
 * A plain holder of measurement values set from elsewhere; the getters return them as stored.
 */
package app.measurement;

import java.util.HashSet;
import java.util.Set;

/**
 * Measurement helpers: the service version, priority apps and trigger eligibility.
 */
public final class AppUtils extends Component {
    public int versionCode;
    public long eligibility;
    public final Set<String> priorityApps = new HashSet<>();

    public int getVersionCode() {
        return versionCode;
    }

    public boolean hasPriority(String packageName, String appId) {
        // Matching is exact and case-sensitive, since the lookup is by package name in a HashSet
        // of strings.
        return priorityApps.contains(packageName);
    }

    public long getEligibility() {
        return eligibility;
    }
}
