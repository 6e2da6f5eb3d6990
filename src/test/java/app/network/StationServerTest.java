package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodor.api.models.Comment;
import com.talnodor.api.models.CommentData;
import com.talnodor.api.models.Conversation;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.LikedSongResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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

    @Test
    public void likedSongIsListedUntilRemoved() throws Exception {
        String user = String.valueOf(signIn("camille@test.example"));
        assertTrue(api().addLikedSong("addLikedSong", user, "Alors on danse", "Stromae", "", KEY).execute().body().isSuccess());

        List<LikedSongResponse.LikedSong> songs = api().getLikedSongs("getLikedSongs", user, KEY, "app").execute().body().getData().getSongs();
        assertEquals(1, songs.size());
        assertEquals("Alors on danse", songs.get(0).title);
        // The excerpt comes from the station's play history.
        assertEquals("https://media.example/storage/extraits/stromae-alors.mp3", songs.get(0).mp3Url);
        assertTrue(api().likeSong("checkLikedSong", user, "Alors on danse", "Stromae", KEY).execute().body().getData().isLiked());

        api().saveSongHistory("removeLikedSong", user, "Alors on danse", "Stromae", KEY).execute();
        assertTrue(api().getLikedSongs("getLikedSongs", user, KEY, "app").execute().body().getData().getSongs().isEmpty());
    }

    @Test
    public void newsCommentIsPublicOnlyOnceValidated() throws Exception {
        int user = signIn("lea@test.example");
        assertTrue(api().addComment("addComment", 1, user, "Vivement le concert !", KEY).execute().body().isSuccess());

        assertTrue(api().getNewsComments("getComments", 1, KEY, 0).execute().body().getData().getComments().isEmpty());
        List<Comment> pending = api().getAllComments("getPendingNewsComments", KEY).execute().body().getData().getComments();
        assertEquals(1, pending.size());
        assertEquals(1, pending.get(0).getPending());

        api().validateComment("validateComment", pending.get(0).getId(), KEY).execute();
        CommentData listed = api().getNewsComments("getComments", 1, KEY, 0).execute().body().getData();
        assertEquals("Vivement le concert !", listed.getComments().get(0).getComment());
        assertEquals("Auditeur", listed.getComments().get(0).getUserName());
        assertTrue(api().getAllComments("getPendingNewsComments", KEY).execute().body().getData().getComments().isEmpty());
    }

    @Test
    public void favouriteNewsIsListedAndCounted() throws Exception {
        String user = String.valueOf(signIn("karim@test.example"));
        api().likeNews("addNewsFavorite", user, 2, KEY).execute();

        assertEquals(2, api().getFavorites("getFavoritesNews", user, KEY).execute().body().getData().getNews().get(0).getId());
        assertEquals(1, api().getFavoritesCount("getFavoritesCount", user, KEY).execute().body().getData().newsCount);

        api().unlikeNews("removeNewsFavorite", user, 2, KEY).execute();
        assertTrue(api().getFavorites("getFavoritesNews", user, KEY).execute().body().getData().getNews().isEmpty());
    }

    @Test
    public void privateMessageIsUnreadUntilOpened() throws Exception {
        int sender = signIn("a@test.example");
        int recipient = signIn("b@test.example");
        assertTrue(api().sendMessage("sendPrivateMessage", sender, recipient, "Salut !", KEY).execute().body().isSuccess());

        Conversation conversation = api().getConversations("getConversations", recipient, KEY).execute().body().getConversations().get(0);
        assertEquals(sender, conversation.getOtherUserId());
        assertEquals("Salut !", conversation.getLastMessage());
        assertEquals(1, conversation.getUnreadCount());

        assertEquals(1, api().getPrivateMessages("getPrivateMessages", recipient, sender, KEY).execute().body().getData().getMessages().size());
        assertEquals(0, api().getConversations("getConversations", recipient, KEY).execute().body().getConversations().get(0).getUnreadCount());
    }

    @Test
    public void uploadedImageIsServedBack() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", "pochette.png", RequestBody.create(image, MediaType.parse("image/png")));
        BasicResponse<Map<String, String>> reply = api().uploadPhoto(RequestBody.create("uploadImage", MultipartBody.FORM), part,
                RequestBody.create(KEY, MultipartBody.FORM)).execute().body();

        try (Response file = ApiClient.httpClient.newCall(new Request.Builder().url(reply.getData().get("file_url")).build()).execute()) {
            assertArrayEquals(image, file.body().bytes());
        }
    }

    @Test
    public void nowPlayingComesFromTheStreamingHost() throws Exception {
        assertEquals("La Quête", api().getNowPlaying("getNowPlaying").execute().body().getData()
                .getStationByName("sly").getCurrentTrack().getTitle());
    }

    @Test
    public void purchaseChecksAnswerUnpaidAndNotPremium() throws Exception {
        // The URL the splash's start-up task opens itself (DispatchRunnable).
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.station(
                "https://api.radio.example/api.php?action=getSettings&radio_name=com.example.radioapp&apikey=YOUR_API_KEY")).openConnection();
        JsonObject settings;
        try (InputStream in = connection.getInputStream()) {
            settings = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("settings");
        }
        assertEquals(0, settings.get("is_paid").getAsInt());
        assertEquals(2, settings.getAsJsonArray("available_streams").size());

        String user = String.valueOf(signIn("vip@test.example"));
        assertFalse(api().getPremiumStatus("checkPremiumStatus", KEY, user).execute().body().getData().is_premium);
    }
}
