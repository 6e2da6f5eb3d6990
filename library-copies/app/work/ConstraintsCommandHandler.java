/*
 * Holds what a constraints command needs: the PageSizeConfig processor, the start id of the
 * command, and a ConstraintTracker built from the listener of the dispatcher's task executor. The
 * dispatcher's taskExecutor must therefore already be set when this is constructed.
 */
package app.work;

import android.content.Context;

import app.dispatch2.OpenSettingsListener;

import config.PageSizeConfig;

import constraints.ConstraintTracker;

import workcore.EventBus;

public final class ConstraintsCommandHandler {
    public final ConstraintTracker constraintsController;
    public final PageSizeConfig processor;
    public final int startId;

    static {
        EventBus.createTag("ConstraintsCmdHandler");
    }

    public ConstraintsCommandHandler(Context context, PageSizeConfig pageSizeConfig, int startId, SystemAlarmDispatcher systemAlarmDispatcher) {
        this.processor = pageSizeConfig;
        this.startId = startId;
        OpenSettingsListener listener = systemAlarmDispatcher.taskExecutor.listener;
        this.constraintsController = new ConstraintTracker(listener);
    }
}
