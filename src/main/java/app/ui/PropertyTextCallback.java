/*
 * Handles a text result for an AProperty screen. It calls o() on billingClient when that is set,
 * then shows the text in a message dialog unless the text is null. Kind 0 and every other kind
 * take the same steps, so kind only tells the two handler instances apart.
 */
package app.ui;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.property.AProperty;

public final class PropertyTextCallback extends app.common.ListUtil {
    private final int kind;
    private final AProperty property;

    public PropertyTextCallback(AProperty property, int kind) {
        super();
        this.kind = kind;
        this.property = property;
    }

    @Override
    public final void onResult(String text) {
        switch (kind) {
            case 0: {
                {
                    AProperty act = property;
                    int mode = AProperty.DEFAULT_MODE;
                    n4_2 bc = act.billingClient;
                    if (bc != null) {
                        bc.o();
                    }
                    // A null text still runs o() but shows no dialog.
                    if (text != null) {
                        act.getSettings().getDialogs()
                                .showMessage(act, text, null);
                    }
                    break;
                }
            }
            default: {
                {
                    AProperty act = property;
                    int mode = AProperty.DEFAULT_MODE;
                    n4_2 bcBtn = act.billingClient;
                    if (bcBtn != null) {
                        bcBtn.o();
                    }
                    if (text != null) {
                        act.getSettings().getDialogs()
                                .showMessage(act, text, null);
                    }
                    break;
                }
            }
        }
    }
}
