/*
 * Drives up to three layouts by setting their alpha in applyTransformation instead of using the
 * Transformation. The three layout flags pick which layouts take part, fadeIn picks the direction,
 * and on the final frame of a fade-out each chosen layout is set to GONE; a fade-in never changes
 * visibility, so those layouts must already be visible. The branch code decides which screen type
 * the activity is cast to, so a mismatched pair throws ClassCastException on the first frame.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

/* Fades the info rows of AWordAdd (branch 0) or AWordEdit (other branches) */
public final class FadeAnimation2 extends Animation {
    public final boolean fadeFirst;
    public final boolean fadeIn;
    public final boolean fadeThird;
    public final boolean fadeSecond;
    public final Activity activity;
    public final int branch;
    
    /**
     * Argument order differs from field order: first flag, direction, second flag, third flag,
     * then the branch code.
     */
    public FadeAnimation2(Activity screen, boolean fadeInFirst, boolean appearing, boolean transitionSecond, boolean transitionThird, int clearedState) {
        branch = clearedState;
        activity = screen;
        fadeFirst = fadeInFirst;
        fadeIn = appearing;
        fadeSecond = transitionSecond;
        fadeThird = transitionThird;
    }
    
    @Override
    public void applyTransformation(float ratio, Transformation transformation) {
        switch (branch) {
            case 0:
                AWordAdd wordAdd = (AWordAdd) activity;
                if (fadeFirst) {
                    // Alpha follows the interpolated time: fading out at ratio 0.25 gives 1 - 0.25
                    // = 0.75, fading in gives 0.25.
                    wordAdd.infoLink1Layout.setAlpha(fadeIn ? ratio : 1.0f
                            - ratio);
                }
                if (fadeSecond) {
                    wordAdd.infoLink2Layout.setAlpha(fadeIn ? ratio : 1.0f
                            - ratio);
                }
                if (fadeThird) {
                    wordAdd.pronunciationLayout.setAlpha(fadeIn ? ratio : 1.0f - ratio);
                }
                // ratio reaches 1 on the last frame, so layouts are hidden only once fully
                // transparent.
                if (ratio >= 1) {
                    if (!fadeIn) {
                        if (fadeFirst) {
                            wordAdd.infoLink1Layout.setVisibility(View.GONE);
                        }
                        if (fadeSecond) {
                            wordAdd.infoLink2Layout.setVisibility(View.GONE);
                        }
                        if (fadeThird) {
                            wordAdd.pronunciationLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            default:
                AWordEdit wordEdit = (AWordEdit) activity;
                if (fadeFirst) {
                    wordEdit.infoLink1Layout.setAlpha(fadeIn ? ratio : 1.0f
                            - ratio);
                }
                if (fadeSecond) {
                    wordEdit.infoLink2Layout.setAlpha(fadeIn ? ratio : 1.0f
                            - ratio);
                }
                // In this branch the third layout is youtubePronunciationLayout rather than
                // pronunciationLayout.
                if (fadeThird) {
                    wordEdit.youtubePronunciationLayout
                            .setAlpha(fadeIn ? ratio : 1.0f - ratio);
                }
                if (!fadeIn && ratio >= 1) {
                    if (fadeFirst) {
                        wordEdit.infoLink1Layout.setVisibility(View.GONE);
                    }
                    if (fadeSecond) {
                        wordEdit.infoLink2Layout.setVisibility(View.GONE);
                    }
                    if (fadeThird) {
                        wordEdit.youtubePronunciationLayout
                                .setVisibility(View.GONE);
                    }
                }
        }
    }
}
