/*
 * Value key pairing an application id with an access token, used to group events in i_2's map.
 */
package t2;

/**
 * The app's key of an event batch (application id and access token), moved into this package by the shrinker.
 */
public class b_2 {
    public final String applicationId;
    public final String accessToken;

    public b_2(String applicationId, String accessToken) {
        this.applicationId = applicationId;
        this.accessToken = accessToken;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets null fields match, so two keys with the same id and null tokens are
        // equal and share one t_2.
        return o instanceof b_2 && java.util.Objects.equals(((b_2) o).applicationId, applicationId)
                && java.util.Objects.equals(((b_2) o).accessToken, accessToken);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the HashMap contract.
        return java.util.Objects.hash(applicationId, accessToken);
    }
}
