/*
 * Cuts a full result list down to one page and completes the future with that page as a library
 * item list, passing the original params along.
 */
package app.library;

import androidx.media3.session.MediaLibraryService.LibraryParams;
import com.google.common.util.concurrent.SettableFuture;
import androidx.media3.session.LibraryResult;
import com.google.common.collect.ImmutableList;

import com.talnodor.player.PlayerService;

import java.util.List;
import java.util.function.Consumer;

import app.core2.SearchTextUtils;

public final class PagedResultConsumer implements Consumer
{
    @Override
    public final void accept(Object result)
    {
        List items = (List) result;
        PlayerService service = PlayerService.instance;
        int size = this.pageSize;
        // Taille absente ou illimitee : pages de 40
        int limit = size <= 0 || size == Integer.MAX_VALUE ? 40 : size;
        // ImmutableList.copyOf rejects null elements, so a page containing null throws
        // NullPointerException and the future is left unset.
        LibraryResult pageResult = LibraryResult.ofItemList(ImmutableList.copyOf(SearchTextUtils.paginate(this.page, limit, items)), this.params);
        this.future.set(pageResult);
    }

    public final int page;
    public final int pageSize;
    public final LibraryParams params;
    public final SettableFuture future;

    public PagedResultConsumer(SettableFuture future, int page, int pageSize, LibraryParams params)
    {
        this.page = page;
        this.pageSize = pageSize;
        this.params = params;
        this.future = future;
    }
}
