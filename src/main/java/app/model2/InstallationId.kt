/*
 * Immutable pair of an installation id and its auth token.
 */
package app.model2

data class InstallationId(
    @JvmField val fid: String?,
    @JvmField val authToken: String?
) {
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
