/*
 * Wraps two callbacks around a reference slot: onSuccess and onError each mark the slot DISPOSED
 * before running their callback, so a() reports true once either has fired. An exception thrown by
 * a callback is caught and passed to c_2.c and then lf.a_2.b.
 */
package bf;

import ah.c_2;

import java.util.concurrent.atomic.AtomicReference;

import ve.i_2;

import we.b_2;

public final class a_2<T> extends AtomicReference<b_2> implements i_2<T>, b_2 {

    public final ye.a_2<? super T> a;
    public final ye.a_2<? super Throwable> b;

    public a_2(ye.a_2<? super T> onSuccess, ye.a_2<? super Throwable> onError) {
        this.a = onSuccess;
        this.b = onError;
    }

    public boolean a() {
        return get() == ze.b_2.DISPOSED;
    }

    @Override
    public void b() {
        ze.b_2.a(this);
    }

    @Override
    public void c(b_2 d) {
        ze.b_2.d(this, d);
    }

    @Override
    public void onError(Throwable t) {
        lazySet(ze.b_2.DISPOSED);
        try {
            b.accept(t);
        } catch (Throwable e) {
            c_2.c(e);
            // The original error and the callback's own failure are handed on together in one
            // xe.a_2.
            lf.a_2.b(new xe.a_2(t, e));
        }
    }

    @Override
    public void onSuccess(T value) {
        lazySet(ze.b_2.DISPOSED);
        try {
            a.accept(value);
        } catch (Throwable e) {
            c_2.c(e);
            lf.a_2.b(e);
        }
    }
}
