package com.ti.ccstudio.scripting.ui.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.IDialog;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.control.IButton;
import com.ti.ccstudio.scripting.ui.control.IControl;
import com.ti.ccstudio.scripting.ui.control.impl.Composite;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.ShellUtils;
import com.ti.ccstudio.scripting.ui.internal.StringUtils;
import com.ti.ccstudio.scripting.ui.internal.Waiter;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Represents a dialog window.
 */
public final class Dialog extends Composite implements IDialog {
	
	private IWorkbenchWindow fWorkbenchWindow;
	
	private Shell fShell;
	private String title;
	private boolean allowShells;

	/**
	 * Creates a reference to the dialog window with the given title. If the given dialog is not
	 * immediately found and wait is set, a attempt will be made to find it again until the UI
	 * scripting timeout is hit.
	 * 
	 * @param workbenchWindow the workbench window whose display is searched.
	 * @param title the dialog title.
	 * @param wait if the API calls should wait for the timeout period to expire before failing
	 * @param allowsShells allow plain shells to be matched in addition to dialogs
	 */
	public Dialog(IWorkbenchWindow workbenchWindow, String title, boolean wait, boolean allowsShells) throws ScriptingException {
		super(null, null);
		// A null title becomes the regexp form ".*", so a shell with any title can match.
		if(title == null)
			title = "<regexp>.*";
		this.title = title;
		allowShells = allowsShells;
		setActivatable(this);
		fWorkbenchWindow = workbenchWindow;
		initDialogData();
		if (wait)
			waitUntilTitleHasText(title);
	}
	
	private boolean match(Shell shell) {
		if (shell == null) {
			return false;
		}
		if (!StringUtils.match(shell.getText(), title)) {
			return false;
		}
		if (allowShells) {
			return true;
		}
		if (shell.getData() == null) {
			return false;
		}
		// Unless plain shells are allowed, only shells whose data is a JFace dialog count as
		// matches.
		return (shell.getData() instanceof org.eclipse.jface.dialogs.Dialog);
	}
	/**
	 * Initialize the dialog fields.
	 */
	private void initDialogData() throws ScriptingException {
		SafeRunnable r = new SafeRunnable() {
			@Override
			protected void safeRun() throws Exception {
				if(fWorkbenchWindow == null || fWorkbenchWindow.getShell() == null)
					UIScripting.throwException("The workbench window is closing or is already closed.");
				
				Display display = fWorkbenchWindow.getShell().getDisplay();
				// The active shell is preferred; the scan below runs only when it does not match.
				Shell shell = display.getActiveShell();
				if(!match(shell)) {
					shell = null;
				}
				
				if(shell == null) {
					Shell[] ss = display.getShells();
					// The shell array is walked from the end, so the last-listed matching shell
					// wins.
					for(int i = ss.length - 1; i>=0; i--) {
						if (match(ss[i])) {
							shell = ss[i];
							break;
						}
					}
				}
				
				// When nothing matches, fShell keeps its previous value, which is null on first
				// use; the constructor does not fail here unless waiting.
				if(shell != null) {
					fShell = shell;
					setSWTControl(fShell);
				}
			}
		};
		// The search runs on the UI thread; any exception is caught in the runnable and rethrown
		// on the calling thread.
		PlatformUI.getWorkbench().getDisplay().syncExec(r);
		if (r.failure != null) {
			UIScripting.throwException(r.failure);
		}
	}
	/**
	 * Waits until the title text is found or a time out occurs.
	 * 
	 * @param text the text which should be found within the dialog title.
	 */
	@Override
	public void waitUntilTitleHasText(final String text) throws ScriptingException {
		UIScripting.log();
		waitUntilTitleHasText(text, UIScripting.getScriptingTimeout(), true);
	}
	/**
	 * Waits until the title text is found or a time out occurs.
	 * 
	 * @param text the text which should be found within the dialog title.
	 */
	public void waitUntilTitleHasText(final String text, int timeOut, final boolean throwException) throws ScriptingException {
		Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition () {
			public boolean check() throws Exception {
				// Every poll repeats the search, so fShell can switch to a different matching
				// shell that appeared later.
				initDialogData();
				if(fShell != null) {

					SafeRunnable r1 = new SafeRunnable() {
						@Override
						protected void safeRun() throws Exception {
							// The title is read on the UI thread because SWT widgets may only be
							// queried there.
							if(fShell != null)
								result = fShell.getText();
							else
								result = "";
						}
					};
					PlatformUI.getWorkbench().getDisplay().syncExec(r1);
					String dialogText = (String) r1.result;
					return StringUtils.match(dialogText, text);
				} else {
					return false;
				}
			}

			public void fail() throws ScriptingException {
				// With throwException false, a timeout returns quietly and the caller cannot tell
				// it from success.
				if(throwException)
					UIScripting.throwException("Wait condition time out.", "Dialog does not have title " + text);
			}
		},timeOut);
	}

	/**
	 * Waits until dialog is closed or a time out occurs.
	 */
	@Override
	public void waitUntilClosed() throws ScriptingException{
		UIScripting.log();
		Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
			public boolean check() throws Exception {
				try {
					if(fShell == null || fShell.isDisposed()) {
						return true;
					}
				} catch (NullPointerException e) {
					return true;
				}		
				return false;
			}
			public void fail() throws ScriptingException {
				UIScripting.throwException("Wait condition time out.", "Dialog not close");
			}
		});
	}
	/**
	 * Does a mouse click of a button contained in this dialog.
	 * 
	 * @param name the name of the button.
	 * @throws ScriptingException if the button was not found.
	 */
	@Override
	public void pressButton(String name) throws ScriptingException{
		UIScripting.log();
		IControl control = findControlByText(IButton.class, name);

		if (control instanceof IButton && control != null) {
			// The click waits first for the button to become enabled.
			control.waitUntilEnabled(true);
			((IButton) control).click();
		} else {
			UIScripting.throwException("Button not found.");
		}
	}

	@Override
	public void activate() throws ScriptingException {
		UIScripting.log();
		SafeRunnable r = new SafeRunnable() {
			protected void safeRun() throws Exception {
				Shell shell = getSWTControl().getShell();
				if (shell != null && !shell.isDisposed()) {
					// On macOS, setActive may not bring the shell forward, so forceActive is used
					// there.
					if (Util.isMac()) {
						shell.forceActive();
					} else {
						shell.setActive();
					}
				}
			}
		};
		// Activation is deferred until the shell is user accessible; failures are rethrown
		// afterwards.
		ShellUtils.waitAndRunWhenUserAccessible(getSWTControl(), r);
		if (r.failure != null) {
			UIScripting.throwException(r.failure);
		}
	}
	
	/**
	 * Returns the SWT shell for this dialog.
	 * 
	 * @return the SWT shell for this dialog.
	 */
	public Shell getShell() {
		return fShell;
	}
	
}
