/* Stand-in for the Eclipse workbench (org.eclipse.ui), which runs only inside the Eclipse platform: only the members this project calls. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchWindow {
	Shell getShell();

	IWorkbenchPage getActivePage();

	/** Closing the last window closes the workbench. */
	boolean close();
}
