package app.ui2;

import android.os.Bundle;
import android.os.RemoteException;

import com.talnodor.api.models.ChatMessage;

import java.util.List;

import app.chat2.CustomCommand;
import app.chat2.RemoteCallbackBinder;
import app.chat2.RemoteController;
import app.core2.ReactionPicker;
import app.decode.DecoderParser;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.parsing.ParserFactory;
import app.parsing.StreamParser;
import app.player.MediaFormatInfo;
import app.text.ParserProvider;

/**
 * This class serves three unrelated interfaces. Owner and message are cast per method, so only the
 * method matching the pair it was built with may be called.
 */
public final class ReactionUpdater implements ReactionPicker.ReactionCallbackHost, RemoteController.ServiceConnectionCallback, ParserFactory {
    public final Object owner;
    public final Object message;

    public ReactionUpdater(Object obj, Object obj2) {
        this.owner = obj;
        this.message = obj2;
    }

    @Override
    public void onReactionSelected(String str) {
        ChatFragment chatFragment = (ChatFragment) this.owner;
        ChatMessage chatMessage = (ChatMessage) this.message;
        int id = chatMessage.getId();
        List<ChatMessage> list = chatFragment.chatAdapter.dataHolder.messages;
        String str2 = null;
        int i = 0;
        // Linear search by message id. If no message matches, i ends at -1 and nothing is changed
        // or sent.
        while (true) {
            if (i >= list.size()) {
                i = -1;
                break;
            }
            ChatMessage chatMessage2 = list.get(i);
            if (chatMessage2.getId() == id) {
                String reactions = chatMessage2.getReactions();
                str2 = reactions;
                // Null or empty reactions are replaced by the new one. Otherwise the new reaction
                // is combined with the existing text. The previous value is kept in str2.
                chatMessage2.setReactions(reactions != null && !reactions.isEmpty() ? androidx.datastore.preferences.protobuf.f_2.d(reactions, str) : str);
                break;
            }
            i++;
        }
        if (i >= 0) {
            // The local list is changed before the request is sent. The position and the previous
            // reactions go to ReactionCallback.
            chatFragment.chatAdapter.g(i);
            ((RadioApiService) ApiClient.buildRetrofit().getService()).addMessageReaction("addChatMessageReaction", id, str, "API_KEY_PLACEHOLDER").enqueue(new ReactionCallback(chatFragment, i, str2));
        }
    }

    @Override
    public StreamParser[] createParsers() {
        ParserProvider parserProvider = (ParserProvider) this.owner;
        MediaFormatInfo mediaFormatInfo = (MediaFormatInfo) this.message;
        // Always exactly one parser: a decoder-backed one when the format is supported, otherwise
        // UnsupportedParser.
        return new StreamParser[]{parserProvider.decoderFactory.supportsFormat(mediaFormatInfo) ? new DecoderParser(parserProvider.decoderFactory.createDecoder(mediaFormatInfo), mediaFormatInfo) : new ParserProvider.UnsupportedParser(mediaFormatInfo)};
    }

    @Override
    public void execute(RemoteCallbackBinder remoteCallbackBinder, int i) throws RemoteException {
        RemoteController remoteController = (RemoteController) this.owner;
        CustomCommand customCommand = (CustomCommand) this.message;
        // The command is sent with empty extras.
        Bundle bundle = Bundle.EMPTY;
        remoteCallbackBinder.sendCommand(remoteController.stub, i, customCommand.toBundle(), bundle);
    }

    public ReactionUpdater(RemoteController remoteController, CustomCommand customCommand) {
        Bundle bundle = Bundle.EMPTY;
        this.owner = remoteController;
        this.message = customCommand;
    }
}
