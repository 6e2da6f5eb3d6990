// Library cases cut from src/main/java/app/buffers/ListenerAdapter.java (R8 merged them into it):
// datatransport SQLiteEventStore cleanUp (execute), CctTransportBackend.doSend (send), media3
// SubtitleExtractor sample lambda (accept), media3 ListenerSet/session lambdas (invoke,
// onItemChanged, onChildrenLoaded), with the imports and interfaces only they used. Not built.
package app.buffers;

import android.os.RemoteException;
import app.player.MediaPlayer2;
import captions.CaptionExtractor;
import captions.CueEncoder;
import captions.TimedCues;

import codec.EncodeException;

import encoding.EncoderHolder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import json.JsonEncoderConfig;
import json.JsonWriterContext;

import logging.Logging;

import logs.BatchRequest;
import logs.LogResponse;

import mediautil.Acceptor;
import mediautil.ListenerGroup;

import playback.ContactMessagesFragment;

import app.chat2.BrowseItem;
import session.BrowseListener;
import app.chat2.DataHolder;
import app.chat2.RemoteCallbackBinder;
import session.ServiceConnectionHolder;

import storage.EventStore;

import sync.ListenerHolder;

import transport.TransportBackend;


public final class ListenerAdapter {
    @Override
    public final Object execute() {
        // Returns whatever cleanUp returns, unchanged.
        return ((EventStore) target).cleanUp();
    }

    @Override
    public final void accept(Object value) {
        CaptionExtractor hlsPlaylistTracker = ((CaptionExtractor) target);
        TimedCues fingerprintedResult = (TimedCues) value;
        // Each sample is keyed by the cue start time and carries the cues encoded together with
        // their duration.
        CaptionExtractor.Sample audioTrackConfig = new CaptionExtractor.Sample(fingerprintedResult.startTimeUs, CueEncoder.encode(fingerprintedResult.cues, fingerprintedResult.durationUs));
        // Every sample is buffered, even one that is not written right away.
        hlsPlaylistTracker.samples.add(audioTrackConfig);
        long queueLength = hlsPlaylistTracker.seekTimeUs;
        // -9223372036854775807 is Long.MIN_VALUE + 1 and means no seek time is set; otherwise only
        // samples at or after the seek time are written, e.g. with seekTimeUs 5000000 a sample at
        // 4000000 is only buffered while one at 6000000 is also written.
        if (queueLength == -9223372036854775807L || fingerprintedResult.startTimeUs >= queueLength) {
            hlsPlaylistTracker.write(audioTrackConfig);
        }
    }

    // Posts the gzipped JSON batch and maps failures to 500 (connection) or 400 (encoding)
    public TransportBackend.Response send(TransportBackend.Request request) throws IOException {
        TransportBackend backend = (TransportBackend) target;
        URL url = request.url;
        // Level 4 is Log.INFO, checked under the tag "TRuntime.CctTransportBackend".
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4)) {
            String.format("Making request to: %s", url);
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed here, so 301, 302 and 307 reach the check below and go back
        // to the caller with their Location.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Try-with-resources closes the gzip stream before the raw stream, which finishes the
        // compressed body before getResponseCode reads the reply.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            EncoderHolder encoder = backend.encoder;
            BatchRequest body = request.body;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            JsonEncoderConfig config = (JsonEncoderConfig) encoder.config;
            JsonWriterContext context = new JsonWriterContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
            context.add(body);
            context.finish();
            // The writer is buffered, so it has to be flushed into the gzip stream before the
            // stream is closed.
            context.jsonWriter.flush();
        } catch (ConnectException | UnknownHostException e) {
            Logging.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new TransportBackend.Response(500, null, 0L);
        } catch (EncodeException | IOException e) {
            Logging.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new TransportBackend.Response(400, null, 0L);
        }
        int responseCode = connection.getResponseCode();
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", responseCode);
        }
        Logging.debug(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        Logging.debug(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        // With no Location header, new URL(null) throws MalformedURLException, which leaves send
        // as an IOException.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new TransportBackend.Response(responseCode, new URL(location), 0L);
        }
        // Any other non-200 code is returned as it is, with no body parsed and a wait of 0.
        if (responseCode != 200) {
            return new TransportBackend.Response(responseCode, null, 0L);
        }
        // The body is only decompressed when the server labels it gzip; otherwise the raw stream
        // is read.
        try (InputStream inputStream = connection.getInputStream();
             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream) : inputStream) {
            // The wait the server asks for in its parsed response is passed back to the caller.
            long waitMillis = LogResponse.parse(new BufferedReader(new InputStreamReader(stream))).nextRequestWaitMillis;
            return new TransportBackend.Response(responseCode, null, waitMillis);
        }
    }

    @Override
    public void invoke(Object obj) {
        // Kind 9 sends the fragment's pending data; every other kind sends the holder's item list.
        switch (this.kind) {
            case 9: {
                ContactMessagesFragment contactMentionsFragment = (ContactMessagesFragment) target;
                 MediaPlayer2.ResultListener listener = (MediaPlayer2.ResultListener) obj;
                listener.onResult(contactMentionsFragment.pendingData);
                return;
            }
            default: {
                DataHolder dataHolder = (DataHolder) target;
                MediaPlayer2.ResultListener listener = (MediaPlayer2.ResultListener) obj;
                listener.onItemsChanged(dataHolder.items);
                return;
            }
        }
    }

    @Override
    public final void onItemChanged(RemoteCallbackBinder listener, int idx) throws RemoteException {
    ServiceConnectionHolder holder = (ServiceConnectionHolder) target;
    // A RemoteException from notifyCallback is not caught and passes to the caller.
    listener.notifyCallback(holder.connection, idx);
}
    @Override
    public final void onChildrenLoaded(BrowseItem.Callback listener) {
        ( (BrowseListener) target).browser.controller.refresh();
    }
}
