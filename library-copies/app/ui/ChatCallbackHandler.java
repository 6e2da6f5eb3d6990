// Library cases cut from src/main/java/app/ui/ChatCallbackHandler.java (not built; see README.md, 'Library code moved aside')
// lines 6-6
import app.player.MediaTrackGroup;
// lines 9-11
import collect.ItemList;
import collect.ReadOnlyList;
import trackselect.MediaTrackSelector;
// lines 32-43
    @Override
    public ReadOnlyList create(final int shardIndex, final MediaTrackGroup items, final int[] supports) {
        MediaTrackSelector.Settings settings = (MediaTrackSelector.Settings) this.target;
        String tag = (String) this.tag;
        ItemList.Marker marker = ItemList.MARKER;
        ItemList.Builder builder = new ItemList.Builder<>();
        for (int i = 0; i < items.length; i++) {
            builder.add(new MediaTrackSelector.LanguageTrackCandidate(shardIndex, items, i, settings, supports[i], tag));
        }
        return builder.build();
    }

