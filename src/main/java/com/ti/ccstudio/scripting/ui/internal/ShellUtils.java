/*
 * Runs a UI-thread action only once the user can reach a control. It polls, until the scripting
 * timeout, whether the control's shell is visible and enabled, then runs the action synchronously.
 */
package com.ti.ccstudio.scripting.ui.internal;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.UIScripting;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public final class ShellUtils {
	/**
	 * Waits until the control's shell is visible and enabled, then runs r on
	 * the UI thread. If it never is, r.failure says so.
	 */
	public static void waitAndRunWhenUserAccessible(final Control control, SafeRunnable r) {
		final Display display = PlatformUI.getWorkbench().getDisplay();
		try {
			Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
				public boolean check() throws Exception {
					SafeRunnable accessible = new SafeRunnable() {
						@Override
						protected void safeRun() throws Exception {
							Shell shell = control.getShell();
							result = shell.isVisible() && shell.isEnabled();
						}
					};
					display.syncExec(accessible);
					// Boolean.TRUE.equals counts a failed check, whose result stays null, as not
					// accessible, so polling goes on.
					return Boolean.TRUE.equals(accessible.result);
				}

				public void fail() throws ScriptingException {
					UIScripting.throwException("Wait condition time out.", "The shell is not accessible to the user.");
				}
			});
		} catch (ScriptingException e) {
			// The timeout is handed back in r.failure instead of being thrown, so callers read
			// errors from one place.
			r.failure = e;
			return;
		}
		display.syncExec(r);
	}
}
