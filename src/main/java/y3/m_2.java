/*
 * A plain holder read by the hint view k_2. f and g are drawn one after the other, and k_2 clears
 * o after each draw. The three floats in n start at 0.
 */
package y3;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

/**
 * Text state of a hint overlay: title, text, the span laid over the text and a flag telling the
 * view the text changed.
 */
public final class m_2 {
    public final ForegroundColorSpan i = new ForegroundColorSpan(Color.WHITE);
    public CharSequence f;
    public CharSequence g;
    public boolean o;
    /** Text placement: e the padding, d_2 the margin, n x, y and width, p a forced side (-1 none). */
    public float e;
    public float d_2;
    public final float[] n = new float[3];
    public int p = -1;
}
