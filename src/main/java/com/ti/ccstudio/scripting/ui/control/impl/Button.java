/*
 * Wraps an SWT button as a scripting control. click logs, activates the parent, then posts a
 * selection event to the UI thread without waiting for it.
 */
package com.ti.ccstudio.scripting.ui.control.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.IActivatable;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.control.IButton;
import com.ti.ccstudio.scripting.ui.internal.CommandExecutor;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;

import org.eclipse.ui.PlatformUI;

public class Button extends Control implements IButton {

	public Button(org.eclipse.swt.widgets.Button button, IActivatable parent) {
		super(button, parent);
	}

	/**
	 * Posts the click, so that a button opening a modal dialog does not block
	 * the script.
	 */
	public void click() throws ScriptingException {
		UIScripting.log();
		activateParent();

		SafeRunnable r = new SafeRunnable() {
			protected void safeRun() throws Exception {
				CommandExecutor.executeSelectCommand(getSWTControl());
			}
		};
		// Because this is asynchronous, click returns before the listeners run, and any failure is
		// left in r.
		PlatformUI.getWorkbench().getDisplay().asyncExec(r);
	}
}
