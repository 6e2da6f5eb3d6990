// Library cases cut from src/main/java/app/ui2/ReactionUpdater.java (not built): media3-exoplayer
// subtitle ExtractorsFactory (createParsers, ParserFactory) and a media3-session sendCustomCommand
// remote task (execute, ServiceConnectionCallback, and its constructor), merged by R8 with the
// chat reaction listener.
import android.os.Bundle;
import android.os.RemoteException;

import app.chat2.CustomCommand;
import app.chat2.RemoteCallbackBinder;
import app.chat2.RemoteController;
import app.decode.DecoderParser;
import app.parsing.ParserFactory;
import app.parsing.StreamParser;
import app.player.MediaFormatInfo;
import app.text.ParserProvider;

    @Override
    public StreamParser[] createParsers() {
        // For this method the shared owner and message fields must hold a ParserProvider and a
        // MediaFormatInfo, because both are read back through casts with no type check.
        ParserProvider parserProvider = (ParserProvider) this.owner;
        MediaFormatInfo mediaFormatInfo = (MediaFormatInfo) this.message;
        // The array always holds exactly one parser. If the decoder factory supports the format,
        // it is a DecoderParser around a freshly created decoder for that format. Otherwise it is
        // an UnsupportedParser that keeps the format.
        return new StreamParser[]{parserProvider.decoderFactory.supportsFormat(mediaFormatInfo) ? new DecoderParser(parserProvider.decoderFactory.createDecoder(mediaFormatInfo), mediaFormatInfo) : new ParserProvider.UnsupportedParser(mediaFormatInfo)};
    }

    @Override
    public void execute(RemoteCallbackBinder remoteCallbackBinder, int i) throws RemoteException {
        // Here the same owner and message fields must hold the RemoteController and CustomCommand
        // that the two-argument constructor stored.
        RemoteController remoteController = (RemoteController) this.owner;
        CustomCommand customCommand = (CustomCommand) this.message;
        Bundle bundle = Bundle.EMPTY;
        // The command is turned into a Bundle and sent with the controller's stub and the sequence
        // number i, with an empty Bundle as the last argument.
        remoteCallbackBinder.sendCommand(remoteController.stub, i, customCommand.toBundle(), bundle);
    }

    public ReactionUpdater(RemoteController remoteController, CustomCommand customCommand) {
        Bundle bundle = Bundle.EMPTY;
        // The controller and command go into the shared owner and message fields, which execute
        // later casts back.
        this.owner = remoteController;
        this.message = customCommand;
    }
