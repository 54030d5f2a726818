/*
 * Polls the workbench window for an open editor matching the filename until one is found or the
 * wait times out, leaving that editor in result.
 */
package com.ti.ccstudio.scripting.ui.impl;

import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.Waiter;

class EditorOpenWait extends SafeRunnable {
	
	private final WorkbenchWindow workbenchWindow;
	private final String filename;
	
	EditorOpenWait (WorkbenchWindow window, String filename) {
		super();
		this.workbenchWindow = window;
		this.filename = filename;
	}

	@Override
	protected void safeRun() throws Exception {
		Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
			public boolean check() throws Exception {
				// Result is overwritten on each poll, so it stays null until a check succeeds.
				result = workbenchWindow.findOpenEditor(filename);
				if(result != null)
					return true;
				else
					return false;
			}
		});
	}
}
