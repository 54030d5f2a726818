/*
 * Tests the script API for controls on real SWT widgets. Each test builds a shell titled
 * "Controls" on the UI thread and gets an IDialog for it by its title through waitUntilShellOpens,
 * as a script does. Listeners added by record() collect delivered events into the events list on
 * the UI thread. The test thread reads that list only after a synchronous ui() call. The shell is
 * disposed after each test.
 */
package com.ti.ccstudio.scripting.ui.control;

import static com.ti.ccstudio.scripting.ui.WorkbenchFixture.expectError;
import static com.ti.ccstudio.scripting.ui.WorkbenchFixture.ui;
import static org.junit.Assert.*;

import com.ti.ccstudio.scripting.ui.IDialog;
import com.ti.ccstudio.scripting.ui.WorkbenchFixture;
import com.ti.ccstudio.scripting.ui.control.impl.Composite;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Test;

/** The control jobs, on real SWT widgets of a shell found as a script finds it. */
public class ControlTest {
	private final List<Event> events = new ArrayList<>();
	private Shell shell;

	private IDialog open(Consumer<Shell> build) throws Exception {
		// ui() needs the workbench's display, and getWorkbench() throws until the workbench
		// exists, so the workbench must be started first.
		WorkbenchFixture.window();
		shell = ui(() -> {
			// This runs inside ui(), so Display.getCurrent() is the workbench's display.
			Shell s = new Shell(org.eclipse.swt.widgets.Display.getCurrent());
			s.setText("Controls");
			s.setLayout(new GridLayout());
			build.accept(s);
			// A fixed size lets the layout give every control real bounds before the shell opens.
			s.setSize(400, 300);
			s.open();
			return s;
		});
		return WorkbenchFixture.window().waitUntilShellOpens("Controls");
	}

	private static Button button(org.eclipse.swt.widgets.Composite parent, int style, String text) {
		Button b = new Button(parent, style);
		b.setText(text);
		return b;
	}

	private static org.eclipse.swt.widgets.List list(org.eclipse.swt.widgets.Composite parent) {
		org.eclipse.swt.widgets.List l = new org.eclipse.swt.widgets.List(parent, SWT.SINGLE);
		l.setItems("alpha", "beta");
		return l;
	}

	private static void label(org.eclipse.swt.widgets.Composite parent, String text) {
		new Label(parent, SWT.NONE).setText(text);
	}

	/**
	 * The widget is passed as a Callable so that it is looked up on the UI thread, where SWT
	 * allows it.
	 */
	private void record(Callable<Widget> widget, int... types) throws Exception {
		ui(() -> {
			for (int type : types)
				widget.call().addListener(type, events::add);
			return null;
		});
	}

	@After
	public void close() throws Exception {
		// shell stays null if open() failed before it was assigned.
		if (shell != null)
			ui(() -> {
				shell.dispose();
				return null;
			});
	}

	@Test
	public void findControlIsDepthFirstAndAnswersAtOnceWithoutWait() throws Exception {
		IDialog d = open(s -> {
			org.eclipse.swt.widgets.Composite inner = new org.eclipse.swt.widgets.Composite(s, SWT.NONE);
			inner.setLayout(new GridLayout());
			button(inner, SWT.PUSH, "inner");
			button(s, SWT.PUSH, "outer");
		});
		// The search is depth-first: the button inside the inner composite is found before the
		// outer one, and skipping 1 reaches "outer".
		assertEquals("inner", d.findControl(IButton.class).getText());
		assertEquals("outer", d.findControlSkip(IButton.class, 1).getText());
		long start = System.currentTimeMillis();
		expectError("Not able to find the control", () -> d.findControl(IList.class, false));
		// With waiting turned off, the failure comes back well under the 2000 ms bound.
		assertTrue(System.currentTimeMillis() - start < 2000);
	}

	@Test
	public void findControlByLabelAndText() throws Exception {
		IDialog d = open(s -> {
			label(s, "&Name:");
			list(s);
			label(s, "Items:");
			button(s, SWT.PUSH, "&OK");
			// setItems replaces alpha and beta, so this second list holds only "gamma".
			list(s).setItems("gamma");
			button(s, SWT.PUSH, "Cancel");
		});
		// The "&" mnemonic in "&Name:" is ignored when matching, and this finds the list right
		// after that label.
		assertEquals("alpha", d.findControlByLabel(IList.class, "Name:").getItems()[0]);
		// The gamma list does not come right after "Items:", since the OK button sits between
		// them, yet findControlByLabel2 still returns it.
		assertEquals("gamma", d.findControlByLabel2(IList.class, "Items:").getItems()[0]);
		// Matching ignores the "&", but getText() returns the raw "&OK".
		assertEquals("&OK", d.findControlByText(IButton.class, "OK").getText());
		assertEquals("Cancel", d.findControlByText(IButton.class, "<regexp>Can.*").getText());
	}

	@Test
	public void findFocusControlAndControlAtReachIntoChildComposites() throws Exception {
		IDialog d = open(s -> {
			// A null layout keeps the bounds set below, so the positions can be worked out.
			s.setLayout(null);
			org.eclipse.swt.widgets.Composite inner = new org.eclipse.swt.widgets.Composite(s, SWT.NONE);
			inner.setBounds(100, 50, 200, 100);
			button(inner, SWT.PUSH, "a").setBounds(10, 10, 50, 20);
			button(inner, SWT.PUSH, "b").setBounds(70, 10, 50, 20);
			label(s, "top");
			// Child 0 is the inner composite and child 1 is the label.
			s.getChildren()[1].setBounds(0, 150, 50, 20);
		});
		ui(() -> ((org.eclipse.swt.widgets.Composite) shell.getChildren()[0]).getChildren()[1].setFocus());
		assertEquals("b", d.findFocusControl(shell).getText());
		// The point (115,65) lies inside inner at (100,50). That gives (15,15) relative to inner,
		// which falls within button a at (10,10,50,20).
		assertEquals("a", d.findControlAt(shell, new Point(115, 65)).getText());
		// The point (5,155) falls within the label's bounds (0,150,50,20).
		assertEquals("top", d.findControlAt(shell, new Point(5, 155)).getText());
	}

	@Test
	public void findControlAfter() throws Exception {
		IDialog d = open(s -> {
			button(s, SWT.PUSH, "a");
			list(s);
			button(s, SWT.PUSH, "b");
		});
		IButton a = d.findControl(IButton.class);
		// With IControl, the next control after a is the list. With IButton, the list is passed
		// over and b is returned.
		assertTrue(d.findControlAfter(IControl.class, a) instanceof IList);
		assertEquals("b", d.findControlAfter2(IButton.class, a).getText());
	}

	@Test
	public void scrollAndItsErrorWithoutScrollbar() throws Exception {
		// setValues gives selection 0, minimum 0, maximum 100, thumb 10, increment 1 and page
		// increment 10. Only a vertical bar exists, because of V_SCROLL.
		IDialog d = open(s -> new org.eclipse.swt.widgets.Composite(s, SWT.V_SCROLL).getVerticalBar().setValues(0, 0, 100, 10, 1, 10));
		Composite scrolled = (Composite) d.findControl(IComposite.class);
		record(() -> ((org.eclipse.swt.widgets.Composite) shell.getChildren()[0]).getVerticalBar(), SWT.Selection);
		scrolled.scrollVertically(5);
		assertEquals(5, scrolled.getVerticalScrollIndex());
		// Scrolling to 5 sends exactly one Selection event to the scroll bar.
		assertEquals(1, events.size());
		expectError("Horizontal scrollbar does not exist.", () -> scrolled.scrollHorizontally(1));
	}

	@Test
	public void dumpContentToFile() throws Exception {
		IDialog d = open(s -> {
			label(s, "Hello");
			org.eclipse.swt.widgets.Composite inner = new org.eclipse.swt.widgets.Composite(s, SWT.NONE);
			inner.setLayout(new GridLayout());
			new Text(inner, SWT.BORDER).setText("world");
		});
		File file = File.createTempFile("dump", ".txt");
		file.deleteOnExit();
		d.dumpContentToFile(file.getPath());
		String dump = Files.readString(file.toPath());
		// Each line reads: class name, text in braces, then content. Indentation is two spaces for
		// each level of depth, so the Text inside the inner composite gets four spaces.
		assertTrue(dump, dump.startsWith("Shell {Controls}"));
		assertTrue(dump, dump.contains("\n  Label {Hello} Hello"));
		assertTrue(dump, dump.contains("\n    Text {} world"));
		d.findControl(IComposite.class).findControl(IControl.class).dumpContentToFile(file.getPath());
		// A single control's dump holds only its content, with no header.
		assertEquals("world", Files.readString(file.toPath()));
	}

	@Test
	public void stateAndWaitUntilEnabled() throws Exception {
		IDialog d = open(s -> button(s, SWT.PUSH, "b").setEnabled(false));
		IButton b = d.findControl(IButton.class);
		assertEquals("b", b.getText());
		assertFalse(b.isEnabled());
		assertTrue(b.isVisible());
		assertEquals("Controls", b.getParent().getText());
		ui(() -> {
			// The button is enabled 300 ms later, so waitUntilEnabled(true) has to wait. After
			// that it stays enabled, so waitUntilEnabled(false) times out.
			shell.getDisplay().timerExec(300, () -> shell.getChildren()[0].setEnabled(true));
			return null;
		});
		b.waitUntilEnabled(true);
		assertTrue(b.isEnabled());
		expectError("Wait condition time out. Control not enabled", () -> b.waitUntilEnabled(false));
	}

	@Test
	public void eventsReachTheListeners() throws Exception {
		IDialog d = open(s -> button(s, SWT.PUSH, "b"));
		IButton b = d.findControl(IButton.class);
		record(() -> shell.getChildren()[0], SWT.DefaultSelection, SWT.KeyDown, SWT.MouseUp);
		b.executeTraverseCommand();
		b.sendKeyDownEvent(0, 'x');
		Event up = new Event();
		up.type = SWT.MouseUp;
		b.sendEvent(up);
		// An empty synchronous round trip to the UI thread, so that any work queued there by the
		// three sends has run before the events are counted.
		ui(() -> null);
		assertEquals(3, events.size());
		assertEquals(SWT.DefaultSelection, events.get(0).type);
		assertEquals('x', events.get(1).character);
		// The very Event object passed to sendEvent reaches the listener.
		assertSame(up, events.get(2));
		expectError("The control doesn't have context menu.", () -> b.getContextMenuAction("Copy"));
	}

	@Test
	public void listSelectsItems() throws Exception {
		IDialog d = open(ControlTest::list);
		IList l = d.findControl(IList.class);
		record(() -> shell.getChildren()[0], SWT.Selection);
		l.selectItem("beta");
		assertArrayEquals(new String[] {"beta"}, l.getSelection());
		assertArrayEquals(new String[] {"alpha", "beta"}, l.getItems());
		// Selecting "beta" sends exactly one Selection event.
		assertEquals(1, events.size());
		expectError("Invalid selection: gamma", () -> l.selectItem("gamma"));
	}

	@Test
	public void buttonClickSelects() throws Exception {
		IDialog d = open(s -> {
			button(s, SWT.PUSH, "push");
			button(s, SWT.CHECK, "check");
		});
		// Only the push button (child 0) is recorded, so the check button's click adds no event,
		// and its selection turns true.
		record(() -> shell.getChildren()[0], SWT.Selection);
		d.findControlByText(IButton.class, "push").click();
		d.findControlByText(IButton.class, "check").click();
		assertTrue(ui(() -> ((Button) shell.getChildren()[1]).getSelection()));
		assertEquals(1, events.size());
	}
}
