/* Stand-in for the Eclipse workbench (org.eclipse.ui), which runs only inside the Eclipse platform: only the members this project calls. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.internal.Workbench;

public final class PlatformUI {
	public static final int RETURN_OK = 0;

	private static volatile Workbench workbench;

	private PlatformUI() {
	}

	public static IWorkbench getWorkbench() {
		if (workbench == null)
			throw new IllegalStateException("Workbench has not been created yet.");
		return workbench;
	}

	public static boolean isWorkbenchRunning() {
		return workbench != null && workbench.isRunning();
	}

	/** Opens the first window and runs the event loop on this thread until the workbench closes. */
	public static int createAndRunWorkbench(Display display, WorkbenchAdvisor advisor) {
		workbench = new Workbench(display, advisor.getInitialWindowPerspectiveId());
		workbench.run();
		return RETURN_OK;
	}
}
