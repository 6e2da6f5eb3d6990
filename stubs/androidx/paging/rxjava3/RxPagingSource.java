/*
 * Stand-in for androidx.paging.rxjava3.RxPagingSource (module androidx.paging:paging-rxjava3,
 * which no registry here serves): a PagingSource whose pages come from an RxJava Single. Only
 * what the app calls; the suspend load() awaits loadSingle() with kotlinx-coroutines-rx3.
 */
package androidx.paging.rxjava3;

import androidx.paging.PagingSource;

import io.reactivex.rxjava3.core.Single;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.rx3.RxAwaitKt;

public abstract class RxPagingSource<Key, Value> extends PagingSource<Key, Value> {

    /** Loads one page; errors are to be returned as LoadResult.Error, as the library expects. */
    public abstract Single<LoadResult<Key, Value>> loadSingle(LoadParams<Key> params);

    @Override
    public final Object load(LoadParams<Key> params, Continuation<? super LoadResult<Key, Value>> continuation) {
        return RxAwaitKt.await(loadSingle(params), continuation);
    }
}
