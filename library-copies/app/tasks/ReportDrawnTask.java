/*
 * Wraps the host activity's reportFullyDrawn call as an Invoker that returns null after reporting.
 */
package app.tasks;

import functions.Invoker;

public final class ReportDrawnTask implements Invoker {
  public final HostActivity activity;

  public ReportDrawnTask(HostActivity hostActivity) {
    this.activity = hostActivity;
  }

  @Override // functions.Invoker
  public final Object invoke() {
    this.activity.reportFullyDrawn();
    return null;
  }
}
