package com.ti.ccstudio.scripting.ui.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.IDialogBtnAutoClicker;
import com.ti.ccstudio.scripting.ui.UIScripting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Answers the dialogs of the added titles with their buttons, from a daemon
 * thread that looks for them every poll interval until stopped.
 */
public class DialogBtnAutoClicker implements IDialogBtnAutoClicker {
	private static final int POLL_INTERVAL = 200;

	private final IWorkbenchWindow fWorkbenchWindow;
	private final Map<String, String> fButtons = new ConcurrentHashMap<String, String>();
	private volatile Thread fThread;

	public DialogBtnAutoClicker(IWorkbenchWindow workbenchWindow) {
		fWorkbenchWindow = workbenchWindow;
	}

	public synchronized void add(String dialogTitle, String buttonName) {
		UIScripting.log(dialogTitle, buttonName);
		fButtons.put(dialogTitle, buttonName);
		if (fThread == null) {
			fThread = new Thread(this::poll, "Dialog button auto-clicker");
			fThread.setDaemon(true);
			fThread.start();
		}
	}

	public synchronized void stop() {
		UIScripting.log();
		Thread thread = fThread;
		fThread = null;
		if (thread != null)
			thread.interrupt();
	}

	private void poll() {
		while (fThread == Thread.currentThread()) {
			for (Map.Entry<String, String> button : fButtons.entrySet()) {
				try {
					Dialog dialog = new Dialog(fWorkbenchWindow, button.getKey(), false, false);
					if (dialog.getShell() != null)
						dialog.pressButton(button.getValue());
				} catch (ScriptingException e) {
					// the dialog closed meanwhile, or lacks the button: look again next time
				}
			}
			try {
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
