/*
 * Carries a single integer news id for the global navigation action to the news details screen.
 * Callers set it with setNewsId before the navigation library reads getActionId and getArguments.
 */
package app.ui3;

import android.os.Bundle;

import com.talnodor.slywebradio.R;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public final class NewsDetailsAction implements NavDirections {
    public final HashMap arguments;

    public NewsDetailsAction() {
        this.arguments = new HashMap<String, Object>();
    }

    @Override
    public final Bundle getArguments() {
        final Bundle bundle = new Bundle();
        if (this.arguments.containsKey("newsId")) {
            bundle.putInt("newsId", (int)this.arguments.get("newsId"));
        } else {
            // If setNewsId was never called, the destination receives -1 rather than a missing
            // key.
            bundle.putInt("newsId", -1);
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        return R.id.action_global_newsDetails;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && NewsDetailsAction.class == o.getClass()) {
            final NewsDetailsAction newsDetailsAction = (NewsDetailsAction)o;
            return this.arguments.containsKey("newsId") == newsDetailsAction.arguments.containsKey("newsId") && this.getNewsId() == newsDetailsAction.getNewsId();
        }
        return false;
    }

    public final int getNewsId() {
        // Unboxes the stored Integer, so calling this before setNewsId throws a
        // NullPointerException. equals, hashCode and toString all go through this method.
        return (int)this.arguments.get("newsId");
    }

    @Override
    public final int hashCode() {
        // For example, newsId 5 gives (5 + 31) * 31 = 1116, plus 2131361870, which is 2131362986.
        return (this.getNewsId() + 31) * 31 + 2131361870;
    }

    public final void setNewsId(final int newsId) {
        this.arguments.put("newsId", newsId);
    }

    @Override
    public final String toString() {
        return "ActionGlobalNewsDetails(actionId=2131361870){newsId=" + this.getNewsId() + "}";
    }
}
