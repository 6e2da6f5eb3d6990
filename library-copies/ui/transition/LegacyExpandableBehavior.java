/*
 * Deprecated alias that adds nothing to BaseExpandableBehavior.
 */
package ui.transition;

import expandable.BaseExpandableBehavior;

@Deprecated
public final class LegacyExpandableBehavior extends BaseExpandableBehavior {
}
