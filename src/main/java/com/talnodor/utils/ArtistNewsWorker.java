/*
 * A WorkManager job that fetches artist news for the stored server user and blocks its worker
 * thread until the fetch counts down a one-count latch or 20 seconds pass. The latch is created
 * before the fetch starts and is passed along with it.
 */
package com.talnodor.utils;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ListenableWorker;

import com.google.android.material.timepicker.e_2;

import app.core2.ArtistNewsNotifier;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ArtistNewsWorker extends Worker {
    public ArtistNewsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        Context context = getApplicationContext();
        int serverUserId = UserPreferencesStore.getServerUserId(context);
        // Without a positive user id there is nothing to fetch; reporting success keeps
        // WorkManager from retrying.
        if (serverUserId <= 0) {
            return ListenableWorker.Result.success();
        }
        ArtistNewsNotifier artistNewsNotifier = new ArtistNewsNotifier(context, serverUserId);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        artistNewsNotifier.fetchArtistNews(new e_2(countDownLatch, 4));
        try {
            // Wait at most 20 seconds for the fetch to finish
            countDownLatch.await(20000L, TimeUnit.MILLISECONDS);
            // Whether the latch reached zero or the wait timed out, the job reports success.
            return ListenableWorker.Result.success();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared, so the interruption stays visible to
            // the calling thread.
            Thread.currentThread().interrupt();
            return ListenableWorker.Result.success();
        }
    }
}
