package com.talnodor.utils;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.d_2;

import com.google.android.material.timepicker.e_2;

import app.core2.ArtistNewsNotifier;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ArtistNewsWorker extends Worker {
    public ArtistNewsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final d_2.a_2 doWork() {
        Context context = this.a;
        int serverUserId = UserPreferencesStore.getServerUserId(context);
        // Without a server user id above 0, the worker returns at once without fetching.
        if (serverUserId <= 0) {
            return new d_2.a_2.c_2();
        }
        ArtistNewsNotifier artistNewsNotifier = new ArtistNewsNotifier(context, serverUserId);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The latch holds this worker thread until it is counted down or the wait ends.
        artistNewsNotifier.fetchArtistNews(new e_2(countDownLatch, 4));
        try {
            // Wait at most 20 seconds for the fetch to finish
            countDownLatch.await(20000L, TimeUnit.MILLISECONDS);
            return new d_2.a_2.c_2();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await cleared before returning.
            Thread.currentThread().interrupt();
            return new d_2.a_2.c_2();
        }
    }
}
