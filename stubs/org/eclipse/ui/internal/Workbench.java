/* Stand-in for the Eclipse workbench (org.eclipse.ui), which runs only inside the Eclipse platform: only the members this project calls. */
package org.eclipse.ui.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class Workbench implements IWorkbench {
	private final Display display;
	private final String perspectiveId;
	private final List<WorkbenchWindow> windows = new ArrayList<>();
	private volatile boolean running;

	public Workbench(Display display, String perspectiveId) {
		this.display = display;
		this.perspectiveId = perspectiveId;
	}

	public boolean isRunning() {
		return running;
	}

	public void run() {
		openWorkbenchWindow(null);
		running = true;
		while (running) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	@Override
	public Display getDisplay() {
		return display;
	}

	@Override
	public IWorkbenchWindow[] getWorkbenchWindows() {
		return windows.toArray(new IWorkbenchWindow[0]);
	}

	@Override
	public IWorkbenchWindow openWorkbenchWindow(IAdaptable input) {
		// The input argument is ignored here, whereas Eclipse uses it as the new page's input.
		WorkbenchWindow window = new WorkbenchWindow(this, perspectiveId);
		windows.add(window);
		return window;
	}

	@Override
	public IWorkbenchPage showPerspective(String id, IWorkbenchWindow window) {
		WorkbenchPage page = (WorkbenchPage) window.getActivePage();
		page.setPerspective(id);
		return page;
	}

	@Override
	public boolean close() {
		for (WorkbenchWindow window : new ArrayList<>(windows))
			window.close();
		running = false;
		display.wake();
		return true;
	}

	void windowClosed(WorkbenchWindow window) {
		windows.remove(window);
		if (windows.isEmpty())
			close();
	}
}
