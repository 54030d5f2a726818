package com.ti.ccstudio.scripting.ui.internal;

/**
 * A runnable that keeps its result, and any exception it meets, for the
 * thread that ran it (often through Display.syncExec).
 */
public abstract class SafeRunnable implements Runnable {
	public Object result;
	public Exception failure;

	public void run() {
		try {
			safeRun();
		} catch (Exception e) {
			failure = e;
		}
	}

	protected abstract void safeRun() throws Exception;
}
