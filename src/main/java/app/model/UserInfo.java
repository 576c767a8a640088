/*
 * Account record whose fields are read and written directly. accountType decides which provider
 * block applies, and setValidUntil also sets updatedAt, so whichever of setUpdatedAt and
 * setValidUntil runs last decides updatedAt.
 */
package app.model;

/**
 * The signed-in account: its local row, the server ids and keys, the login data and what the
 * Google or Facebook sign-in reported.
 */
public class UserInfo {
    public long id;
    public long userId;
    public long serverId;
    public long accountId;
    public Long groupId;
    public Long dictId;
    public long pendingId;
    public long sid;
    public String key;
    public Long userKey;
    public String login;
    public String password;
    public String email;
    public String name;
    public String lastName;
    public String displayName;
    public String subtitle;
    public String altSubtitle;
    public String fallbackSubtitle;
    public String region;
    public String details;
    public String photo;
    public String source;
    public String extra;
    /** 0 e-mail, 1 Google, 2 Facebook. */
    public int accountType;
    public int syncType;
    public int state;
    public int status;
    public int languageCode;
    public Long createdAt;
    public Long updatedAt;
    public long noteLevelTime;
    public Long validUntil;
    public boolean verified;
    public Boolean vipStatus;
    public boolean primaryOk;
    public boolean secondaryOk;
    public String googleId;
    public String googleEmail;
    public String googleDisplayName;
    public String googleGivenName;
    public String googleFamilyName;
    public String googlePhotoUrl;
    public String googleToken;
    public boolean googleFailed;
    public String facebookId;
    public String facebookEmail;
    public String facebookName;
    public String facebookToken;
    public boolean facebookFailed;

    /** The name shown for the account: the display name, else the e-mail. */
    public String getDisplayName(Object context) {
        // Returns null when both displayName and email are null.
        return displayName != null ? displayName : email;
    }

    public boolean isGoogle() {
        // accountType 0 makes both isGoogle and isFacebook false, and so does any value outside 0
        // to 2.
        return accountType == 1;
    }

    public boolean isFacebook() {
        return accountType == 2;
    }

    public boolean isPrimaryDone() {
        // These only return the stored flags; primaryOk and secondaryOk are set directly on the
        // fields.
        return primaryOk;
    }

    public boolean isSecondaryDone() {
        return secondaryOk;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** Sign-up and re-login store the reply's "lmp" here; the sync sends it back as updatedAt. */
    public void setValidUntil(Long validUntil) {
        this.validUntil = validUntil;
        // Example: setUpdatedAt(10) then setValidUntil(20) leaves updatedAt at 20; in the other
        // order, updatedAt ends at 10.
        this.updatedAt = validUntil;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setVipStatus(Boolean vipStatus) {
        this.vipStatus = vipStatus;
    }
}
