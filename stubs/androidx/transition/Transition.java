package androidx.transition;

import android.animation.Animator;

import java.util.ArrayList;

/** Stand-in for androidx.transition.Transition: its list of running animators. */
public abstract class Transition {
    public final ArrayList<Animator> p = new ArrayList<>();
}
