/*
 * Starts the workbench's event loop on a thread named UI and polls every 10 ms until it runs. Then
 * it posts a dialog to that thread while the main thread drives the dialog through the scripting
 * API. The dialog's OK handler and the future carry the result back to main. Last, main closes the
 * workbench on the UI thread and joins that thread.
 */
package com.ti.ccstudio.scripting.ui.example;

import com.ti.ccstudio.scripting.ui.IDialog;
import com.ti.ccstudio.scripting.ui.IWorkbenchWindow;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.control.IList;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Plays the host: starts the stand-in workbench on a UI thread, opens a JFace
 * dialog as a plug-in would, then drives it as a script does.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Thread ui = new Thread(() -> PlatformUI.createAndRunWorkbench(new Display(), new WorkbenchAdvisor() {
			@Override
			public String getInitialWindowPerspectiveId() {
				return "com.ti.ccstudio.perspective.CCSEdit";
			}
		}), "UI");
		ui.start();
		while (!PlatformUI.isWorkbenchRunning())
			Thread.sleep(10);

		// The plug-in's part: a dialog that asks for a board.
		CompletableFuture<String> returned = new CompletableFuture<>();
		Display display = PlatformUI.getWorkbench().getDisplay();
		// This is asyncExec, not syncExec, because dialog.open() blocks in its own event loop
		// until the dialog closes. A synchronous call would hold main there, and the script below
		// that presses OK could never run.
		display.asyncExec(() -> {
			AtomicReference<String[]> selection = new AtomicReference<>();
			Dialog dialog = new Dialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell()) {
				private List boards;

				@Override
				protected void configureShell(Shell shell) {
					super.configureShell(shell);
					shell.setText("Select Board");
				}

				@Override
				protected Control createDialogArea(Composite parent) {
					Composite area = (Composite) super.createDialogArea(parent);
					new Label(area, SWT.NONE).setText("&Board:");
					boards = new List(area, SWT.SINGLE | SWT.BORDER);
					boards.setItems("MSP430", "C2000", "AM335x");
					return area;
				}

				@Override
				protected void okPressed() {
					// The selection is read before super.okPressed(), because that call closes the
					// dialog and disposes the list.
					selection.set(boards.getSelection());
					super.okPressed();
				}
			};
			int code = dialog.open();
			// If the dialog is cancelled, selection stays null and the text reads "Cancel null".
			returned.complete((code == Dialog.OK ? "OK " : "Cancel ") + Arrays.toString(selection.get()));
		});

		// The script's part.
		IWorkbenchWindow window = UIScripting.getInstance().getWorkbenchWindows()[0];
		IDialog dialog = window.waitUntilDialogOpens("Select Board");
		IList boards = dialog.findControlByLabel2(IList.class, "Board:");
		boards.selectItem("C2000");
		dialog.pressButton("OK");
		// get() blocks until the UI thread completes the future. With C2000 selected and OK
		// pressed, it gives "OK [C2000]".
		System.out.println("The dialog returned " + returned.get());

		// Workbench.close clears the running flag and wakes the display, so the event loop ends
		// and ui.join() returns.
		display.syncExec(() -> PlatformUI.getWorkbench().close());
		ui.join();
	}
}
