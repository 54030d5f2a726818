package com.ti.ccstudio.scripting.ui;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.impl.WorkbenchWindow;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.ui.PlatformUI;

/**
 * The entry of the UI scripting API: scripts start from the workbench windows.
 */
public final class UIScripting {
	private static final UIScripting INSTANCE = new UIScripting();
	private static final Logger LOGGER = Logger.getLogger("com.ti.ccstudio.scripting.ui");
	private static final int SCRIPTING_TIMEOUT = 10000;

	private UIScripting() {
	}

	public static UIScripting getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the open workbench windows
	 * @throws ScriptingException
	 */
	public IWorkbenchWindow[] getWorkbenchWindows() throws ScriptingException {
		log();
		SafeRunnable r = new SafeRunnable() {
			@Override
			protected void safeRun() throws Exception {
				org.eclipse.ui.IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
				IWorkbenchWindow[] scriptWindows = new IWorkbenchWindow[windows.length];
				for (int i = 0; i < windows.length; i++)
					scriptWindows[i] = new WorkbenchWindow(windows[i]);
				result = scriptWindows;
			}
		};
		PlatformUI.getWorkbench().getDisplay().syncExec(r);
		if (r.failure != null)
			throwException(r.failure);
		return (IWorkbenchWindow[]) r.result;
	}

	/** @return the time, in ms, that the API waits for a condition */
	public static int getScriptingTimeout() {
		return SCRIPTING_TIMEOUT;
	}

	/** Logs the API method that calls this, and its arguments. */
	public static void log(Object... args) {
		write(1, args);
	}

	/** Logs the API method found frames calls above the caller of this. */
	public static void logSkip(int frames) {
		write(frames + 1);
	}

	private static void write(int frames, Object... args) {
		if (LOGGER.isLoggable(Level.FINE)) {
			StackTraceElement method = new Throwable().getStackTrace()[frames + 1];
			LOGGER.fine(method.getClassName() + "." + method.getMethodName() + Arrays.toString(args));
		}
	}

	public static void throwException(String message) throws ScriptingException {
		throw new ScriptingException(message);
	}

	public static void throwException(String message, String detail) throws ScriptingException {
		throwException(message + " " + detail);
	}

	public static void throwException(Exception e) throws ScriptingException {
		if (e instanceof ScriptingException)
			throw (ScriptingException) e;
		throw new ScriptingException(e.getMessage(), e);
	}
}
