/*
 * Opens a view on the active page of the wrapped workbench window, first through the window's own
 * showViewEx and then, if that yields null, by calling the page's showView repeatedly until it
 * returns a view or the wait times out.
 */
package com.ti.ccstudio.scripting.ui.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.Waiter;

import org.eclipse.ui.IWorkbenchPage;

class ViewOpener extends SafeRunnable {
	private final WorkbenchWindow workbenchWindow;
	private final String viewId;
	private final String secondaryId;
	private final int mode;
	
	ViewOpener(WorkbenchWindow window, String viewId, String secondaryId, int mode) {
		super();
		this.workbenchWindow = window;
		this.viewId = viewId;
		this.secondaryId = secondaryId;
		this.mode = mode;
	}
	@Override
	protected void safeRun() throws Exception {
		// Final so the retry condition below captures this same page on every poll.
		final IWorkbenchPage wbp = workbenchWindow.fWorkbenchWindow.getActivePage();
		if(wbp != null) {
			result = workbenchWindow.showViewEx(wbp, viewId, secondaryId, mode);
			if(result == null) {
				// Keep retrying to show the view until it opens or the timeout is hit.
				Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
					public boolean check() throws Exception {
						result = wbp.showView(viewId, secondaryId, mode);
						if (result != null)
							return true;
						else
							return false;
					}
					public void fail() throws ScriptingException {
						UIScripting.throwException("Unable to open view: " + viewId);
					}
				});
			}
		} else {
			// Without an active page there is nowhere to open the view, so this fails at once
			// without retrying.
			UIScripting.throwException("Active workbench page is null");
		}

		
	}
}
