/*
 * Runs a Callback after a delay, once or repeatedly, on one Timer shared by all tasks; run passes
 * the stored int to onAction on the timer thread. If scheduling throws, for instance because the
 * shared Timer was cancelled, a new Timer replaces it and the task is scheduled again. The
 * returned TimerTask is what callers cancel.
 */
package com.framework;

import java.util.Timer;

public final class ScheduledTask extends java.util.TimerTask {
	private static Timer sharedTimer = new Timer();

	private Callback listener;

	private int arg;

	public ScheduledTask(Callback listener, int arg) {
		this.listener = listener;
		this.arg = arg;
	}

	public static ScheduledTask scheduleOnce(long delay, Callback listener, int arg) {
		ScheduledTask task = new ScheduledTask(listener, arg);
		try {
			if (null == sharedTimer)
				sharedTimer = new Timer();
			sharedTimer.schedule(task, delay);
		}
		catch (Exception e) {
			sharedTimer = null;
			sharedTimer = new Timer();
			sharedTimer.schedule(task, delay);
		}
		return task;
	}

	// The repeating task always reports 0 to its listener.
	public static ScheduledTask scheduleRepeating(long delay, long period,
			Callback listener, int arg) {
		ScheduledTask task = new ScheduledTask(listener, 0);
		try {
			if (null == sharedTimer)
				sharedTimer = new Timer();
			sharedTimer.schedule(task, delay, period);
		}
		catch (Exception e) {
			sharedTimer = null;
			sharedTimer = new Timer();
			sharedTimer.schedule(task, delay, period);
		}
		return task;
	}

	public final void run() {
		listener.onAction(arg);
	}
}
