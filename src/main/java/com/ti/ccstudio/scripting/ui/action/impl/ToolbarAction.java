/*
 * Wraps an SWT ToolItem as a scripting action, and every public method first logs itself and
 * activates the owning activatable. Reads of the enabled and checked state run synchronously on
 * the UI thread through a SafeRunnable, and a failure is rethrown as a ScriptingException. The
 * waits poll those reads through Waiter until they match or the scripting timeout ends. run waits
 * for enabled before it posts the selection.
 */
package com.ti.ccstudio.scripting.ui.action.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.IActivatable;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.action.IToolbarAction;
import com.ti.ccstudio.scripting.ui.internal.CommandExecutor;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.Waiter;

import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

public class ToolbarAction implements IToolbarAction {

	private final ToolItem fItem;

	private final IActivatable fActivatable;

	public ToolbarAction(ToolItem item, IActivatable activatable) {
		fItem = item;
		fActivatable = activatable;
	}

	private void publicAPIProlog() throws ScriptingException {
		// logSkip(1) logs the public method that called this prolog, not the prolog itself: the
		// frames are write, logSkip, this prolog, then the public method.
		UIScripting.logSkip(1);
		fActivatable.activate();
	}

	public void run() throws ScriptingException {
		publicAPIProlog();
		// Waiting first keeps the selection from reaching a disabled item; if the item stays
		// disabled, a ScriptingException is thrown.
		waitUntilEnabled(true);

		SafeRunnable r = new SafeRunnable() {
			protected void safeRun() throws Exception {
				CommandExecutor.executeSelectCommand(fItem);
			}
		};
		// Posted asynchronously so that a command which opens a modal dialog does not block the
		// script; run returns before the listeners run.
		PlatformUI.getWorkbench().getDisplay().asyncExec(r);
	}

	public boolean isEnabled() throws ScriptingException {
		publicAPIProlog();
		return readItem(false);
	}

	public boolean isChecked() throws ScriptingException {
		publicAPIProlog();
		return readItem(true);
	}

	private boolean readItem(final boolean selection) throws ScriptingException {
		SafeRunnable r = new SafeRunnable() {
			protected void safeRun() throws Exception {
				// True reads the checked state and false the enabled state; the Boolean is unboxed
				// by the caller.
				result = selection ? fItem.getSelection() : fItem.isEnabled();
			}
		};
		PlatformUI.getWorkbench().getDisplay().syncExec(r);
		if (r.failure != null)
			UIScripting.throwException(r.failure);
		return (Boolean) r.result;
	}

	public void waitUntilEnabled(final boolean enable) throws ScriptingException {
		publicAPIProlog();
		Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
			public boolean check() throws Exception {
				// Each poll calls isEnabled, so each poll also logs and activates again.
				return isEnabled() == enable;
			}

			public void fail() throws ScriptingException {
				// The message names the state still seen at the timeout, the opposite of the one
				// awaited.
				UIScripting.throwException("Wait condition time out.", "Action is " + (enable ? "disabled." : "enabled."));
			}
		});
	}

	public void waitUntilChecked(final boolean check) throws ScriptingException {
		publicAPIProlog();
		Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
			public boolean check() throws Exception {
				return isChecked() == check;
			}

			public void fail() throws ScriptingException {
				UIScripting.throwException("Wait condition time out.", "Action is " + (check ? "not checked." : "checked."));
			}
		});
	}
}
