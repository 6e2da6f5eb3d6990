/*
 * Stand-in for androidx.paging.rxjava3.PagingRx (module androidx.paging:paging-rxjava3, which no
 * registry here serves): a Pager's pages as an RxJava Flowable. Only what the app calls.
 */
package androidx.paging.rxjava3;

import androidx.paging.Pager;
import androidx.paging.PagingData;

import io.reactivex.rxjava3.core.Flowable;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.rx3.RxConvertKt;

public final class PagingRx {
    private PagingRx() {}

    /** The pager's flow, keeping only the latest PagingData while a subscriber is busy. */
    public static <Key, Value> Flowable<PagingData<Value>> getFlowable(Pager<Key, Value> pager) {
        return RxConvertKt.asFlowable(FlowKt.conflate(pager.getFlow()), EmptyCoroutineContext.INSTANCE);
    }
}
