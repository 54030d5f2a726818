/*
 * Lets scripts run, query and wait on a menu action backed by either an SWT menu item or a JFace
 * action contribution item. Every public method first logs and activates the owning activatable.
 * It then does its widget work inside a SafeRunnable on the workbench display thread. Queries use
 * syncExec and rethrow any captured failure, while run first waits for the action to become
 * enabled and then uses asyncExec. The wait methods poll isEnabled or isChecked through Waiter
 * until the wanted state is reached or the wait times out.
 */
package com.ti.ccstudio.scripting.ui.action.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.IActivatable;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.action.IMenuAction;
import com.ti.ccstudio.scripting.ui.internal.CommandExecutor;
import com.ti.ccstudio.scripting.ui.internal.ObjectLocator;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.Waiter;
import com.ti.ccstudio.scripting.ui.internal.swt.SWTExtensionProvider;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class MenuAction implements IMenuAction {

    /**
     * Set only by the MenuItem constructors; whenever it is null, every method falls back to
     * fAction instead.
     */
    protected MenuItem fItem;

    protected ActionContributionItem fAction;

    private IActivatable fActivatable;

    /**
     * Used only by isEnabled, together with fWorkbenchWindow, to look the menu item up again; only
     * the MenuItem constructor with a path sets it.
     */
    private String fPath;

    private IWorkbenchWindow fWorkbenchWindow;

    public MenuAction(MenuItem item, IActivatable activatable) {

        fItem = item;
        fActivatable = activatable;
    }

    public MenuAction(ActionContributionItem item, IActivatable activatable) {

        fAction = item;
        fActivatable = activatable;
    }

    public MenuAction(MenuItem item, String path,
            IWorkbenchWindow workbenchWindow, IActivatable activatable) {

        this(item, activatable);
        fPath = path;
        fWorkbenchWindow = workbenchWindow;
    }

    public MenuAction(ActionContributionItem item,
            IWorkbenchWindow workbenchWindow, IActivatable activatable) {

        this(item, activatable);
        fWorkbenchWindow = workbenchWindow;
    }

    private void publicAPIProlog() throws ScriptingException {

        UIScripting.logSkip(1);
        fActivatable.activate();
    }

    // @see IAction#run();

    public void run() throws ScriptingException {

        publicAPIProlog();
        // Blocks until isEnabled reports true, so the action is never fired while disabled; a
        // timeout throws before anything is scheduled.
        waitUntilEnabled(true);

        SafeRunnable r = new SafeRunnable() {

            protected void safeRun() throws Exception {

                if (fItem != null) {
                    // The item's parent menu is forced open around the select command and closed
                    // afterwards, the same bracketing that isEnabled and isChecked use to read
                    // item state.
                    SWTExtensionProvider.getMenuExtension()
                            .forceMenuOpen(fItem.getMenu());
                    CommandExecutor.executeSelectCommand(fItem);
                    SWTExtensionProvider.getMenuExtension()
                            .forceMenuClose(fItem.getMenu());
                } else {
                    fAction.getAction().run();
                }
            }
        };
        // asyncExec returns at once, so run comes back before the action finishes, and the
        // runnable's failure field is never read here.
        PlatformUI.getWorkbench().getDisplay().asyncExec(r);
    }

    // @see IAction#isEnabled();

    public boolean isEnabled() throws ScriptingException {

        publicAPIProlog();

        SafeRunnable r = new SafeRunnable() {

            protected void safeRun() throws Exception {

                if (fItem != null) {
                    // When the item has no menu and both path and window are known, the item is
                    // found again from the window by its path, and fItem is replaced for all later
                    // calls.
                    if (fItem.getMenu() == null && fPath != null
                            && fWorkbenchWindow != null) {
                        fItem = ObjectLocator.locateWorkbenchMenuItem(
                                fWorkbenchWindow, fPath);
                    }

                    SWTExtensionProvider.getMenuExtension()
                            .forceMenuOpen(fItem.getMenu());
                    result = new Boolean(fItem.isEnabled());
                    SWTExtensionProvider.getMenuExtension()
                            .forceMenuClose(fItem.getMenu());
                } else {
                    result = new Boolean(fAction.isEnabled());
                }

            }
        };
        // syncExec blocks until safeRun has finished, so result and failure are both set by the
        // time they are read below.
        PlatformUI.getWorkbench().getDisplay().syncExec(r);

        if (r.failure != null)
            UIScripting.throwException(r.failure);

        // The result is a Boolean set by safeRun, so this unboxes it to a primitive.
        return ((Boolean) r.result).equals(Boolean.TRUE);
    }

    // @see IAction#isChecked();

    public boolean isChecked() throws ScriptingException {

        publicAPIProlog();

        SafeRunnable r = new SafeRunnable() {

            protected void safeRun() throws Exception {

                if (fItem != null) {
                    SWTExtensionProvider.getMenuExtension().forceMenuOpen(
                            fItem.getMenu());
                    result = new Boolean(fItem.getSelection());
                    SWTExtensionProvider.getMenuExtension().forceMenuClose(
                            fItem.getMenu());
                } else {
                    result = new Boolean(fAction.getAction().isChecked());
                }
            }
        };
        PlatformUI.getWorkbench().getDisplay().syncExec(r);

        if (r.failure != null)
            UIScripting.throwException(r.failure);

        return ((Boolean) r.result).equals(Boolean.TRUE);
    }

    public void waitUntilEnabled(final boolean enable)
            throws ScriptingException {

        publicAPIProlog();
        Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {

            public boolean check() throws Exception {

                // Each poll calls isEnabled again, which repeats the prolog and the display-thread
                // round trip.
                if (isEnabled() == enable)
                    return true;
                else
                    return false;
            }

            public void fail() throws ScriptingException {

                // The message names the state the action is still in: waiting for enabled that
                // times out reports "Action is disabled."
                String text = (enable) ? "disabled." : "enabled.";
                UIScripting.throwException("Wait condition time out.",
                        "Action is " + text);
            }
        });
    }

    public void waitUntilChecked(final boolean check) throws ScriptingException {

        publicAPIProlog();
        Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {

            public boolean check() throws Exception {

                if (isChecked() == check)
                    return true;
                else
                    return false;
            }

            public void fail() throws ScriptingException {

                if (check)
                    UIScripting.throwException("Wait condition time out.",
                            "Action is not checked.");
                else
                    UIScripting.throwException("Wait condition time out.",
                            "Action is checked.");
            }
        });
    }
}
