/*
 * Collects EditText fields in the order b receives them; a field added twice appears twice.
 */
package u2;

import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's observer of input fields, moved into this package by the shrinker: b records an EditText.
 */
public class d {
    public final List<EditText> fields = new ArrayList<>();

    public void b(EditText field) {
        fields.add(field);
    }
}
