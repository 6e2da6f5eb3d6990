package app.library;

import com.talnodor.player.PlayerService;

import java.util.List;
import java.util.function.Consumer;

import app.core2.SearchTextUtils;
import app.chat2.y1_2;

/**
 * Completes the future with one page of the given items.
 */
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
        // Example: pageSize 0 or Integer.MAX_VALUE pages by 40, while pageSize 20 keeps 20. page
        // is passed to paginate unchanged.
        l4.n_2 pageResult = l4.n_2.e(nb.a0_2.k(SearchTextUtils.paginate(this.page, limit, items)), this.params);
        this.future.k(pageResult);
    }

    public final int page;
    public final int pageSize;
    public final y1_2.a_2 params;
    public final rb.u_2 future;

    public PagedResultConsumer(rb.u_2 future, int page, int pageSize, y1_2.a_2 params)
    {
        this.page = page;
        this.pageSize = pageSize;
        this.params = params;
        this.future = future;
    }
}
