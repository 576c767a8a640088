/*
 * Keeps a checkable icon in step with whether the edit text f currently masks its content.
 */
package f7;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/**
 * The app's password-toggle end icon of a text field, moved into this package by the shrinker: f the field's edit
 * text, p marks the icon checked while the password is shown.
 */
public class v_2 {
    public EditText f;
    public android.widget.Checkable icon;

    public void p() {
        // Checked means no PasswordTransformationMethod is set, so the text is visible. A null
        // icon or field skips the update.
        if (icon != null && f != null) icon.setChecked(!(f.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
