package g9;

import app.background.CodecUtils;
import app.network.ApiClient;

/**
 * Posts an in-app notification for a user (api.php createNotification): a like, a podcast
 * started... The answer is not needed, so the call is fire-and-forget.
 */
public final class ReactionSender {

    /**
     * userId is the server id as text; one that does not parse sends nothing.
     */
    public static void send(String userId, String text, String iconUrl, int relatedId, String relatedName) {
        int id;
        try {
            id = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            return;
        }
        ApiClient.getService().createNotification("createNotification", id, text, iconUrl, relatedId, relatedName, "YOUR_API_KEY")
                .enqueue(new CodecUtils(8));
    }
}
