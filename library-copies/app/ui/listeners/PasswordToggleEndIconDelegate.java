/*
 * An end icon delegate whose setUp clears endLayout.z and removes the long-click listener from the
 * end icon button. It does this both directly and through HomeArtistHolder.applyLongClickListener
 * with null.
 */
package app.ui.listeners;

import com.google.android.material.internal.CheckableImageButton;

public final class PasswordToggleEndIconDelegate extends EndIconDelegate {
    @Override
    public final void setUp() {
        com.google.android.material.textfield.a_2 endLayout = this.endLayout;
        endLayout.z = null;
        CheckableImageButton endIconView = endLayout.r;
        endIconView.setOnLongClickListener(null);
        HomeArtistHolder.applyLongClickListener(endIconView, null);
    }

    public PasswordToggleEndIconDelegate(com.google.android.material.textfield.a_2 endLayout) {
        super(endLayout);
    }
}
