package com.ti.ccstudio.scripting.ui;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import com.ti.ccstudio.scripting.environment.ScriptingException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.Assert;

/**
 * Starts the stand-in workbench once, on its own UI thread, as the host does;
 * tests then call the API from their own thread, as a script does.
 */
public final class WorkbenchFixture {
	public static final String PERSPECTIVE = "com.ti.ccstudio.perspective.CCSEdit";

	/**
	 * synchronized so that callers start only one workbench; later calls reuse the running one.
	 */
	public static synchronized IWorkbenchWindow window() throws Exception {
		if (!PlatformUI.isWorkbenchRunning()) {
			// createAndRunWorkbench blocks while it runs the event loop, so it gets its own
			// thread, which becomes the UI thread when it creates the Display.
			Thread ui = new Thread(() -> PlatformUI.createAndRunWorkbench(new Display(), new WorkbenchAdvisor() {
				@Override
				public String getInitialWindowPerspectiveId() {
					return PERSPECTIVE;
				}
			}), "UI");
			// A daemon thread, so the running workbench does not keep the JVM alive after the
			// tests.
			ui.setDaemon(true);
			ui.start();
			// Polls every 10 ms until the workbench is running.
			while (!PlatformUI.isWorkbenchRunning())
				Thread.sleep(10);
		}
		return UIScripting.getInstance().getWorkbenchWindows()[0];
	}

	/** Runs the code on the UI thread, as a plug-in's code runs, and returns its result. */
	public static <T> T ui(Callable<T> code) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		Display display = PlatformUI.getWorkbench().getDisplay();
		// Exceptions are caught inside the UI runnable and rethrown on the caller's thread.
		display.syncExec(() -> {
			try {
				result.set(code.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Runs the code on the UI thread after the delay (ms), so that a dialog it opens may block that thread. */
	public static void later(int delay, Callable<?> code) {
		Display display = PlatformUI.getWorkbench().getDisplay();
		// asyncExec comes first because timerExec must be called on the UI thread, and this method
		// is called from the test thread.
		display.asyncExec(() -> display.timerExec(delay, () -> {
			try {
				code.call();
			} catch (Exception e) {
				// Errors are only printed, since no caller waits on this code.
				e.printStackTrace();
			}
		}));
	}

	public interface ScriptCall {
		void run() throws Exception;
	}

	/** Asserts that the call ends in a ScriptingException whose message holds the text. */
	public static void expectError(String message, ScriptCall call) throws Exception {
		try {
			call.run();
			Assert.fail("No ScriptingException");
		} catch (ScriptingException e) {
			// Matches by substring, so messages may carry more detail.
			Assert.assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}
}
