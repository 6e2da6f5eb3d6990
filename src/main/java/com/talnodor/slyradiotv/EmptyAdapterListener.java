/*
 * MediaRouter callback that overrides nothing, so every route event is ignored.
 */
package com.talnodor.slyradiotv;

import androidx.mediarouter.media.MediaRouter;

public final class EmptyAdapterListener extends MediaRouter.Callback {
}
