/*
 * Adapts one platform workbench window to the scripting API. Nearly every public method logs its
 * call through UIScripting.log, then wraps its work in a SafeRunnable and runs it on the UI thread
 * through syncExec, which rethrows on the calling thread any exception the runnable kept. Waiting
 * methods instead build their own runnable, run it and pass it to waitResult, where a null result
 * counts as a time-out. Editors, views and tool items are matched with StringUtils.match, so a
 * name is exact unless it starts with the regexp marker.
 */
package com.ti.ccstudio.scripting.ui.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.IDialog;
import com.ti.ccstudio.scripting.ui.IDialogBtnAutoClicker;
import com.ti.ccstudio.scripting.ui.IWorkbenchWindow;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.action.IMenuAction;
import com.ti.ccstudio.scripting.ui.action.IToolbarAction;
import com.ti.ccstudio.scripting.ui.action.impl.MenuAction;
import com.ti.ccstudio.scripting.ui.action.impl.ToolbarAction;
import com.ti.ccstudio.scripting.ui.internal.ObjectLocator;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.StringUtils;
import com.ti.ccstudio.scripting.ui.service.IService;
import com.ti.ccstudio.scripting.ui.view.IEditor;
import com.ti.ccstudio.scripting.ui.view.IView;
import com.ti.ccstudio.scripting.ui.view.impl.Editor;
import com.ti.ccstudio.scripting.ui.view.impl.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.regex.Pattern;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * A workbench window of the IDE, for scripts.
 */
public class WorkbenchWindow implements IWorkbenchWindow {

	/**
	 * Assigned by the constructor; methods read it both on the caller's thread and inside
	 * UI-thread runnables.
	 */
	org.eclipse.ui.IWorkbenchWindow fWorkbenchWindow;

	public WorkbenchWindow(org.eclipse.ui.IWorkbenchWindow workbenchWindow) {
		fWorkbenchWindow = workbenchWindow;
	}

	/**
	 * Exposes the wrapped window so that callers outside the API, such as tests, can reach its
	 * shell.
	 */
	public org.eclipse.ui.IWorkbenchWindow getPlatformWorkbenchWindow() {
		return fWorkbenchWindow;
	}

	/**
	 * Shows the view, or returns null when it cannot be shown yet.
	 */
	IViewPart showViewEx(IWorkbenchPage page, String viewId, String secId, int mode) {
		// Only PartInitException is turned into null; any other exception from showView still
		// propagates.
		try {
			return page.showView(viewId, secId, mode);
		} catch (PartInitException e) {
			return null;
		}
	}

	/**
	 * Runs the runnable on the UI thread and returns its result.
	 */
	private Object syncExec(SafeRunnable r) throws ScriptingException {
		// Blocks until the runnable has finished on the UI thread, so result and failure are set
		// before they are read below.
		PlatformUI.getWorkbench().getDisplay().syncExec(r);
		// UIScripting.throwException rethrows a ScriptingException as it is and wraps any other
		// exception with its message and cause, so an error raised inside safeRun, like "Editor
		// not found: main.c", reaches the script unchanged.
		if (r.failure != null)
			UIScripting.throwException(r.failure);
		return r.result;
	}

	/**
	 * Returns the result of a closure that waits, or the time-out error.
	 */
	private Object waitResult(SafeRunnable r, String detail) throws ScriptingException {
		// Expects the runnable to have run already. A failure wins over the result, so an error
		// met during the wait is reported instead of the time-out.
		if (r.failure != null)
			UIScripting.throwException(r.failure);
		// A null result means the wait ended without success: with detail "View not open: Console"
		// the message is "Wait condition time out. View not open: Console".
		if (r.result == null)
			UIScripting.throwException("Wait condition time out.", detail);
		return r.result;
	}

	public void maximize(final boolean maximize) throws ScriptingException {
		UIScripting.log(maximize);
		// SWT widgets may only be used on the UI thread, which is why even this one-line change
		// goes through syncExec.
		syncExec(new SafeRunnable() {
			protected void safeRun() throws Exception {
				fWorkbenchWindow.getShell().setMaximized(maximize);
			}
		});
	}

	public void restoreSize() throws ScriptingException {
		UIScripting.log();
		// The call is logged twice, here and again inside maximize.
		maximize(false);
	}

	public void close() throws ScriptingException {
		UIScripting.log();
		syncExec(new SafeRunnable() {
			protected void safeRun() throws Exception {
				fWorkbenchWindow.close();
			}
		});
	}

	public void activate() throws ScriptingException {
		UIScripting.log();
		syncExec(new SafeRunnable() {
			protected void safeRun() throws Exception {
				Shell shell = fWorkbenchWindow.getShell();
				if (Util.isMac()) {
					shell.forceActive();
				} else {
					shell.setActive();
				}
			}
		});
	}

	public void closeAllEditor() throws ScriptingException {
		UIScripting.log();
		syncExec(new SafeRunnable() {
			protected void safeRun() throws Exception {
				// False discards unsaved changes instead of asking to save them.
				fWorkbenchWindow.getActivePage().closeAllEditors(false);
			}
		});
	}

	public void closeEditor(final String title, final boolean save) throws ScriptingException {
		UIScripting.log(title, save);
		syncExec(new SafeRunnable() {
			protected void safeRun() throws Exception {
				IWorkbenchPage page = fWorkbenchWindow.getActivePage();
				IEditorReference ref = findEditorReference(page, title);
				// An exception thrown here inside safeRun is kept by SafeRunnable and rethrown by
				// syncExec on the calling thread.
				if (ref == null)
					UIScripting.throwException("Editor not found:", title);
				// getEditor(true) restores the editor part if it has not been created yet, so a
				// listed but unrestored editor can still be closed.
				page.closeEditor(ref.getEditor(true), save);
			}
		});
	}

	public IEditor findOpenEditor(final String title) throws ScriptingException {
		UIScripting.log(title);
		return (IEditor) syncExec(new SafeRunnable() {
			protected void safeRun() throws Exception {
				IWorkbenchPage page = fWorkbenchWindow.getActivePage();
				IEditorReference ref = findEditorReference(page, title);
				// When no title matches, result stays null and the method returns null instead of
				// throwing, unlike closeEditor.
				if (ref != null)
					result = new Editor(page, ref.getEditor(true));
			}
		});
	}

	/**
	 * Returns the first editor reference, in page order, whose title matches.
	 */
	private static IEditorReference findEditorReference(IWorkbenchPage page, String title) {
		for (IEditorReference ref : page.getEditorReferences()) {
			if (StringUtils.match(ref.getTitle(), title))
				return ref;
		}
		return null;
	}

	public IView[] findOpenedView(final String viewId) throws ScriptingException {
		UIScripting.log(viewId);
		return (IView[]) syncExec(new SafeRunnable() {
			protected void safeRun() throws Exception {
				IWorkbenchPage page = fWorkbenchWindow.getActivePage();
				List<IView> views = new ArrayList<IView>();
				for (IViewReference ref : page.getViewReferences()) {
					// A view matches by its id or by its title, so one argument serves both; every
					// match is kept, restored through getView(true).
					if (StringUtils.match(ref.getId(), viewId) || StringUtils.match(ref.getTitle(), viewId))
						views.add(new View(page, ref.getView(true)));
				}
				// An empty array, not null, when nothing matches.
				result = views.toArray(new IView[0]);
			}
		});
	}

	public IWorkbenchWindow openNew() throws ScriptingException {
		UIScripting.log();
		return (IWorkbenchWindow) syncExec(new SafeRunnable() {
			protected void safeRun() throws Exception {
				// The newly opened window is wrapped and returned, not this one.
				result = new WorkbenchWindow(PlatformUI.getWorkbench().openWorkbenchWindow(null));
			}
		});
	}

	public IView openView(String viewId) throws ScriptingException {
		UIScripting.log(viewId);
		// Defaults to no secondary id and VIEW_ACTIVATE; the overload it calls logs the call
		// again.
		return openView(viewId, null, IWorkbenchPage.VIEW_ACTIVATE);
	}

	public IView openView(String viewId, String secId, int mode) throws ScriptingException {
		UIScripting.log(viewId, secId, mode);
		// The opener runs once on the UI thread and its result is then checked by waitResult; a
		// null result gives "Wait condition time out. Unable to open view: " followed by the id.
		SafeRunnable r = new ViewOpener(this, viewId, secId, mode);
		PlatformUI.getWorkbench().getDisplay().syncExec(r);
		return new View(fWorkbenchWindow.getActivePage(), (IViewPart) waitResult(r, "Unable to open view: " + viewId));
	}

	public void openFile(final String filePath) throws ScriptingException {
		UIScripting.log(filePath);
		syncExec(new SafeRunnable() {
			protected void safeRun() throws Exception {
				// File.toURI makes the path absolute, so a relative path is resolved against the
				// process working directory; true activates the opened editor.
				IDE.openEditor(fWorkbenchWindow.getActivePage(), new File(filePath).toURI(),
						"org.eclipse.ui.DefaultTextEditor", true);
			}
		});
	}

	/**
	 * Opens the file in an editor. rebuildBTree belongs to the C/C++ index of
	 * the IDE.
	 */
	public IEditor openEditor(String fileName, boolean rebuildBTree) throws ScriptingException {
		UIScripting.log(fileName, rebuildBTree);
		openFile(fileName);
		// The wait looks for an editor titled with the bare file name, e.g. "/work/src/main.c"
		// waits for "main.c".
		return waitUntilEditorOpens(new File(fileName).getName());
	}

	public IToolbarAction getToolbarAction(final String title) throws ScriptingException {
		UIScripting.log(title);
		// The search walks live widgets, so it runs on the UI thread; only the found item is
		// handed back.
		ToolItem item = (ToolItem) syncExec(new SafeRunnable() {
			protected void safeRun() throws Exception {
				result = findToolItem(fWorkbenchWindow.getShell(), title);
			}
		});
		// No match gives e.g. "Toolbar item not found: Debug".
		if (item == null)
			UIScripting.throwException("Toolbar item not found:", title);
		return new ToolbarAction(item, this);
	}

	/**
	 * Depth-first search through every child of each Composite; the first matching item of the
	 * first ToolBar reached wins.
	 */
	private static ToolItem findToolItem(Control control, String title) {
		if (control instanceof ToolBar) {
			for (ToolItem item : ((ToolBar) control).getItems()) {
				// The tool tip is preferred; only without one is the label used, with its &
				// mnemonics removed, so "&Build" is matched as "Build".
				String text = item.getToolTipText() != null ? item.getToolTipText() : item.getText().replace("&", "");
				if (StringUtils.match(text, title))
					return item;
			}
		} else if (control instanceof org.eclipse.swt.widgets.Composite) {
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				ToolItem item = findToolItem(child, title);
				if (item != null)
					return item;
			}
		}
		return null;
	}

	public IMenuAction getMenuAction(String menuPath) throws ScriptingException {
		UIScripting.log(menuPath);
		// ObjectLocator walks the menu bar on the UI thread and throws "Menu item not found: "
		// plus the path on a miss; a literal "/" in a segment is written "<fs>", as in
		// "Edit/Find<fs>Replace".
		return new MenuAction(ObjectLocator.locateWorkbenchMenuItem(fWorkbenchWindow, menuPath), menuPath,
				fWorkbenchWindow, this);
	}

	public IMenuAction getPreferenceActionForMac() throws ScriptingException {
		UIScripting.log();
		MenuItem item = (MenuItem) syncExec(new SafeRunnable() {
			protected void safeRun() throws Exception {
				// SWT's getSystemMenu returns null on platforms that provide no application menu,
				// which gives the first error.
				Menu menu = fWorkbenchWindow.getShell().getDisplay().getSystemMenu();
				if (menu == null)
					UIScripting.throwException("There is no system menu.");
				for (MenuItem item : menu.getItems()) {
					// Items are picked by SWT.ID_PREFERENCES, not by their text, so the label's
					// language does not matter.
					if (item.getID() == SWT.ID_PREFERENCES)
						result = item;
				}
			}
		});
		if (item == null)
			UIScripting.throwException("The system menu has no preferences item.");
		return new MenuAction(item, this);
	}

	public IDialog waitUntilDialogOpens() throws ScriptingException {
		UIScripting.log();
		return new Dialog(fWorkbenchWindow, null, true, false);
	}

	public IDialog waitUntilDialogOpens(String title) throws ScriptingException {
		UIScripting.log(title);
		return new Dialog(fWorkbenchWindow, title, true, false);
	}

	public IDialog waitUntilDialogOpens(String title, boolean subStringMatching) throws ScriptingException {
		UIScripting.log(title, subStringMatching);
		if (subStringMatching)
			title = StringUtils.REGEXP + ".*" + Pattern.quote(title) + ".*";
		return new Dialog(fWorkbenchWindow, title, true, false);
	}

	public IDialog waitUntilShellOpens(String title) throws ScriptingException {
		UIScripting.log(title);
		// Differs from waitUntilDialogOpens(title) only in the last Dialog argument, with which a
		// plain shell that is not a dialog can be found.
		return new Dialog(fWorkbenchWindow, title, true, true);
	}

	public IDialog getTopMostDialog() throws ScriptingException {
		UIScripting.log();
		Dialog dialog = new Dialog(fWorkbenchWindow, null, false, false);
		// A null shell means no dialog was found, reported as an error instead of returning an
		// empty wrapper.
		if (dialog.getShell() == null)
			UIScripting.throwException("No dialog is open.");
		return dialog;
	}

	public IEditor waitUntilEditorOpens(String title) throws ScriptingException {
		UIScripting.log(title);
		SafeRunnable r = new EditorOpenWait(this, title);
		// The runnable runs on the calling thread here, not through syncExec as in openView.
		r.run();
		return (IEditor) waitResult(r, "Editor not open: " + title);
	}

	public IView waitUntilViewOpens(String title) throws ScriptingException {
		UIScripting.log(title);
		SafeRunnable r = new ViewOpenWait(this, title);
		r.run();
		return (IView) waitResult(r, "View not open: " + title);
	}

	public IWorkbenchWindow waitUntilWindowOpens() throws ScriptingException {
		UIScripting.log();
		// The windows open at call time are gathered before the wait starts and handed to the
		// waiter.
		SafeRunnable r = new WindowOpenWait(this, UIScripting.getInstance().getWorkbenchWindows());
		r.run();
		return (IWorkbenchWindow) waitResult(r, "No new window opened.");
	}

	public IDialogBtnAutoClicker createBtnAutoClicker() throws ScriptingException {
		UIScripting.log();
		// Each call makes a separate clicker; its polling thread starts only on the first add.
		return new DialogBtnAutoClicker(fWorkbenchWindow);
	}

	public IService getService(String uId) throws ScriptingException {
		UIScripting.log(uId);
		// ServiceLoader reads the providers anew on every call, and ids are compared exactly,
		// without the regexp marker.
		for (IService service : ServiceLoader.load(IService.class)) {
			if (service.getId().equals(uId))
				return service;
		}
		UIScripting.throwException("Service not found:", uId);
		// Not reached, since throwException always throws; the compiler still needs a return.
		return null;
	}

	public void waitUntilPerspectiveActivated(String perspectiveName) throws ScriptingException {
		UIScripting.log(perspectiveName);
		SafeRunnable r = new PerspectiveActivationWait(this, perspectiveName);
		r.run();
		// Only the error matters; the result of the wait is discarded.
		waitResult(r, "Perspective not active: " + perspectiveName);
	}
}
