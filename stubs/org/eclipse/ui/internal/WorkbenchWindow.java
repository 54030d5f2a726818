/* Stand-in for the Eclipse workbench (org.eclipse.ui), which runs only inside the Eclipse platform: only the members this project calls. */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/** A shell with an empty menu bar, an empty tool bar and a tab folder holding the page's views and editors. */
public class WorkbenchWindow implements IWorkbenchWindow {
	private final Shell shell;
	private final WorkbenchPage page;

	WorkbenchWindow(Workbench workbench, String perspectiveId) {
		shell = new Shell(workbench.getDisplay());
		shell.setText("Workbench");
		shell.setLayout(new GridLayout());
		shell.setMenuBar(new Menu(shell, SWT.BAR));
		new ToolBar(shell, SWT.FLAT);
		CTabFolder folder = new CTabFolder(shell, SWT.BORDER);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		page = new WorkbenchPage(folder, perspectiveId);
		shell.addDisposeListener(e -> workbench.windowClosed(this));
		shell.setSize(800, 600);
		shell.open();
	}

	@Override
	public Shell getShell() {
		return shell;
	}

	@Override
	public IWorkbenchPage getActivePage() {
		return page;
	}

	@Override
	public boolean close() {
		shell.dispose();
		return true;
	}
}
