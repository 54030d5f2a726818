/*
 * Drives the scripting API against real SWT and JFace widgets in the fixture's workbench window.
 * Dialogs are opened on the UI thread without blocking the test thread, which then finds them
 * through IWorkbenchWindow; menus and tool items are built on the UI thread before their actions
 * are looked up and run. The fired counter records each Selection event or JFace run the API
 * causes. Whatever a test leaves open or adds is removed by closeDialogs, so the next test starts
 * from a bare menu bar and tool bar.
 */
package com.ti.ccstudio.scripting.ui;

import static com.ti.ccstudio.scripting.ui.WorkbenchFixture.later;
import static com.ti.ccstudio.scripting.ui.WorkbenchFixture.expectError;
import static com.ti.ccstudio.scripting.ui.WorkbenchFixture.ui;
import static org.junit.Assert.*;

import com.ti.ccstudio.scripting.ui.action.IAction;
import com.ti.ccstudio.scripting.ui.action.impl.MenuAction;
import com.ti.ccstudio.scripting.ui.impl.Dialog;
import com.ti.ccstudio.scripting.ui.impl.WorkbenchWindow;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The dialog and action jobs, on JFace dialogs, shells, menus and tool bars a plug-in would open. */
public class DialogActionTest {
	private IWorkbenchWindow window;
	private Shell workbenchShell;
	/**
	 * JUnit makes a new instance for each test, so the counter starts at 0 each time.
	 */
	private final AtomicInteger fired = new AtomicInteger();

	@Before
	public void start() throws Exception {
		window = WorkbenchFixture.window();
		// Kept so that closeDialogs can tell the workbench shell apart from the shells to close.
		workbenchShell = ((WorkbenchWindow) window).getPlatformWorkbenchWindow().getShell();
	}

	@After
	public void closeDialogs() throws Exception {
		ui(() -> {
			// Closes every shell but the workbench one; closing a MessageDialog ends its open call
			// and so completes its future.
			for (Shell shell : workbenchShell.getDisplay().getShells())
				if (shell != workbenchShell)
					shell.close();
			for (MenuItem item : workbenchShell.getMenuBar().getItems())
				item.dispose();
			// Needs the first child of the workbench shell to be the ToolBar the tests add items
			// to; the cast fails otherwise.
			for (ToolItem item : ((ToolBar) workbenchShell.getChildren()[0]).getItems())
				item.dispose();
			return null;
		});
	}

	/** Opens a JFace question dialog on the UI thread; its future holds the button it returned. */
	private CompletableFuture<Integer> question(String title) {
		CompletableFuture<Integer> answer = new CompletableFuture<>();
		// MessageDialog.open blocks until the dialog closes and returns the index of the pressed
		// button: 0 for Yes, 1 for No, with Yes as default.
		later(0, () -> answer.complete(new MessageDialog(workbenchShell, title, null, "Go on?", MessageDialog.QUESTION,
				0, "&Yes", "&No").open()));
		return answer;
	}

	/**
	 * One dialog is found four ways: any dialog, exact title, substring, and top-most.
	 */
	@Test
	public void waitForDialogsAndShells() throws Exception {
		question("Delete resources");
		assertEquals("Delete resources", window.waitUntilDialogOpens().getText());
		assertEquals("Delete resources", window.waitUntilDialogOpens("Delete resources").getText());
		assertEquals("Delete resources", window.waitUntilDialogOpens("resources", true).getText());
		assertEquals("Delete resources", window.getTopMostDialog().getText());
		later(0, () -> {
			Shell plain = new Shell(workbenchShell);
			plain.setText("Plain");
			plain.open();
			return plain;
		});
		assertEquals("Plain", window.waitUntilShellOpens("Plain").getText());
		// A plain Shell is found by waitUntilShellOpens but not by waitUntilDialogOpens, which
		// times out.
		expectError("Wait condition time out. Dialog does not have title Plain", () -> window.waitUntilDialogOpens("Plain"));
		// Called directly so that both the dialog and the plain shell are closed before checking
		// that none is open.
		closeDialogs();
		expectError("No dialog is open.", window::getTopMostDialog);
	}

	@Test
	public void pressButton() throws Exception {
		CompletableFuture<Integer> answer = question("Confirm");
		IDialog dialog = window.waitUntilDialogOpens("Confirm");
		// An unknown button raises the error and the dialog stays open for the next press.
		expectError("Not able to find the control", () -> dialog.pressButton("Maybe"));
		// The label is "&No"; the button is named without its mnemonic ampersand.
		dialog.pressButton("No");
		// 1 is the index of No among the dialog's buttons.
		assertEquals(1, (int) answer.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void waitUntilTitleHasTextAndClosed() throws Exception {
		CompletableFuture<Integer> answer = question("Step 1");
		IDialog dialog = window.waitUntilDialogOpens("Step 1");
		// The 200 ms delay makes the title change while waitUntilTitleHasText is already waiting.
		later(200, () -> {
			((Dialog) dialog).getShell().setText("Step 2");
			return null;
		});
		dialog.waitUntilTitleHasText("Step 2");
		later(200, () -> {
			((Dialog) dialog).getShell().close();
			return null;
		});
		dialog.waitUntilClosed();
		// Closing the shell ends MessageDialog.open, so the future is done once the wait returns.
		assertTrue(answer.isDone());
	}

	@Test
	public void activateDialog() throws Exception {
		question("First");
		IDialog first = window.waitUntilDialogOpens("First");
		question("Second");
		window.waitUntilDialogOpens("Second");
		// Second was opened after First; activating First must make it the active shell again.
		first.activate();
		assertEquals("First", ui(() -> workbenchShell.getDisplay().getActiveShell().getText()));
	}

	@Test
	public void autoClickerAnswersUntilStopped() throws Exception {
		IDialogBtnAutoClicker clicker = window.createBtnAutoClicker();
		clicker.add("Save changes", "Yes");
		// 0 is the index of Yes; the clicker's thread must answer within the 10 s limit.
		assertEquals(0, (int) question("Save changes").get(10, TimeUnit.SECONDS));
		clicker.stop();
		CompletableFuture<Integer> answer = question("Save changes");
		window.waitUntilDialogOpens("Save changes");
		// 1000 ms spans five of the clicker's 200 ms poll intervals, enough for a still running
		// clicker to have pressed the button.
		Thread.sleep(1000);
		assertFalse(answer.isDone());
	}

	@Test
	public void menuActions() throws Exception {
		// Builds File/Open File... and Edit/Find/Replace/Whole Word, with a mnemonic, an
		// accelerator and a slash in labels, so that path matching is exercised.
		ui(() -> {
			Menu bar = workbenchShell.getMenuBar();
			MenuItem file = new MenuItem(bar, SWT.CASCADE);
			file.setText("&File");
			file.setMenu(new Menu(workbenchShell, SWT.DROP_DOWN));
			MenuItem open = new MenuItem(file.getMenu(), SWT.PUSH);
			// ObjectLocator drops the "&" and everything from the tab on, so this item is matched
			// as "Open File...".
			open.setText("&Open File...\tCtrl+O");
			open.addListener(SWT.Selection, e -> fired.incrementAndGet());
			MenuItem edit = new MenuItem(bar, SWT.CASCADE);
			edit.setText("Edit");
			edit.setMenu(new Menu(workbenchShell, SWT.DROP_DOWN));
			MenuItem find = new MenuItem(edit.getMenu(), SWT.CASCADE);
			find.setText("Find/Replace");
			find.setMenu(new Menu(workbenchShell, SWT.DROP_DOWN));
			new MenuItem(find.getMenu(), SWT.CHECK).setText("Whole Word");
			return null;
		});
		IAction open = window.getMenuAction("File/Open File...");
		open.run();
		ui(() -> null);
		assertEquals(1, fired.get());
		assertTrue(open.isEnabled());
		// "<fs>" stands for the "/" inside "Find/Replace"; a plain slash would split it into the
		// segments "Find" and "Replace".
		IAction wholeWord = window.getMenuAction("Edit/Find<fs>Replace/Whole Word");
		wholeWord.run();
		wholeWord.waitUntilChecked(true);
		assertTrue(wholeWord.isChecked());
		wholeWord.run();
		ui(() -> null);
		assertFalse(wholeWord.isChecked());
		// Waiting for checked on an item that is not checked fails with "Action is not checked.".
		expectError("Action is not checked.", () -> wholeWord.waitUntilChecked(true));
		ui(() -> {
			// Disables Open File..., item 0 of the File menu, directly on the widget, so isEnabled
			// must follow the live state.
			workbenchShell.getMenuBar().getItem(0).getMenu().getItem(0).setEnabled(false);
			return null;
		});
		assertFalse(open.isEnabled());
		expectError("Action is disabled.", () -> open.waitUntilEnabled(true));
		// The message is the prefix, a space and the whole path.
		expectError("Menu item not found: File/Close", () -> window.getMenuAction("File/Close"));
	}

	@Test
	public void toolbarActions() throws Exception {
		ui(() -> {
			// A CHECK tool item with no tool tip, so getToolbarAction matches its text without the
			// "&".
			ToolItem item = new ToolItem((ToolBar) workbenchShell.getChildren()[0], SWT.CHECK);
			item.setText("&Build");
			item.addListener(SWT.Selection, e -> fired.incrementAndGet());
			return null;
		});
		IAction build = window.getToolbarAction("Build");
		build.run();
		build.waitUntilChecked(true);
		assertEquals(1, fired.get());
		assertTrue(build.isChecked());
		assertTrue(build.isEnabled());
		// waitUntilEnabled(false) on an enabled item fails with "Action is enabled.".
		expectError("Action is enabled.", () -> build.waitUntilEnabled(false));
		expectError("Toolbar item not found: Debug", () -> window.getToolbarAction("Debug"));
	}

	@Test
	public void preferenceActionIsForMacOnly() throws Exception {
		// Where no application system menu exists, getSystemMenu returns null and the first error
		// is raised.
		expectError("There is no system menu.", window::getPreferenceActionForMac);
	}

	@Test
	public void menuActionOverAJFaceAction() throws Exception {
		Action action = new Action("Refresh") {
			@Override
			public void run() {
				fired.incrementAndGet();
			}
		};
		// A MenuAction built from a JFace contribution item instead of a menu widget; run,
		// isEnabled and isChecked then follow the JFace Action.
		IAction refresh = new MenuAction(new ActionContributionItem(action), window);
		refresh.run();
		ui(() -> null);
		assertEquals(1, fired.get());
		action.setEnabled(false);
		assertFalse(refresh.isEnabled());
		action.setChecked(true);
		// Passes once setChecked(true) has made the action checked.
		refresh.waitUntilChecked(true);
	}
}
