/*
 * Tests the script-facing workbench window against a live workbench, calling each job from the
 * test thread as a script would and reading SWT state back through ui(), since widgets may only be
 * touched on the UI thread. Every test starts from the first window that UIScripting returns. The
 * teardown puts that window back to its first state: no editors, the initial perspective, and no
 * other windows. Without this, tabs, perspectives or windows left by one test would change what
 * the next test sees.
 */
package com.ti.ccstudio.scripting.ui;

import static com.ti.ccstudio.scripting.ui.WorkbenchFixture.expectError;
import static com.ti.ccstudio.scripting.ui.WorkbenchFixture.ui;
import static org.junit.Assert.*;

import com.ti.ccstudio.scripting.ui.impl.WorkbenchWindow;
import com.ti.ccstudio.scripting.ui.view.IEditor;
import com.ti.ccstudio.scripting.ui.view.IView;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The workbench window jobs, from the windows UIScripting hands out. */
public class WorkbenchWindowTest {
	private IWorkbenchWindow window;

	@Before
	public void start() throws Exception {
		window = WorkbenchFixture.window();
	}

	@After
	public void cleanUp() throws Exception {
		// Editors left open would stay as tabs and change the results of selectedTab() and
		// findOpenEditor() in later tests.
		window.closeAllEditor();
		// The perspective test switches to com.ti.debug, and this puts back the perspective that
		// the others expect.
		ui(() -> PlatformUI.getWorkbench().showPerspective(WorkbenchFixture.PERSPECTIVE, platform(window)));
		// Windows are told apart by comparing the platform windows they wrap. Only the extra
		// windows are closed, because closing the last window closes the workbench.
		for (IWorkbenchWindow other : UIScripting.getInstance().getWorkbenchWindows())
			if (platform(other) != platform(window))
				other.close();
	}

	/**
	 * The cast holds only for windows that UIScripting hands out, whose class is the impl
	 * WorkbenchWindow.
	 */
	private static org.eclipse.ui.IWorkbenchWindow platform(IWorkbenchWindow w) {
		return ((WorkbenchWindow) w).getPlatformWorkbenchWindow();
	}

	private Shell shell() {
		return platform(window).getShell();
	}

	private String selectedTab() throws Exception {
		// The window's shell holds the tool bar as child 0 and the tab folder as child 1; the menu
		// bar is not a child control. The selected tab's text is the view id or the file name.
		return ui(() -> ((CTabFolder) shell().getChildren()[1]).getSelection().getText());
	}

	private static File file(String name, String text) throws Exception {
		// A new temporary directory for each call keeps files with the same name in different
		// tests apart. The bare name becomes the editor tab's title.
		File file = new File(Files.createTempDirectory("ws").toFile(), name);
		Files.writeString(file.toPath(), text);
		return file;
	}

	@Test
	public void getWorkbenchWindowsHasOneForEachWindow() throws Exception {
		IWorkbenchWindow[] windows = UIScripting.getInstance().getWorkbenchWindows();
		assertEquals(1, windows.length);
		assertSame(ui(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0]), platform(windows[0]));
	}

	@Test
	public void maximizeAndRestore() throws Exception {
		window.maximize(true);
		assertTrue(ui(() -> shell().getMaximized()));
		window.maximize(false);
		assertFalse(ui(() -> shell().getMaximized()));
		window.maximize(true);
		window.restoreSize();
		assertFalse(ui(() -> shell().getMaximized()));
	}

	@Test
	public void openNewAndClose() throws Exception {
		IWorkbenchWindow second = window.openNew();
		assertEquals(2, UIScripting.getInstance().getWorkbenchWindows().length);
		second.close();
		assertEquals(1, UIScripting.getInstance().getWorkbenchWindows().length);
		assertTrue(ui(() -> platform(second).getShell().isDisposed()));
	}

	@Test
	public void waitUntilWindowOpensReturnsTheNewWindowOrTimesOut() throws Exception {
		// The window opens 300 ms later on the UI thread, so waitUntilWindowOpens has to poll for
		// it rather than find it at once.
		WorkbenchFixture.later(300, () -> PlatformUI.getWorkbench().openWorkbenchWindow(null));
		IWorkbenchWindow opened = window.waitUntilWindowOpens();
		assertNotSame(platform(window), platform(opened));
		opened.close();
		// Once that window is closed, no new one appears, so a second wait ends in a timeout.
		expectError("Wait condition time out. No new window opened.", window::waitUntilWindowOpens);
	}

	@Test
	public void openView() throws Exception {
		assertNotNull(window.openView("com.ti.view.Console"));
		assertEquals("com.ti.view.Console", selectedTab());
		// VIEW_CREATE creates the view without activating it, so Console stays the selected tab.
		// The secondary id "2" is joined to the view id with a colon.
		assertNotNull(window.openView("com.ti.view.Memory", "2", IWorkbenchPage.VIEW_CREATE));
		assertEquals("com.ti.view.Console", selectedTab());
		assertEquals(1, window.findOpenedView("com.ti.view.Memory:2").length);
		expectError("Could not create view", () -> window.openView(""));
	}

	@Test
	public void findAndWaitForViews() throws Exception {
		window.openView("com.ti.view.Registers");
		// The "<regexp>" prefix switches the id match from equality to a regular expression.
		assertEquals(1, window.findOpenedView("<regexp>.*Registers").length);
		assertEquals(0, window.findOpenedView("com.ti.view.Missing").length);
		assertNotNull(window.waitUntilViewOpens("com.ti.view.Registers"));
	}

	@Test
	public void openFileAndOpenEditor() throws Exception {
		window.openFile(file("main.c", "int main;").getPath());
		assertEquals("main.c", selectedTab());
		IEditor editor = window.openEditor(file("lib.c", "int lib;").getPath(), false);
		assertNotNull(editor);
		assertEquals("lib.c", selectedTab());
		expectError("Could not open", () -> window.openFile("/no/such/file.c"));
	}

	@Test
	public void findOpenEditorAndWaitUntilEditorOpens() throws Exception {
		// Before the file is opened, findOpenEditor answers null rather than failing.
		assertNull(window.findOpenEditor("later.c"));
		String path = file("later.c", "").getPath();
		WorkbenchFixture.later(300, () -> {
			window.openFile(path);
			return null;
		});
		assertNotNull(window.waitUntilEditorOpens("later.c"));
		assertNotNull(window.findOpenEditor("later.c"));
		expectError("Wait condition time out. Editor not open: never.c", () -> window.waitUntilEditorOpens("never.c"));
	}

	@Test
	public void closeEditors() throws Exception {
		window.openFile(file("a.c", "").getPath());
		window.openFile(file("b.c", "").getPath());
		window.closeEditor("a.c", false);
		assertNull(window.findOpenEditor("a.c"));
		assertNotNull(window.findOpenEditor("b.c"));
		// a.c is already closed here, so closing it a second time fails.
		expectError("Editor not found: a.c", () -> window.closeEditor("a.c", true));
		window.closeAllEditor();
		assertNull(window.findOpenEditor("b.c"));
	}

	@Test
	public void waitUntilPerspectiveActivated() throws Exception {
		// The advisor made PERSPECTIVE the initial perspective, so this wait passes at once.
		window.waitUntilPerspectiveActivated(WorkbenchFixture.PERSPECTIVE);
		ui(() -> PlatformUI.getWorkbench().showPerspective("com.ti.debug", platform(window)));
		window.waitUntilPerspectiveActivated("com.ti.debug");
		// On timeout, the message names both the expected and the actual perspective id.
		expectError("Expected text is 'com.ti.edit', actual was 'com.ti.debug'",
				() -> window.waitUntilPerspectiveActivated("com.ti.edit"));
	}

	@Test
	public void getService() throws Exception {
		// The id matches TestService.getId().
		assertTrue(window.getService("com.ti.test.service") instanceof TestService);
		expectError("Service not found: com.ti.missing", () -> window.getService("com.ti.missing"));
	}

	@Test
	public void activateWindowViewAndEditor() throws Exception {
		window.activate();
		IView view = window.openView("com.ti.view.Outline");
		IEditor editor = window.openEditor(file("x.c", "").getPath(), false);
		assertEquals("x.c", selectedTab());
		// Activating a part selects its tab, and the last check shows that the window's shell
		// became the display's active shell.
		view.activate();
		assertEquals("com.ti.view.Outline", selectedTab());
		editor.activate();
		assertEquals("x.c", selectedTab());
		assertTrue(ui(() -> shell().getDisplay().getActiveShell() == shell()));
	}
}
