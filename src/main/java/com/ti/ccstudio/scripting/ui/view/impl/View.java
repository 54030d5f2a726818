/*
 * Wraps a workbench page and one of its parts. activate logs, asks the page to activate the part
 * synchronously on the UI thread, and rethrows any failure as a ScriptingException.
 */
package com.ti.ccstudio.scripting.ui.view.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.view.IView;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * A view part of a workbench page.
 */
public class View implements IView {

	private final IWorkbenchPage fPage;
	private final IWorkbenchPart fPart;

	public View(IWorkbenchPage page, IWorkbenchPart part) {
		fPage = page;
		fPart = part;
	}

	public void activate() throws ScriptingException {
		UIScripting.log();
		SafeRunnable r = new SafeRunnable() {
			protected void safeRun() throws Exception {
				fPage.activate(fPart);
			}
		};
		PlatformUI.getWorkbench().getDisplay().syncExec(r);
		// throwException passes a ScriptingException through as it is and wraps any other
		// exception with its message.
		if (r.failure != null)
			UIScripting.throwException(r.failure);
	}
}
