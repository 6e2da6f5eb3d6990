package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodor.api.models.Conversation;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stationserver.StationServer;

/**
 * The app's own ApiClient and RadioApiService against the station's server stand-in, started on a
 * free port with the example data; ApiClient.stationUrl points every *.example host at it.
 */
public class StationServerTest {
    private static final String KEY = "YOUR_API_KEY";
    private StationServer server;
    private String previousUrl;

    @Before
    public void startServer() throws Exception {
        server = new StationServer(0, Paths.get("stubs/stationserver/example-station.json"));
        server.start();
        previousUrl = ApiClient.stationUrl;
        ApiClient.stationUrl = server.url();
    }

    @After
    public void stopServer() {
        ApiClient.stationUrl = previousUrl;
        server.stop();
    }

    private static RadioApiService api() {
        return ApiClient.getService();
    }

    /** A listener signed in as the app does after Firebase sign-in: its server user id. */
    private static int signIn(String email) throws Exception {
        return api().socialLogin("addFirebaseUser", KEY, "uid-" + email, email, "Auditeur", "").execute().body().getData().getId();
    }

    /** The inbox's row of a private message (job 48): no job's test reads a conversation back. */
    @Test
    public void conversationShowsTheLastMessageUnread() throws Exception {
        int sender = signIn("a@test.example");
        int recipient = signIn("b@test.example");
        assertTrue(api().sendMessage("sendPrivateMessage", sender, recipient, "Salut !", KEY).execute().body().isSuccess());

        Conversation conversation = api().getConversations("getConversations", recipient, KEY).execute().body().getConversations().get(0);
        assertEquals(sender, conversation.getOtherUserId());
        assertEquals("Salut !", conversation.getLastMessage());
        assertEquals(1, conversation.getUnreadCount());
    }
}
