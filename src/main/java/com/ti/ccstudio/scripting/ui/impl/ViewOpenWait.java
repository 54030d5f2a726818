/*
 * Polls the workbench window for an opened view with the given name until one appears or the wait
 * ends, keeping the match in result.
 */
package com.ti.ccstudio.scripting.ui.impl;

import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.Waiter;
import com.ti.ccstudio.scripting.ui.view.IView;

class ViewOpenWait extends SafeRunnable {
	
	private final WorkbenchWindow workbenchWindow;
	private final String viewName;
	
	ViewOpenWait (WorkbenchWindow window, String viewName) {
		super();
		this.workbenchWindow = window;
		this.viewName = viewName;
	}

	@Override
	protected void safeRun() throws Exception {
		Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
			public boolean check() throws Exception {
				// Search for a view
				IView[] views = workbenchWindow.findOpenedView(viewName);

				// Only the first of several matching views is kept; an empty array leaves result
				// as it was, so polling continues.
				if(views.length > 0) {
					result = views[0];
				}
				if(result != null)
					return true;
				else
					return false;
			}
		});
	}
}
