/*
 * Declares the app's HTTP API as a Retrofit interface. Retrofit turns each abstract method into a
 * request at runtime, and nearly all of them go to the api.php path. The first parameter, action,
 * carries the operation name. Because callers supply that string, a method fixes only the HTTP
 * verb, the parameter keys, the encoding (query string for GET, URL-encoded form or multipart for
 * POST) and the type the reply body is converted into. Several methods have identical shapes and
 * differ only in name or reply type. Methods returning Call run through execute or enqueue, and
 * those returning Single need the RxJava 3 call adapter on the Retrofit builder. No state is held
 * here; nearly every method takes the API key as an argument on each call.
 */
package app.network;

import com.talnodor.api.models.AdDTO;
import com.talnodor.api.models.AdminNotificationPrefs;
import com.talnodor.api.models.AppVersion;
import com.talnodor.api.models.ArtistFollow;
import com.talnodor.api.models.BioArtistData;
import com.talnodor.api.models.CelebrityBirthday;
import com.talnodor.api.models.CommentData;
import com.talnodor.api.models.ContactMessage;
import com.talnodor.api.models.Dedicaces;
import com.talnodor.api.models.EphemerideEvent;
import com.talnodor.api.models.Film;
import com.talnodor.api.models.Galerie;
import com.talnodor.api.models.History;
import com.talnodor.api.models.JournalArticle;
import com.talnodor.api.models.LegalData;
import com.talnodor.api.models.Photo;
import com.talnodor.api.models.PremiumDTO;
import com.talnodor.api.models.ProgrammeTV;
import com.talnodor.api.models.RadioConfigDTO;
import com.talnodor.api.models.RecentMember;
import com.talnodor.api.models.TheScrollingEpisode;
import com.talnodor.api.models.TrackEventRequest;
import com.talnodor.api.response.AgendaListResponse;
import com.talnodor.api.response.ArtistNewsResponse;
import com.talnodor.api.response.ArtistsResponse;
import com.talnodor.api.response.AudienceEventsResponse;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.ChannelMembersResponse;
import com.talnodor.api.response.ChannelsResponse;
import com.talnodor.api.response.ChatMessagesResponse;
import com.talnodor.api.response.CityListResponse;
import com.talnodor.api.response.CommentResponse;
import com.talnodor.api.response.ConversationsDataResponse;
import com.talnodor.api.response.FavoritesCountResponse;
import com.talnodor.api.response.FavoritesResponse;
import com.talnodor.api.response.HomeLayoutResponse;
import com.talnodor.api.response.HoroscopeResponse;
import com.talnodor.api.response.LikeResponse;
import com.talnodor.api.response.LikedNewsData;
import com.talnodor.api.response.LikedSongResponse;
import com.talnodor.api.response.LyricsResponse;
import com.talnodor.api.response.ModerationLogsResponse;
import com.talnodor.api.response.NewsCategoriesResponse;
import com.talnodor.api.response.NewsDetailResponse;
import com.talnodor.api.response.NewsResponse;
import com.talnodor.api.response.ParticipationsData;
import com.talnodor.api.response.PodcastCategoriesResponse;
import com.talnodor.api.response.PodcastResponse;
import com.talnodor.api.response.PodcastTranscriptionResponse;
import com.talnodor.api.response.PodcastsResponse;
import com.talnodor.api.response.PrivateMessagesDataResponse;
import com.talnodor.api.response.RadioNowPlayingResponse;
import com.talnodor.api.response.ReleasesResponse;
import com.talnodor.api.response.ReportsResponse;
import com.talnodor.api.response.RequestsResponse;
import com.talnodor.api.response.SearchResponse;
import com.talnodor.api.response.ShowDetailsResponse;
import com.talnodor.api.response.ShowsListResponse;
import com.talnodor.api.response.ShowsResponse;
import com.talnodor.api.response.SocialTimelineResponse;
import com.talnodor.api.response.SongDetailsResponse;
import com.talnodor.api.response.StatusResponse;
import com.talnodor.api.response.SubscribedIdsData;
import com.talnodor.api.response.TeamResponse;
import com.talnodor.api.response.TipsResponse;
import com.talnodor.api.response.UserAlertsResponse;
import com.talnodor.api.response.UserRoleResponse;
import com.talnodor.api.response.VisibilityResponse;
import com.talnodor.api.response.WeatherResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.rxjava3.core.Single;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RadioApiService {

    // ── AUTHENTICATION ──────────────────────────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<ApiResponse> socialLogin(
            @Field("action") String action,
            @Field("apikey") String apiKey,
            @Field("idToken") String idToken,
            @Field("email") String email,
            @Field("name") String name,
            @Field("avatar") String avatar
    );

    // ── CONFIGURATION ────────────────────────────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<RadioConfigDTO>> getRadioConfig(
            @Field("action") String action,
            @Field("api_key") String apiKey
    );

    // ─── FAVORIS ────────────────────────────
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<FavoritesResponse>> getFavorites(
            @Query("action") String action,
            @Query("user_id") String userId,
            @Query("apikey") String apiKey
    );

    /**
     * Same query keys, headers and reply type as getFavorites, so anything that tells the two
     * requests apart must come from the action value. The no-cache, no-store pair asks HTTP
     * caches, including an OkHttp cache if one is installed, neither to reuse nor to keep the
     * reply, so every call reaches the network.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<FavoritesResponse>> getFavoritesSnapshot(
            @Query("action") String action,
            @Query("user_id") String userId,
            @Query("apikey") String apiKey
    );

    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<FavoritesCountResponse>> getFavoritesCount(
            @Query("action") String action,
            @Query("user_id") String userId,
            @Query("apikey") String apiKey
    );

    /**
     * Fields go out in declaration order. For example, favId 12 and user id "7" encode as action,
     * favId=12, user_id=7, type, apikey. favId is an int, so it is always present, even as 0. A
     * null type is left out of the body.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> removeFavorite(
            @Field("action") String action,
            @Field("favId") int favId,
            @Field("user_id") String userId,
            @Field("type") String type,
            @Field("apikey") String apiKey
    );

    // ── SOCIAL ── LIKES & STATS ───────────────────────────────────────────────

    @FormUrlEncoded
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    @POST("api.php")
    Call<BasicResponse<Void>> likeNews(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("news_id") int newsId,
            @Field("apikey") String apiKey
    );

    /**
     * Same form as likeNews, without its no-cache headers. news_id is an int, so a 0 is still sent
     * as news_id=0 rather than dropped.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> unlikeNews(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("news_id") int newsId,
            @Field("apikey") String apiKey
    );

    /**
     * likeNews, unlikeNews and this method send the same four fields. On the wire, only the action
     * value and likeNews's cache headers tell the three apart.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> favoriteNews(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("news_id") int newsId,
            @Field("apikey") String apiKey
    );

    /**
     * Only action and apikey go in the query. getMyLikedNews has the same signature and the same
     * reply type.
     */
    @GET("api.php")
    Call<BasicResponse<LikedNewsData>> getLikedNews(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * The no-cache pair rides on a POST here, as on likeNews. podcast_id is an int and is always
     * in the form.
     */
    @FormUrlEncoded
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    @POST("api.php")
    Call<BasicResponse<Void>> hidePodcast(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("podcast_id") int podcastId,
            @Field("apikey") String apiKey
    );

    /**
     * Same four fields as hidePodcast and markPodcastListened. The user id goes as a String and
     * the podcast id as an int.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> savePodcastForUser(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("podcast_id") int podcastId,
            @Field("apikey") String apiKey
    );

    /**
     * A Call object can be executed only once. A retry after a failure needs clone(), not a second
     * execute or enqueue on the same object.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> markPodcastListened(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("podcast_id") int podcastId,
            @Field("apikey") String apiKey
    );

    /**
     * The form keys are title and artist, and the Java name songTitle never reaches the wire. Both
     * are Strings, so swapping them at a call site compiles silently; keep the order title then
     * artist.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<LikedSongResponse>> likeSong(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("title") String songTitle,
            @Field("artist") String artist,
            @Field("apikey") String apiKey
    );

    /**
     * Unlike likeSong, no title or artist is sent; the LikedSongResponse payload comes from
     * user_id and station_id alone. apikey sits third and station_id last, both Strings, so the
     * compiler does not check their order.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<LikedSongResponse>> likeStationSong(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("apikey") String apiKey,
            @Field("station_id") String stationId
    );

    /**
     * The payload is a bare List of History inside the envelope. Besides action and apikey, the
     * only selector is station_id, which drops out of the query when null.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<List<History>>> getPlayHistory(
            @Query("action") String action,
            @Query("apikey") String apiKey,
            @Query("station_id") String stationId
    );

    /**
     * resetUserData sends the same three fields. A null user id leaves only action and apikey in
     * the form.
     */
    @FormUrlEncoded
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    @POST("api.php")
    Call<BasicResponse<Void>> clearHistory(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("apikey") String apiKey
    );

    /**
     * Identical in fields and headers to clearHistory, so only the action value can make the two
     * requests differ.
     */
    @FormUrlEncoded
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    @POST("api.php")
    Call<BasicResponse<Void>> resetUserData(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("apikey") String apiKey
    );

    /**
     * Same five fields in the same order as likeSong, but it expects a Void payload. Title and
     * artist are adjacent Strings, so their order at the call site matters.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> saveSongHistory(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("title") String songTitle,
            @Field("artist") String artist,
            @Field("apikey") String apiKey
    );

    /**
     * The id is an int and is always sent. deleteNoticeVote uses the same three-field form.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> deleteNotice(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    // ── ANALYTICS ────────────────────────────────────────────────────────────

    @POST("api.php")
    Call<BasicResponse<Long>> trackEvent(
            @Query("action") String action,
            @Query("apikey") String apikey,
            @Body TrackEventRequest request
    );

    // ── CONTENT ── NEWS / ARTISTS / AUDIENCE ─────────────────────────────────

    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<NewsResponse>> getNews(
            @Query("action") String action,
            @Query("limit") String limit,
            @Query("apikey") String apiKey,
            @Query("category") String category
    );

    /**
     * Returns a Single, so nothing is sent until subscription, and each new subscription sends a
     * fresh request. limit is a String, as in getNews, so callers pass text such as "10". A null
     * limit drops that key.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Single<BasicResponse<NewsResponse>> getNewsByOrigin(
            @Query("action") String action,
            @Query("limit") String limit,
            @Query("apikey") String apiKey,
            @Query("origin") String origin
    );

    /**
     * Fetches the artist list in one call. getArtistsPaged returns the same ArtistsResponse type,
     * with offset and limit.
     */
    @GET("api.php")
    Call<BasicResponse<ArtistsResponse>> getArtists(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Call<BasicResponse<AudienceEventsResponse>> getAudienceEvents(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * The payload is a List of AdDTO. No user or device field is sent, only action and apikey.
     */
    @GET("api.php")
    Call<BasicResponse<List<AdDTO>>> getAds(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * apiKey comes second and ad_id last, the same order trackAdCampaign and incrementAdServe use.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> dismissAd(
            @Field("action") String action,
            @Field("apikey") String apiKey,
            @Field("ad_id") int adId
    );

    /**
     * Sends eight form fields, and every one except ad_id is a String. A null campaign name, user
     * id, terminal, android id or flag is omitted rather than sent empty, and neighbouring String
     * arguments can be swapped without a compile error.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> trackAdCampaign(
            @Field("action") String action,
            @Field("apikey") String apikey,
            @Field("ad_id") int adId,
            @Field("campaign_name") String campaignName,
            @Field("user_id") String userId,
            @Field("terminal") String terminal,
            @Field("android_id") String androidId,
            @Field("flag_unregistered_user") String flagUnregisteredUser
    );

    /**
     * Comments are read by POSTing form fields, not by GET. all is an int and is always sent, for
     * example all=0. The reply is parsed as CommentData.
     */
    @FormUrlEncoded
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    @POST("api.php")
    Call<BasicResponse<CommentData>> getNewsComments(
            @Field("action") String action,
            @Field("news_id") int newsId,
            @Field("apikey") String apiKey,
            @Field("all") int all
    );

    /**
     * The news id goes under the generic id key, not news_id as in the comment calls.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<NewsDetailResponse>> getNewsDetail(
            @Query("action") String action,
            @Query("id") int newsId,
            @Query("apikey") String apiKey
    );

    /**
     * user_id is an int here, while likeNews and favoriteNews send it as a String. addComment has
     * the same fields and order.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> postNewsComment(
            @Field("action") String action,
            @Field("news_id") int newsId,
            @Field("user_id") int userId,
            @Field("comment") String comment,
            @Field("apikey") String apiKey
    );

    /**
     * Same signature as getMyPodcastSubscriptions. Both return SubscribedIdsData from action and
     * apikey alone.
     */
    @GET("api.php")
    Call<BasicResponse<SubscribedIdsData>> getSubscribedIds(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    // ── CONTENT ── PODCASTS ───────────────────────────────────────────────────

    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<PodcastsResponse>> getLatestPodcasts(
            @Query("action") String action,
            @Query("limit") int limit,
            @Query("apikey") String apiKey
    );

    /**
     * Same parameters and headers as getLatestPodcasts. limit is an int and is always in the
     * query, for example limit=10.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<PodcastsResponse>> getTopPodcasts(
            @Query("action") String action,
            @Query("limit") int limit,
            @Query("apikey") String apiKey
    );

    /**
     * category_id is a String, unlike the int id of getPodcast. A null value drops the key and
     * leaves only action and apikey.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<PodcastsResponse>> getPodcastsByCategory(
            @Query("action") String action,
            @Query("category_id") String categoryId,
            @Query("apikey") String apiKey
    );

    /**
     * Reads one podcast by its int id under the id key. The no-cache pair sends every call to the
     * network.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<PodcastResponse>> getPodcast(
            @Query("action") String action,
            @Query("id") int podcastId,
            @Query("apikey") String apiKey
    );

    /**
     * Posts a form and parses CommentResponse, while getShowComments uses GET and parses
     * CommentData.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<CommentResponse>> getPodcastComments(
            @Field("action") String action,
            @Field("podcast_id") int podcastId,
            @Field("apikey") String apiKey,
            @Field("all") int all
    );

    /**
     * podcast_id is a String here, though getPodcastComments sends it as an int. A null id is
     * dropped from the form.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> addPodcastComment(
            @Field("action") String action,
            @Field("podcast_id") String podcastId,
            @Field("user_id") String userId,
            @Field("comment") String comment,
            @Field("apikey") String apiKey
    );

    /**
     * Has no cache headers, so a configured HTTP cache applies its normal rules to the reply.
     */
    @GET("api.php")
    Call<BasicResponse<PodcastTranscriptionResponse>> getPodcastTranscription(
            @Query("action") String action,
            @Query("podcast_id") int podcastId,
            @Query("apikey") String apiKey
    );

    // ── CONTENT ── SHOWS / AGENDA ─────────────────────────────────────────────

    @GET("api.php")
    Single<BasicResponse<ShowsListResponse>> getShows(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * Reads details for one show by int id. The show list comes from getShows, which returns a
     * Single rather than a Call.
     */
    @GET("api.php")
    Call<BasicResponse<ShowDetailsResponse>> getShowDetails(
            @Query("action") String action,
            @Query("id") int showId,
            @Query("apikey") String apiKey
    );

    /**
     * Sends seven fields. show_id and time_before are ints and always sent; show_name, show_image
     * and user_id are Strings and are left out when null. The reply is parsed as ShowsResponse,
     * not a Void payload.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<ShowsResponse>> addShowReminder(
            @Field("action") String action,
            @Field("show_id") int showId,
            @Field("show_name") String showName,
            @Field("show_image") String showImage,
            @Field("user_id") String userId,
            @Field("time_before") int timeBefore,
            @Field("apikey") String apiKey
    );

    /**
     * Show comments are read by GET with the id in the query. The news and podcast comment reads
     * post a form instead.
     */
    @GET("api.php")
    Call<BasicResponse<CommentData>> getShowComments(
            @Query("action") String action,
            @Query("show_id") int showId,
            @Query("apikey") String apiKey
    );

    /**
     * Same fields and order as addShowComment. user_id is an int, as in postNewsComment.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> postShowComment(
            @Field("action") String action,
            @Field("show_id") int showId,
            @Field("user_id") int userId,
            @Field("comment") String comment,
            @Field("apikey") String apiKey
    );

    /**
     * The reply is read at top level as AgendaListResponse, not inside BasicResponse, the same
     * type getAgenda returns.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<AgendaListResponse> getAgendaDetails(
            @Query("action") String action,
            @Query("id") int id,
            @Query("apikey") String apiKey
    );

    // ── CONTENT ── PHOTOS / GALLERY / DEDICATIONS ────────────────────────────

    @GET("api.php")
    Call<BasicResponse<Void>> markItemRead(
            @Query("action") String action,
            @Query("id") int id,
            @Query("apikey") String apiKey
    );

    /**
     * offset and limit are ints and always sent, for example offset=0&limit=20. t is a long, and
     * each new t value gives a new URL, so a URL-keyed cache cannot reuse an older reply for it.
     */
    @GET("api.php")
    Single<BasicResponse<List<Dedicaces>>> getDedications(
            @Query("action") String action,
            @Query("t") long timestamp,
            @Query("all") int all,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("apikey") String apiKey
    );

    /**
     * The payload is a List of Galerie, with no paging parameters.
     */
    @GET("api.php")
    Call<BasicResponse<List<Galerie>>> getGalleries(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * cat_id and all are ints and always in the query. apiKey sits between them in the argument
     * list.
     */
    @GET("api.php")
    Call<BasicResponse<List<Photo>>> getPhotosByCategory(
            @Query("action") String action,
            @Query("cat_id") int categoryId,
            @Query("apikey") String apiKey,
            @Query("all") int all
    );

    /**
     * status is a String filter that drops out when null. Only no-cache is set, so a kept reply is
     * revalidated before reuse.
     */
    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Call<BasicResponse<ReportsResponse>> getReports(
            @Query("action") String action,
            @Query("status") String status,
            @Query("apikey") String apiKey
    );

    /**
     * Parses a ParticipationsData payload from action and apikey alone.
     */
    @GET("api.php")
    Call<BasicResponse<ParticipationsData>> getParticipations(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * action and apikey are named RequestBody parts, so the caller sets their media type. The
     * image part carries its own form name and filename, because Retrofit rejects a name in the
     * annotation of a MultipartBody.Part parameter. The payload is a map of String to String.
     */
    @Multipart
    @POST("api.php")
    Call<BasicResponse<Map<String, String>>> uploadPhoto(
            @Part("action") RequestBody action,
            @Part MultipartBody.Part image,
            @Part("apikey") RequestBody apiKey
    );

    /**
     * Same three parts and reply type as uploadPhoto; only the action value tells the two requests
     * apart.
     */
    @Multipart
    @POST("api.php")
    Call<BasicResponse<Map<String, String>>> uploadAttachment(
            @Part("action") RequestBody action,
            @Part MultipartBody.Part file,
            @Part("apikey") RequestBody apiKey
    );

    /**
     * Splits its inputs: action and apikey go in the URL query string, while user_id and the file
     * travel as multipart parts in the body.
     */
    @Multipart
    @POST("api.php")
    Call<BasicResponse<Map<String, String>>> uploadUserAvatar(
            @Query("action") String action,
            @Query("apikey") String apiKey,
            @Part("user_id") RequestBody userId,
            @Part MultipartBody.Part file
    );

    // ── CONTENT ── WEATHER ────────────────────────────────────────────────────

    @GET("api.php")
    Call<BasicResponse<WeatherResponse>> getWeather(
            @Query("action") String action,
            @Query("apikey") String apiKey,
            @Query("city") String city
    );

    /**
     * Only action and apikey are sent. getWeather above takes the city as a String query that is
     * dropped when null.
     */
    @GET("api.php")
    Call<BasicResponse<CityListResponse>> getCities(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    // ── CONTENT ── TEAM ───────────────────────────────────────────────────────

    @GET("api.php")
    Call<BasicResponse<Map<String, List<String>>>> getTagMap(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * Parses a TeamResponse payload from action and apikey. getTagMap above returns a map from
     * String keys to String lists the same way.
     */
    @GET("api.php")
    Call<BasicResponse<TeamResponse>> getTeam(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    // ── CONTENT ── JOURNAL / HOROSCOPE ───────────────────────────────────────

    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Single<BasicResponse<List<JournalArticle>>> getJournalArticles(
            @Query("action") String action,
            @Query("apikey") String apiKey,
            @Query("date") String date
    );

    /**
     * A Single with no-cache only; each subscription issues its own request.
     */
    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Single<BasicResponse<HoroscopeResponse>> getHoroscope(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * Besides the no-cache pair, this sends a custom X-No-Auth: 1 header. getNewsCategories sends
     * the same three headers.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache", "X-No-Auth: 1"})
    Single<BasicResponse<PodcastCategoriesResponse>> getPodcastCategories(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * Same header set as getPodcastCategories, X-No-Auth: 1 included.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache", "X-No-Auth: 1"})
    Single<BasicResponse<NewsCategoriesResponse>> getNewsCategories(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    // ── CONTENT ── LYRICS / SONG INFO ────────────────────────────────────────

    @GET("api.php")
    Call<BasicResponse<BioArtistData>> getArtistBio(
            @Query("action") String action,
            @Query("artist") String artist,
            @Query("user_id") String userId,
            @Query("apikey") String apiKey
    );

    /**
     * Takes artist then title, the reverse of the title-then-artist order in likeSong and
     * getSongDetails. Both are Strings, so a swap still compiles.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<LyricsResponse>> getLyrics(
            @Query("action") String action,
            @Query("artist") String artist,
            @Query("title") String title,
            @Query("apikey") String apiKey
    );

    /** Stores the device's FCM token on the user's record (SlyFirebaseMessagingService). */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> callAction(
            @Field("action") String action,
            @Field("user_id") int userId,
            @Field("fcm_token") String token,
            @Field("apikey") String apiKey
    );

    /**
     * user_id is a String here. A null value drops it, leaving only action and apikey in the
     * query.
     */
    @GET("api.php")
    Call<BasicResponse<ArtistNewsResponse>> getArtistNews(
            @Query("action") String action,
            @Query("user_id") String userId,
            @Query("apikey") String apiKey
    );

    /**
     * The reply is parsed at top level as SearchResponse. The search text goes as q, and Retrofit
     * URL-encodes it, so spaces and accents need no escaping by the caller.
     */
    @GET("api.php")
    Call<SearchResponse> searchContent(
            @Query("action") String action,
            @Query("q") String query,
            @Query("apikey") String apiKey
    );

    /**
     * Four String parameters follow action: title, artist, apiKey, stationId. A swap among them
     * compiles, and a null stationId drops station_id from the query.
     */
    @GET("api.php")
    Call<BasicResponse<SongDetailsResponse>> getSongDetails(
            @Query("action") String action,
            @Query("title") String title,
            @Query("artist") String artist,
            @Query("apikey") String apiKey,
            @Query("station_id") String stationId
    );

    // Absolute URL: served by a host other than the API base URL
    @GET("https://panel.streaming-host.example/api/live/now_playing.php")
    Call<BasicResponse<RadioNowPlayingResponse>> getNowPlaying(
            @Query("action") String action
    );

    /**
     * Returns a List of ArtistFollow under the no-cache pair. followArtist and unfollowArtist
     * change that list, both by GET.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<List<ArtistFollow>>> getArtistFollows(
            @Query("action") String action,
            @Query("user_id") String userId,
            @Query("apikey") String apiKey
    );

    /**
     * A state change sent as GET, so every value rides in the URL. user_id is a String here but an
     * int in unfollowArtist.
     */
    @GET("api.php")
    Call<BasicResponse<Void>> followArtist(
            @Query("action") String action,
            @Query("user_id") String userId,
            @Query("artist_id") int artistId,
            @Query("apikey") String apiKey
    );

    /**
     * user_id is an int here, while followArtist sends a String. Both send artist_id as an int.
     */
    @GET("api.php")
    Call<BasicResponse<Void>> unfollowArtist(
            @Query("action") String action,
            @Query("user_id") int userId,
            @Query("artist_id") int artistId,
            @Query("apikey") String apiKey
    );

    // ── CONTENT ── SCROLLING / MUSIC / CELEBRITY / FILMS ────────────────────

    @GET("api.php")
    Single<BasicResponse<List<TheScrollingEpisode>>> getScrollingEpisodes(
            @Query("action") String action,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("apikey") String apiKey
    );

    /**
     * Offset-paged Single like getScrollingEpisodes, but the payload is a ReleasesResponse object
     * rather than a bare list.
     */
    @GET("api.php")
    Single<BasicResponse<ReleasesResponse>> getReleases(
            @Query("action") String action,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("apikey") String apiKey
    );

    /**
     * Same paging shape as getFilms and getEphemerides, each with only no-cache set.
     */
    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Single<BasicResponse<List<CelebrityBirthday>>> getCelebrityBirthdays(
            @Query("action") String action,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("apikey") String apiKey
    );

    /**
     * The payload is a bare List of Film. offset and limit are ints, so both are always sent.
     */
    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Single<BasicResponse<List<Film>>> getFilms(
            @Query("action") String action,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("apikey") String apiKey
    );

    /**
     * Paged counterpart of getArtists with the same ArtistsResponse payload, returned as a Single.
     */
    @GET("api.php")
    Single<BasicResponse<ArtistsResponse>> getArtistsPaged(
            @Query("action") String action,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("apikey") String apiKey
    );

    /**
     * Same four parameters as getCelebrityBirthdays; only the action value and the list's element
     * type differ.
     */
    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Single<BasicResponse<List<EphemerideEvent>>> getEphemerides(
            @Query("action") String action,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("apikey") String apiKey
    );

    /**
     * Every filter can be left out. radioId, page and limit are Integer, so null drops them just
     * as it drops the Strings. For example, getAgenda(a, null, "concert", null, null, 1, 20, k)
     * gives ?action=a&category=concert&page=1&limit=20&apikey=k, with keys in declaration order.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<AgendaListResponse> getAgenda(
            @Query("action") String action,
            @Query("radio_id") Integer radioId,
            @Query("category") String category,
            @Query("start_date") String startDate,
            @Query("end_date") String endDate,
            @Query("page") Integer page,
            @Query("limit") Integer limit,
            @Query("apikey") String apiKey
    );

    // ── CONTENT ── GRILLE TV ──────────────────────────────────────────────────

    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Single<BasicResponse<List<ProgrammeTV>>> getTvProgrammes(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * Returns a TipsResponse payload. Only no-cache is set, so a kept copy is revalidated before
     * reuse.
     */
    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Call<BasicResponse<TipsResponse>> getTips(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * Returns a HomeLayoutResponse payload with no cache headers, so a configured cache follows
     * its normal rules.
     */
    @GET("api.php")
    Call<BasicResponse<HomeLayoutResponse>> getHomeLayout(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    // ── SOCIAL ── CHAT / COMMENTS ─────────────────────────────────────────────

    @GET("api.php")
    Call<BasicResponse<CommentData>> getCommentData(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * Same signature and reply type as getCommentData and getAllComments; only the action value
     * distinguishes the three.
     */
    @GET("api.php")
    Call<BasicResponse<CommentData>> getRecentComments(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * The third identical CommentData read; the action value alone sets it apart.
     */
    @GET("api.php")
    Call<BasicResponse<CommentData>> getAllComments(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * rawChannel goes out under the key channel. replyToMessageId is an Integer, so null leaves
     * reply_to_message_id out of the form: a plain message sends five fields and a reply sends
     * six.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> sendChatMessage(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("message") String message,
            @Field("apikey") String apiKey,
            @Field("channel") String rawChannel,
            @Field("reply_to_message_id") Integer replyToMessageId
    );

    /**
     * The same first five fields as sendChatMessage, with no reply id.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> sendChannelMessage(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("message") String message,
            @Field("apikey") String apiKey,
            @Field("channel") String channel
    );

    /**
     * Both user ids are ints. The reply is read at top level as StatusResponse.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StatusResponse> sendMessage(
            @Field("action") String action,
            @Field("sender_id") int senderId,
            @Field("recipient_id") int recipientId,
            @Field("message") String message,
            @Field("apikey") String apiKey
    );

    /**
     * Every text value is a RequestBody part, so the caller wraps each id, for example sender 42
     * as a body holding "42". The media file part is built with its own form name and filename.
     */
    @Multipart
    @POST("api.php")
    Call<StatusResponse> sendMediaMessage(
            @Part("action") RequestBody action,
            @Part("sender_id") RequestBody senderId,
            @Part("recipient_id") RequestBody recipientId,
            @Part("message") RequestBody message,
            @Part("media_type") RequestBody mediaType,
            @Part MultipartBody.Part mediaFile,
            @Part("apikey") RequestBody apikey
    );

    /**
     * Both user ids are ints. The reply is a top-level PrivateMessagesDataResponse.
     */
    @GET("api.php")
    Call<PrivateMessagesDataResponse> getPrivateMessages(
            @Query("action") String action,
            @Query("user_id") int userId,
            @Query("other_user_id") int otherUserId,
            @Query("apikey") String apiKey
    );

    /**
     * A List of RecentMember, with only no-cache set.
     */
    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Call<BasicResponse<List<RecentMember>>> getRecentMembers(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * Reads ChannelsResponse at top level for an int user id, with no-cache only.
     */
    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Call<ChannelsResponse> getChannels(
            @Query("action") String action,
            @Query("user_id") int userId,
            @Query("apikey") String apiKey
    );

    /**
     * Looks members up by channel_name, a String that drops out of the query when null.
     */
    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Call<ChannelMembersResponse> getChannelMembers(
            @Query("action") String action,
            @Query("channel_name") String channelName,
            @Query("apikey") String apiKey
    );

    /**
     * The payload type is Void, so anything the call reports comes from the envelope's other
     * fields or the HTTP status. Both ids are ints.
     */
    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<Void>> getUserCategoryStatus(
            @Query("action") String action,
            @Query("user_id") int userId,
            @Query("category_id") int categoryId,
            @Query("apikey") String apiKey
    );

    /**
     * A follow sent as GET, with both int ids in the URL.
     */
    @GET("api.php")
    Call<BasicResponse<Void>> followCategory(
            @Query("action") String action,
            @Query("user_id") int userId,
            @Query("category_id") int categoryId,
            @Query("apikey") String apiKey
    );

    /**
     * pref_key is a String and value an int, so value=0 is still sent while a null pref_key drops
     * out. Every value is in the URL of a GET.
     */
    @GET("api.php")
    Call<BasicResponse<Void>> updatePreference(
            @Query("action") String action,
            @Query("user_id") int userId,
            @Query("pref_key") String prefKey,
            @Query("value") int value,
            @Query("apikey") String apiKey
    );

    // ── SOCIAL ── MESSAGERIE / CHAT ADMIN ────────────────────────────────────

    @GET("api.php")
    Call<ConversationsDataResponse> getConversations(
            @Query("action") String action,
            @Query("user_id") int userId,
            @Query("apikey") String apiKey
    );

    /**
     * Sends only action and apikey. ChatMessagesResponse is read at top level, under no-cache.
     */
    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Call<ChatMessagesResponse> getChatMessages(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * message_id goes as an int and emoji as a String, which the form encoding carries as UTF-8.
     * removeMessageReaction differs only in name.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StatusResponse> addMessageReaction(
            @Field("action") String action,
            @Field("message_id") int messageId,
            @Field("emoji") String emoji,
            @Field("apikey") String apiKey
    );

    /**
     * Mirrors addMessageReaction. A null emoji would leave only three fields in the form.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StatusResponse> removeMessageReaction(
            @Field("action") String action,
            @Field("message_id") int messageId,
            @Field("emoji") String emoji,
            @Field("apikey") String apiKey
    );

    /**
     * pinState is sent as the int field pin. user_id is a String here, while deleteMessageForUser
     * sends it as an int.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StatusResponse> pinMessage(
            @Field("action") String action,
            @Field("message_id") int messageId,
            @Field("pin") int pinState,
            @Field("user_id") String userId,
            @Field("apikey") String apiKey
    );

    /**
     * message_id and user_id are both ints. deletePrivateMessage sends the same fields.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StatusResponse> deleteMessageForUser(
            @Field("action") String action,
            @Field("message_id") int messageId,
            @Field("user_id") int userId,
            @Field("apikey") String apiKey
    );

    // ── SOCIAL ── MODERATION ─────────────────────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<StatusResponse> banUser(
            @Field("action") String action,
            @Field("target_user_id") int targetUserId,
            @Field("reason") String reason,
            @Field("moderator_id") int moderatorId,
            @Field("apikey") String apiKey
    );

    /**
     * Adds duration_hours between the target id and the reason. blockUser sends the same six
     * fields in the same order.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StatusResponse> temporarilyBanUser(
            @Field("action") String action,
            @Field("target_user_id") int targetUserId,
            @Field("duration_hours") int durationHours,
            @Field("reason") String reason,
            @Field("moderator_id") int moderatorId,
            @Field("apikey") String apiKey
    );

    /**
     * user_id is a String here, unlike the int user id of deleteMessageForUser.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StatusResponse> deleteChatMessage(
            @Field("action") String action,
            @Field("message_id") int messageId,
            @Field("user_id") String userId,
            @Field("apikey") String apiKey
    );

    /**
     * The Java parameter channelId is sent under channel_name; only the annotation's key reaches
     * the server. limit is an int and is always present.
     */
    @GET("api.php")
    Call<ModerationLogsResponse> getModerationLogs(
            @Query("action") String action,
            @Query("channel_name") String channelId,
            @Query("limit") int limit,
            @Query("apikey") String apiKey
    );

    /**
     * Reads the role for an int user id, at top level as UserRoleResponse.
     */
    @GET("api.php")
    Call<UserRoleResponse> getUserRole(
            @Query("action") String action,
            @Query("user_id") int userId,
            @Query("apikey") String apiKey
    );

    /**
     * Reads RequestsResponse at top level from action and apikey alone.
     */
    @GET("api.php")
    Call<RequestsResponse> getRequests(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * A cancellation sent as GET, with the int id in the URL.
     */
    @GET("api.php")
    Call<BasicResponse<Void>> cancelRequest(
            @Query("action") String action,
            @Query("id") int id,
            @Query("apikey") String apiKey
    );

    /**
     * post_id is an int and mode a String; a null mode drops the mode key.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> updatePostMode(
            @Field("action") String action,
            @Field("post_id") int postId,
            @Field("mode") String mode,
            @Field("apikey") String apiKey
    );

    /**
     * A LikeResponse payload for one int photo id.
     */
    @GET("api.php")
    Call<BasicResponse<LikeResponse>> getPhotoLikes(
            @Query("action") String action,
            @Query("photo_id") int photoId,
            @Query("apikey") String apiKey
    );

    /**
     * user_id is an int and always sent. name, to and message are Strings and drop out when null.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> sendContactMessage(
            @Field("action") String action,
            @Field("name") String name,
            @Field("to") String to,
            @Field("message") String message,
            @Field("user_id") int userId,
            @Field("apikey") String apiKey
    );

    /**
     * A Single returning a List of ContactMessage, with no-cache only.
     */
    @GET("api.php")
    @Headers("Cache-Control: no-cache")
    Single<BasicResponse<List<ContactMessage>>> getContactMessages(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    // ── SOCIAL ── NOTIFICATIONS PUSH ─────────────────────────────────────────

    @GET("api.php")
    Call<BasicResponse<AdminNotificationPrefs>> getAdminNotificationPrefs(
            @Query("action") String action,
            @Query("user_id") int userId,
            @Query("apikey") String apiKey
    );

    /**
     * Same four fields and order as callAction above. Both send user_id as an int.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> registerFcmToken(
            @Field("action") String action,
            @Field("user_id") int userId,
            @Field("fcm_token") String token,
            @Field("apikey") String apiKey
    );

    /**
     * All six notify flags are ints and always sent. saveAdminNotificationPrefs sends the same
     * nine keys in the same order.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> updateNotificationPrefs(
            @Field("action") String action,
            @Field("user_id") int userId,
            @Field("notify_comments") int notifyComments,
            @Field("notify_requests") int notifyRequests,
            @Field("notify_contact") int notifyContact,
            @Field("notify_new_members") int notifyNewMembers,
            @Field("notify_moderation") int notifyModeration,
            @Field("notify_dedications") int notifyDedications,
            @Field("apikey") String apiKey
    );

    // ── SOCIAL ── TIMELINE / POSTS / STATISTIQUES ─────────────────────────────

    @GET("api.php")
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    Call<BasicResponse<SocialTimelineResponse>> getSocialTimeline(
            @Query("action") String action,
            @Query("my_id") int myId,
            @Query("apikey") String apiKey
    );

    /**
     * apiKey comes before userId here. Since user_id is an int, swapping it with the String key
     * would not compile.
     */
    @GET("api.php")
    Call<BasicResponse<UserAlertsResponse>> getUserAlerts(
            @Query("action") String action,
            @Query("apikey") String apiKey,
            @Query("user_id") int userId
    );

    /**
     * Sends eight fields, and user_id is the only int. author, type, content, media_url and
     * audience each vanish from the form when null, and the request still goes out.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> createPost(
            @Field("action") String action,
            @Field("user_id") int userId,
            @Field("author") String author,
            @Field("type") String type,
            @Field("content") String content,
            @Field("media_url") String mediaUrl,
            @Field("audience") String audience,
            @Field("apikey") String apiKey
    );

    // ── PREMIUM ────────────────────────────────────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Boolean>> checkSubscription(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("apikey") String apiKey
    );

    /**
     * The argument order is action, apiKey, userId, both Strings, the reverse of
     * checkSubscription's userId then apiKey. A swap compiles.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<PremiumDTO>> getPremiumStatus(
            @Field("action") String action,
            @Field("apikey") String apiKey,
            @Field("user_id") String userId
    );

    // ── ADMIN ── NEWS / POSTS / MODERATION ──────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> deleteMessageById(
            @Field("action") String action,
            @Field("messageId") int messageId,
            @Field("apikey") String apiKey
    );

    /**
     * The id is sent under the camel-case key messageId, as in deleteMessageById, not message_id
     * as in the chat calls.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> replyToMessage(
            @Field("action") String action,
            @Field("messageId") int messageId,
            @Field("replyText") String replyText,
            @Field("apikey") String apiKey
    );

    /**
     * Sends fourteen fields in declaration order. is_home is the only int and is always sent;
     * every other value is a String that drops out when null. The compiler does not check the
     * order of adjacent Strings such as category, badge and tags, so their position at the call
     * site matters.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> createNews(
            @Field("action") String action,
            @Field("title") String title,
            @Field("content") String content,
            @Field("excerpt") String excerpt,
            @Field("category") String category,
            @Field("badge") String badge,
            @Field("tags") String tags,
            @Field("featured_image") String featuredImage,
            @Field("auteur") String auteur,
            @Field("website_news_url") String websiteNewsUrl,
            @Field("is_home") int isHome,
            @Field("status") String status,
            @Field("artist_name") String artistName,
            @Field("apikey") String apiKey
    );

    // ── PLAYLIST / ALERTES CHANSON ────────────────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> saveSongAlert(
            @Field("action") String action,
            @Field("user_id") int userId,
            @Field("title") String title,
            @Field("artist") String artist,
            @Field("alert_activated") int alertActivated,
            @Field("apikey") String apiKey
    );

    /**
     * Sends cover_url with title and artist. user_id is a String here but an int in saveSongAlert.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> createPlaylistEntry(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("title") String title,
            @Field("artist") String artist,
            @Field("cover_url") String coverUrl,
            @Field("apikey") String apiKey
    );

    /**
     * Same four fields as updateItemStatusRaw, but this one converts the reply into the envelope.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> updateItemStatus(
            @Field("action") String action,
            @Field("id") int id,
            @Field("status") String status,
            @Field("apikey") String apiKey
    );

    /**
     * Returns the raw ResponseBody with no conversion. The caller must read and close it, or the
     * connection stays held.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<ResponseBody> updateItemStatusRaw(
            @Field("action") String action,
            @Field("id") int id,
            @Field("status") String status,
            @Field("apikey") String apiKey
    );

    /**
     * archiveItem, approveItem, unapproveItem, publishItem and cancelItem all send action, id and
     * apikey; the action value is all that tells them apart on the wire.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> archiveItem(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    /**
     * Same three fields as archiveItem.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> approveItem(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    /**
     * Same three fields as approveItem.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> unapproveItem(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    /**
     * Same three fields as the item calls above.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> publishItem(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    /**
     * The last of the identical action, id, apikey item calls in this group.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> cancelItem(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    /**
     * Sends the id as news_id, where the item calls above use id.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> deleteNews(
            @Field("action") String action,
            @Field("news_id") int newsId,
            @Field("apikey") String apiKey
    );

    /**
     * Sends seven fields. user_id and related_id are ints and always sent, so related_id=0 still
     * appears. text, icon_url and related_name drop out when null.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> createNotification(
            @Field("action") String action,
            @Field("user_id") int userId,
            @Field("text") String text,
            @Field("icon_url") String iconUrl,
            @Field("related_id") int relatedId,
            @Field("related_name") String relatedName,
            @Field("apikey") String apiKey
    );

    /**
     * Form counterpart of markItemRead, which sends the same three values as a GET query.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> markEntryRead(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    // ── ADMIN ── EVENEMENTS / PODCAST ─────────────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<StatusResponse> logUserAction(
            @Field("action") String action,
            @Field("user_id") int userId,
            @Field("apikey") String apiKey
    );

    /**
     * Every value after action is a String. The compiler cannot catch a swap of start and end, or
     * of place and price, and null values are omitted from the form.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> createEvent(
            @Field("action") String action,
            @Field("title") String title,
            @Field("subtitle") String subtitle,
            @Field("content") String content,
            @Field("category") String category,
            @Field("place") String place,
            @Field("image_url") String imageUrl,
            @Field("price") String price,
            @Field("start") String start,
            @Field("end") String end,
            @Field("website_event_url") String websiteEventUrl,
            @Field("apikey") String apiKey
    );

    /**
     * duration, category_id, is_featured and is_active are ints and always sent. The other nine
     * values, action included, are Strings and drop out when null.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> createPodcast(
            @Field("action") String action,
            @Field("title") String title,
            @Field("slug") String slug,
            @Field("description") String description,
            @Field("excerpt") String excerpt,
            @Field("audio_url") String audioUrl,
            @Field("website_podcast_url") String websitePodcastUrl,
            @Field("duration") int duration,
            @Field("featured_image") String featuredImage,
            @Field("category_id") int categoryId,
            @Field("is_featured") int isFeatured,
            @Field("is_active") int isActive,
            @Field("apikey") String apiKey
    );

    /**
     * Same parts as uploadPhoto, but it parses a Void payload instead of a String map.
     */
    @Multipart
    @POST("api.php")
    Call<BasicResponse<Void>> uploadFile(
            @Part("action") RequestBody action,
            @Part MultipartBody.Part image,
            @Part("apikey") RequestBody apiKey
    );

    /**
     * Posts to index.php, not api.php. Every value is a RequestBody part, cat_id included, so the
     * caller wraps the number as text.
     */
    @Multipart
    @POST("index.php")
    Call<BasicResponse<Void>> uploadPhotoWithCaption(
            @Part("action") RequestBody action,
            @Part("user_id") RequestBody userId,
            @Part("caption") RequestBody caption,
            @Part("cat_id") RequestBody catId,
            @Part("apikey") RequestBody apiKey,
            @Part MultipartBody.Part image
    );

    /**
     * Sends podcast_id as an int with no user_id. unsubscribePodcast sends the same three fields.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> subscribePodcast(
            @Field("action") String action,
            @Field("podcast_id") int podcastId,
            @Field("apikey") String apiKey
    );

    /**
     * Mirrors subscribePodcast.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> unsubscribePodcast(
            @Field("action") String action,
            @Field("podcast_id") int podcastId,
            @Field("apikey") String apiKey
    );

    /**
     * Posts a form and parses a Void payload, while getPodcastComments returns CommentResponse.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> getComments(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("podcast_id") int podcastId,
            @Field("apikey") String apiKey
    );

    // ── ADMIN ── ENTRIES ──────────────────────────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> deleteEntry(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    /**
     * deleteEntry, deleteAlert and removeItem share the action, id, apikey form.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> deleteAlert(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    /**
     * The third identical id form in this group.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> removeItem(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    // ── COMPTE ── SUPPRESSION / VISIBILITE ────────────────────────────────────

    @FormUrlEncoded
    @Headers({"Cache-Control: no-cache, no-store, must-revalidate", "Pragma: no-cache"})
    @POST("api.php")
    Call<BasicResponse<Void>> deactivateUser(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("apikey") String apiKey
    );

    /**
     * A VisibilityResponse payload from action and apikey alone.
     */
    @GET("api.php")
    Call<BasicResponse<VisibilityResponse>> getVisibility(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    // ── GENERAL ── VERSION / MISE A JOUR ─────────────────────────────────────

    @GET("public/version.json")
    Call<AppVersion> getAppVersion();
    /**
     * Same three-field form as rejectItem below.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> confirmItem(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    /**
     * Mirrors confirmItem.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> rejectItem(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );

    /**
     * A LegalData payload with no cache headers.
     */
    @GET("api.php")
    Call<BasicResponse<LegalData>> getLegalData(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * Sends a URL rather than a file. The payload has the same String-to-String map type as
     * uploadUserAvatar.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Map<String, String>>> updateAvatarUrl(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("avatar_url") String avatarUrl,
            @Field("apikey") String apiKey
    );

    /**
     * Same form as deleteNotice.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> deleteNoticeVote(
            @Field("action") String action,
            @Field("id") int id,
            @Field("apikey") String apiKey
    );


    /**
     * confirm is a String and apikey the last field; a null confirm drops its key.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> confirmAction(
            @Field("action") String action,
            @Field("confirm") String confirm,
            @Field("apikey") String apikey
    );

    // ── SYSTEME / ANALYTICS / NOTIFICATIONS ───────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> trackAnalyticsEvent(
            @Field("action") String action,
            @Field("event") String event,
            @Field("label") String label,
            @Field("user_id") int userId,
            @Field("apikey") String apiKey,
            @Field("extra") String extra
    );

    /**
     * Five String values follow action. email and message are adjacent Strings, so the compiler
     * does not check their order at the call site.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> sendContactForm(
            @Field("action") String action,
            @Field("type") String type,
            @Field("name") String name,
            @Field("email") String email,
            @Field("message") String message,
            @Field("apikey") String apiKey
    );


    /**
     * content_id is an int and always sent. content_type and reason are Strings and drop out when
     * null.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> reportContent(
            @Field("action") String action,
            @Field("content_type") String contentType,
            @Field("content_id") int contentId,
            @Field("reason") String reason,
            @Field("apikey") String apiKey
    );

    // ── COMMENTAIRES (appels des écrans) ────────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> addComment(
            @Field("action") String action,
            @Field("news_id") int newsId,
            @Field("user_id") int userId,
            @Field("comment") String comment,
            @Field("apikey") String apiKey
    );

    /**
     * Same fields and order as postShowComment.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> addShowComment(
            @Field("action") String action,
            @Field("show_id") int showId,
            @Field("user_id") int userId,
            @Field("comment") String comment,
            @Field("apikey") String apiKey
    );

    /**
     * validateComment, validatePodcastComment and validateShowComment send the same three fields,
     * all using comment_id as the key.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> validateComment(
            @Field("action") String action,
            @Field("comment_id") int commentId,
            @Field("apikey") String apiKey
    );

    /**
     * Same form as validateComment.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> validatePodcastComment(
            @Field("action") String action,
            @Field("comment_id") int commentId,
            @Field("apikey") String apiKey
    );

    /**
     * Same form as validateComment.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> validateShowComment(
            @Field("action") String action,
            @Field("comment_id") int commentId,
            @Field("apikey") String apiKey
    );

    /**
     * This method and the two after it share the comment_id form of the validate calls.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> deleteNewsComment(
            @Field("action") String action,
            @Field("comment_id") int commentId,
            @Field("apikey") String apiKey
    );

    /**
     * Same form as deleteNewsComment.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> deletePodcastComment(
            @Field("action") String action,
            @Field("comment_id") int commentId,
            @Field("apikey") String apiKey
    );

    /**
     * Same form as deleteNewsComment.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> deleteShowComment(
            @Field("action") String action,
            @Field("comment_id") int commentId,
            @Field("apikey") String apiKey
    );

    // ── DÉDICACES (appels des écrans) ───────────────────────────────────────

    /**
     * name and to_name are the keys a Dedicaces item is read back with.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> addDedication(
            @Field("action") String action,
            @Field("name") String sender,
            @Field("to_name") String recipient,
            @Field("message") String message,
            @Field("user_id") int userId,
            @Field("apikey") String apiKey
    );

    /**
     * The dedication id goes under the generic id key. rejectDedicace and deleteDedicace use the
     * same form.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> validateDedicace(
            @Field("action") String action,
            @Field("id") int dedicaceId,
            @Field("apikey") String apiKey
    );

    /**
     * Same form as validateDedicace.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> rejectDedicace(
            @Field("action") String action,
            @Field("id") int dedicaceId,
            @Field("apikey") String apiKey
    );

    /**
     * Same form as validateDedicace.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> deleteDedicace(
            @Field("action") String action,
            @Field("id") int dedicaceId,
            @Field("apikey") String apiKey
    );

    // ── FAVORIS (appels des écrans) ─────────────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> addNewsFavorite(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("news_id") int newsId,
            @Field("apikey") String apiKey
    );

    /**
     * Same four fields as addNewsFavorite, with user_id as a String.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> removeNewsFavorite(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("news_id") int newsId,
            @Field("apikey") String apiKey
    );

    /**
     * The id is sent as podcast_id. removePodcastFavorite sends the same fields.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> addFavorite(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("podcast_id") int podcastId,
            @Field("apikey") String apiKey
    );

    /**
     * Same fields as addFavorite.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> removePodcastFavorite(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("podcast_id") int podcastId,
            @Field("apikey") String apiKey
    );

    /**
     * Sends three fields with the user id as a String. clearAllFavoritesPodcasts and
     * clearAllLikedSongs share this form.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> clearAllFavoritesNews(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("apikey") String apiKey
    );

    /**
     * Same form as clearAllFavoritesNews.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> clearAllFavoritesPodcasts(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("apikey") String apiKey
    );

    /**
     * Same form as clearAllFavoritesNews.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> clearAllLikedSongs(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("apikey") String apiKey
    );

    /**
     * Adds a cover String beside title and artist. All five values after action are Strings, so
     * title, artist and cover can be swapped without a compile error.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> addLikedSong(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("title") String title,
            @Field("artist") String artist,
            @Field("cover") String cover,
            @Field("apikey") String apiKey
    );

    /**
     * The key comes third here, before the app code, and not last.
     */
    @GET("api.php")
    Call<BasicResponse<LikedSongResponse>> getLikedSongs(
            @Query("action") String action,
            @Query("user_id") String userId,
            @Query("apikey") String apiKey,
            @Query("app_code") String appCode
    );

    // ── COMPTEURS (appels des écrans) ───────────────────────────────────────

    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> incrementViews(
            @Field("action") String action,
            @Field("news_id") int newsId,
            @Field("apikey") String apiKey
    );

    /**
     * Uses the key podcast_id, where incrementViews uses news_id. addPodcastPlay sends the same
     * fields.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> incrementPodcastViews(
            @Field("action") String action,
            @Field("podcast_id") int podcastId,
            @Field("apikey") String apiKey
    );

    /**
     * Same fields as incrementPodcastViews.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> addPodcastPlay(
            @Field("action") String action,
            @Field("podcast_id") int podcastId,
            @Field("apikey") String apiKey
    );

    /**
     * The episode id goes under the generic id key.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> increaseViewsTheScrolling(
            @Field("action") String action,
            @Field("id") int episodeId,
            @Field("apikey") String apiKey
    );

    /**
     * The key comes before the ad id, as in trackAdCampaign.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> incrementAdServe(
            @Field("action") String action,
            @Field("apikey") String apiKey,
            @Field("ad_id") int adId
    );

    /**
     * Same parameters as getTopPodcasts but with no cache headers, so a configured cache may serve
     * a stored reply.
     */
    @GET("api.php")
    Call<BasicResponse<PodcastsResponse>> getPopularPodcasts(
            @Query("action") String action,
            @Query("limit") int limit,
            @Query("apikey") String apiKey
    );

    // Most read news for the home screen; a null origin is left out of the query.
    @GET("api.php")
    Call<BasicResponse<NewsResponse>> getPopularNews(
            @Query("action") String action,
            @Query("limit") String limit,
            @Query("apikey") String apiKey,
            @Query("origin") String origin
    );

    // ── ADMINISTRATION (appels des écrans) ──────────────────────────────────

    /**
     * data is true for a super administrator.
     */
    @GET("api.php")
    Call<BasicResponse<Boolean>> getAdministratorStatus(
            @Query("action") String action,
            @Query("user_id") String userId,
            @Query("apikey") String apiKey
    );

    /**
     * Field names follow temporarilyBanUser: the block sheet's duration is in hours.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StatusResponse> blockUser(
            @Field("action") String action,
            @Field("target_user_id") int targetUserId,
            @Field("duration_hours") int durationHours,
            @Field("reason") String reason,
            @Field("moderator_id") int moderatorId,
            @Field("apikey") String apiKey
    );

    /**
     * report_id is an int; a null status drops the status key.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> updateReportStatus(
            @Field("action") String action,
            @Field("report_id") int reportId,
            @Field("status") String status,
            @Field("apikey") String apiKey
    );

    /**
     * Sends an int photo_id with no reason field.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> rejectGalleryPhoto(
            @Field("action") String action,
            @Field("photo_id") int photoId,
            @Field("apikey") String apiKey
    );

    /**
     * The Java parameter messageId is sent under the key id.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> archiveContactMessage(
            @Field("action") String action,
            @Field("id") int messageId,
            @Field("apikey") String apiKey
    );

    /**
     * Same keys and order as updateNotificationPrefs. Each flag is an int, for example
     * notify_comments=1, so all six are always in the form.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> saveAdminNotificationPrefs(
            @Field("action") String action,
            @Field("user_id") int userId,
            @Field("notify_comments") int comments,
            @Field("notify_requests") int requests,
            @Field("notify_contact") int contact,
            @Field("notify_new_members") int newMembers,
            @Field("notify_moderation") int moderation,
            @Field("notify_dedications") int dedications,
            @Field("apikey") String apiKey
    );

    /**
     * column names the server-side preference; value is 1 for on, 0 for off.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> updateNotificationPreferences(
            @Field("action") String action,
            @Field("user_id") int userId,
            @Field("column") String column,
            @Field("value") int value,
            @Field("apikey") String apiKey
    );

    // ── SOCIAL (appels des écrans) ──────────────────────────────────────────

    /**
     * One line of the audience wall, as getAudienceEvents lists it back (text, icon, related_id,
     * related_name). A null related_name is left out of the form.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> addAudienceEvent(
            @Field("action") String action,
            @Field("user_id") String userId,
            @Field("text") String text,
            @Field("icon") String icon,
            @Field("related_id") int relatedId,
            @Field("related_name") String relatedName,
            @Field("apikey") String apiKey
    );

    /**
     * The timeline's like button sends the way it goes, "add" or "remove"; the listener is the one
     * of the Bearer token.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<BasicResponse<Void>> toggleTimelinePostLike(
            @Field("action") String action,
            @Field("post_id") int postId,
            @Field("like_action") String likeAction,
            @Field("apikey") String apiKey
    );

    /**
     * Same fields and order as deleteMessageForUser.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StatusResponse> deletePrivateMessage(
            @Field("action") String action,
            @Field("message_id") int messageId,
            @Field("user_id") int userId,
            @Field("apikey") String apiKey
    );

    // Ids the signed-in user has liked or subscribed to (LikedNewsSync, SubscriptionSync)
    @GET("api.php")
    Call<BasicResponse<com.talnodor.api.response.LikedNewsData>> getMyLikedNews(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );

    /**
     * Same signature as getSubscribedIds. The payload type is written fully qualified, though it
     * is already imported.
     */
    @GET("api.php")
    Call<BasicResponse<com.talnodor.api.response.SubscribedIdsData>> getMyPodcastSubscriptions(
            @Query("action") String action,
            @Query("apikey") String apiKey
    );
}
