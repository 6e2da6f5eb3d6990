/*
 * Deprecated alias that adds nothing to BaseButtonBehavior.
 */
package ui.transition;

import button.BaseButtonBehavior;

@Deprecated
public final class LegacyButtonBehavior extends BaseButtonBehavior {
}
