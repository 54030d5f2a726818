/*
 * Waits until the active page of the wrapped workbench window shows a perspective whose id matches
 * the expected pattern, leaving the last match outcome as a Boolean in result.
 */
package com.ti.ccstudio.scripting.ui.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.StringUtils;
import com.ti.ccstudio.scripting.ui.internal.Waiter;

import org.eclipse.ui.IWorkbenchPage;

class PerspectiveActivationWait extends SafeRunnable {

	private final WorkbenchWindow workbenchWindow;
	private final String perspectiveId;

	PerspectiveActivationWait(WorkbenchWindow window, String perspectiveId) {
		super();
		this.workbenchWindow = window;
		this.perspectiveId = perspectiveId;
	}

	@Override
	protected void safeRun() throws Exception {
		Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
			// Kept across polls so the timeout message can report the last perspective id seen.
			private String actualPerspective;

			public boolean check() throws Exception {
				IWorkbenchPage page = workbenchWindow.fWorkbenchWindow.getActivePage();
				// A missing active page counts as a failed check with an empty actual id rather
				// than an error, so polling goes on.
				if(page == null) {
					actualPerspective = "";
					result = false;
					return false;
				}
				actualPerspective = page.getPerspective().getId();
				result = StringUtils.match(actualPerspective, perspectiveId);
				return ((Boolean)result).booleanValue();
			}
			
			public void fail() throws ScriptingException {
				UIScripting.throwException("Wait condition time out.", "Expected text is '" + perspectiveId + "', actual was '" + actualPerspective + "'");
			}
		});
	}
}
