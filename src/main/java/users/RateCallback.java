/*
 * Applies a finished rating to one shared set and to the screen. The one-element arrays are filled
 * before onClick runs. Each non-null slot overwrites the matching field of data, and a null slot
 * leaves that field as it is. The callback then clears the pending-rating tags on both rate
 * buttons, hides mask 1 and redraws the stats from data.
 */
package users;

import android.view.View;

import com.torrefen.sharedPackage.AWordPackageUsers;

import app.model.ItemData;

/**
 * A finished like or dislike of a shared set: the counts and marks the server returned replace the
 * set's own, and the screen shows them.
 */
public final class RateCallback implements View.OnClickListener {
    public final AWordPackageUsers activity;
    public final ItemData data;
    public final Long[] likes;
    public final Long[] dislikes;
    public final Long[] downloads;
    public final Boolean[] liked;
    public final Boolean[] disliked;

    public RateCallback(AWordPackageUsers activity, ItemData data, Long[] likes, Long[] dislikes, Long[] downloads,
                        Boolean[] liked, Boolean[] disliked, int kind) {
        this.activity = activity;
        this.data = data;
        this.likes = likes;
        this.dislikes = dislikes;
        this.downloads = downloads;
        this.liked = liked;
        this.disliked = disliked;
    }

    @Override
    public final void onClick(View view) {
        AWordPackageUsers a = this.activity;
        // Once the activity is destroyed the result is dropped and no view is touched.
        if (a.destroyed) {
            return;
        }
        // Clearing the tags lifts the block that UserClickListener puts on a second dislike while
        // tag 1 is set.
        a.likeLayout.setTag(null);
        a.dislikeLayout.setTag(null);
        AWordPackageUsers.hideMask(a, 1);
        // Example: likes {5} with liked {null} sets likeCount to 5 and leaves data.liked as it
        // was.
        if (likes[0] != null) data.likeCount = likes[0];
        if (dislikes[0] != null) data.dislikeCount = dislikes[0];
        if (downloads[0] != null) data.downloadCount = downloads[0];
        if (liked[0] != null) data.liked = liked[0];
        if (disliked[0] != null) data.disliked = disliked[0];
        a.updateUserStats(data);
    }
}
