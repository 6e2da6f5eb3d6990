/*
 * Navigation directions for the contact-to-contactTabs action, carrying one optional "mode" string
 * in the arguments map.
 */
package app.ui2;

import android.os.Bundle;

import com.talnodor.slywebradio.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public final class ContactTabsArgs implements NavDirections {

    public final HashMap arguments = new HashMap();

    @Override
    public Bundle getArguments() {
        Bundle __outBundle = new Bundle();
        // The bundle always holds "mode": the stored value, or an empty string when the key was
        // never put, while getMode still returns null in that case.
        if (arguments.containsKey("mode")) {
            __outBundle.putString("mode", (String) arguments.get("mode"));
        } else {
            __outBundle.putString("mode", "");
        }
        return __outBundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_contact_to_contactTabs;
    }

    public String getMode() {
        return (String) arguments.get("mode");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ContactTabsArgs that = (ContactTabsArgs) object;
        // Two args differ when one has put "mode" and the other has not, even if both getMode
        // calls return null.
        if (arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
            return false;
        }
        if (getMode() != null ? !getMode().equals(that.getMode()) : that.getMode() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Ignores whether the key is present. For a null mode, 31 * 1 + 0 = 31, then 31 * 31 + the
        // action id gives 961 + the action id.
        result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
        result = 31 * result + R.id.action_contact_to_contactTabs;
        return result;
    }

    @Override
    public String toString() {
        return "ActionContactToContactTabs(actionId=" + R.id.action_contact_to_contactTabs + "){"
                + "mode=" + getMode()
                + "}";
    }
}
