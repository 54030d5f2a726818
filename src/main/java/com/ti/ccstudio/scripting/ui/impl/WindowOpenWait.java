/*
 * Waits for a workbench window that is not in the snapshot passed at construction, leaving the new
 * window in result. Each poll runs on the display thread, lists the current scripting windows and
 * compares their underlying platform windows with those of the snapshot; both lists are cast to
 * WorkbenchWindow for that comparison.
 */
package com.ti.ccstudio.scripting.ui.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.IWorkbenchWindow;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.Waiter;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

class WindowOpenWait extends SafeRunnable {

	private final WorkbenchWindow workbenchWindow;
	private final IWorkbenchWindow[] existingWindows;

	WindowOpenWait(WorkbenchWindow window, IWorkbenchWindow[] windows) {
		super();
		this.workbenchWindow = window;
		this.existingWindows = windows;
	}

	@Override
	protected void safeRun() throws Exception {
		Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
			public boolean check() throws Exception {				
				// Search for a new window
				final IWorkbench wb = PlatformUI.getWorkbench();
				wb.getDisplay().syncExec(new Runnable() {					
					public void run() {
						try {
							// If several windows are new, the last one listed wins; a
							// ScriptingException while listing is swallowed and the poll ends with
							// whatever result holds.
							for (IWorkbenchWindow newWB : UIScripting.getInstance()
							.getWorkbenchWindows()) {
								boolean existing = false;
								for(IWorkbenchWindow existingWB:existingWindows) {
									if(((WorkbenchWindow)newWB).getPlatformWorkbenchWindow().equals(((WorkbenchWindow)existingWB).getPlatformWorkbenchWindow())) {
										existing = true;
									}
								}
								if(!existing) {
									result = newWB;
								}
							}
						} catch (ScriptingException e) {
						}
					}
				});
				
				if(result != null)
					return true;
				else
					return false;
			}
		});
	}
}
