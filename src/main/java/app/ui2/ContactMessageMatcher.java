/*
 * Predicate that is true for a contact message whose id equals that of the message captured at
 * construction.
 */
package app.ui2;

import com.talnodor.api.models.ContactMessage;

import java.util.function.Predicate;

public final class ContactMessageMatcher implements Predicate {
    public final ContactMessage message;

    public ContactMessageMatcher(ContactMessage contactMessage) {
        this.message = contactMessage;
    }

    @Override
    public final boolean test(Object obj) {
        // Any argument that is not a ContactMessage throws ClassCastException.
        return ((ContactMessage) obj).getId() == this.message.getId();
    }
}
