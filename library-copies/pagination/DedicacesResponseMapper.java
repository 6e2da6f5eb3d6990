// Library case cut from src/main/java/pagination/DedicacesResponseMapper.java (R8 merged it):
// a media3-session MediaSessionStub session-task lambda (fill, ListUtils.Filler), with its
// imports. Not built.
package pagination;

import app.chat2.BrowseItem;
import app.chat2.ListUtils;
import app.chat2.ResultSink;

public final class DedicacesResponseMapper implements ListUtils.Filler {

    @Override
    public void fill(ResultSink resultSink, BrowseItem.Row row) {
        resultSink.accept(((ListUtils) this.dataSource).loadPage(row, resultSink, this.offset));
    }
}
