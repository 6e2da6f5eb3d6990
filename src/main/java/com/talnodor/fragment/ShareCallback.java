package com.talnodor.fragment;

import com.talnodor.api.response.BasicResponse;

/**
 * Both outcomes are discarded; the locally raised share count stays unchanged here.
 */
public final class ShareCallback implements gh.f_2<BasicResponse<Void>> {
        @Override public final void f(gh.d_2<BasicResponse<Void>> call, gh.c0_2<BasicResponse<Void>> r) {}
        @Override public final void g(gh.d_2<BasicResponse<Void>> call, Throwable t) {}
    }
