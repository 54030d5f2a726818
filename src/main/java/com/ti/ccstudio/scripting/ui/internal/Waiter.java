package com.ti.ccstudio.scripting.ui.internal;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.UIScripting;

import org.eclipse.swt.widgets.Display;

public final class Waiter {
	private static final int POLL_INTERVAL = 100;
	private static final Runnable WAKE = () -> {};

	public interface ICondition {
		boolean check() throws Exception;

		/** Called when the time is up; may throw the error of the wait. */
		default void fail() throws ScriptingException {
		}
	}

	public static void waitUntilConditionOrTimeout(ICondition condition) throws ScriptingException {
		waitUntilConditionOrTimeout(condition, UIScripting.getScriptingTimeout());
	}

	/**
	 * Checks the condition every poll interval until it holds or the time is
	 * up. On the UI thread, events are dispatched meanwhile instead of
	 * sleeping.
	 */
	public static void waitUntilConditionOrTimeout(ICondition condition, int timeOut) throws ScriptingException {
		long end = System.currentTimeMillis() + timeOut;
		Display display = Display.getCurrent();
		try {
			while (!condition.check()) {
				if (System.currentTimeMillis() >= end) {
					condition.fail();
					return;
				}
				if (display == null) {
					Thread.sleep(POLL_INTERVAL);
				} else {
					display.timerExec(POLL_INTERVAL, WAKE);
					display.sleep();
					while (display.readAndDispatch()) {
					}
				}
			}
		} catch (Exception e) {
			UIScripting.throwException(e);
		}
	}
}
