/*
 * Makes daemon threads, all named PlayerService-Scheduler, so they do not by themselves keep the
 * process alive.
 */
package app.library;

import com.talnodor.player.PlayerService;

import java.util.concurrent.ThreadFactory;

public final class SchedulerThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        PlayerService playerService = PlayerService.instance;
        Thread thread = new Thread(runnable, "PlayerService-Scheduler");
        thread.setDaemon(true);
        return thread;
    }
}
