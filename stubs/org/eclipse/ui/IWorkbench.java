/* Stand-in for the Eclipse workbench (org.eclipse.ui), which runs only inside the Eclipse platform: only the members this project calls. */
package org.eclipse.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Display;

public interface IWorkbench {
	Display getDisplay();

	IWorkbenchWindow[] getWorkbenchWindows();

	IWorkbenchWindow openWorkbenchWindow(IAdaptable input) throws WorkbenchException;

	IWorkbenchPage showPerspective(String perspectiveId, IWorkbenchWindow window) throws WorkbenchException;

	boolean close();
}
