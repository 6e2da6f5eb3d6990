package com.talnodor.fragment;

import com.talnodor.api.response.BasicResponse;

import gh.c0_2;

import java.util.Map;

/**
 * Ignores the response to the server-side avatar update.
 */
public final class AvatarNoOpCallback implements gh.f_2<BasicResponse<Map<String, String>>> {
    /**
     * The caller has already stored the new avatar URL locally before sending, so no result is
     * acted on here.
     */
    @Override
    public void f(gh.d_2<BasicResponse<Map<String, String>>> call,
                  c0_2<BasicResponse<Map<String, String>>> result) {
        // Response ignored
    }

    @Override
    public void g(gh.d_2<BasicResponse<Map<String, String>>> call,
                  Throwable t) {
        // Failure ignored
    }
}
