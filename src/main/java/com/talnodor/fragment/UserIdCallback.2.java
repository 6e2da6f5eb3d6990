package com.talnodor.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import gh.c0_2;

import app.network.ApiResponse;

/**
 * Saves the server user id under "user_id" as a string and passes it to the listener. Nothing
 * happens after the details guard clears, on an unsuccessful reply, on a null body, or on failure.
 */
public final class UserIdCallback implements gh.f_2<ApiResponse> {
  public final FragmentPodcastsDetails details;
  public final FragmentPodcastsDetails.UserIdListener listener;

  public UserIdCallback(FragmentPodcastsDetails details, FragmentPodcastsDetails.UserIdListener listener) {
    this.details = details;
    this.listener = listener;
  }

  @Override
  public final void f(gh.d_2<ApiResponse> call, c0_2<ApiResponse> response) {
    if (!details.lifecycleGuard.active.get()) return;
    if (response.a.g() && response.b != null) {
      int serverId = response.b.getData().getId();
      SharedPreferences prefs = details.X().getApplicationContext()
        .getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
      prefs.edit().putString("user_id", String.valueOf(serverId)).apply();
      listener.accept(String.valueOf(serverId));
    }
  }

  @Override
  public final void g(gh.d_2<ApiResponse> call, Throwable t) {}
}
