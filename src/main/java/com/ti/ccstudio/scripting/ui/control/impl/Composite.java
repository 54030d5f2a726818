package com.ti.ccstudio.scripting.ui.control.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.IActivatable;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.control.IComposite;
import com.ti.ccstudio.scripting.ui.control.IControl;
import com.ti.ccstudio.scripting.ui.internal.CommandExecutor;
import com.ti.ccstudio.scripting.ui.internal.SWTControlFactory;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.Waiter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.PlatformUI;

/**
 * This class allows users to search for child controls within the composite
 */
public class Composite extends Control implements IComposite {

    /**
     * Takes an SWT Composite, which is what the cast in getSWTComposite() relies on.
     */
    public Composite(org.eclipse.swt.widgets.Composite swtComp, IActivatable activatable)
    {
        super(swtComp, activatable);
    }

    protected org.eclipse.swt.widgets.Composite getSWTComposite()
    {
        return (org.eclipse.swt.widgets.Composite) getSWTControl();
    }

    
    /**
     * Depth-first search whose start flag is shared across the recursive calls. Once fromControl
     * is passed anywhere in the tree, every later control in visit order is eligible, including
     * controls outside the composite that held fromControl.
     */
    private class ChildSearch {
        private boolean fBeginSearch;
        
        /**
         * Visit order is each composite's getChildren() order, and a composite's children are
         * visited right after the composite itself is tested. fromControl itself is never
         * returned. A null fromControl makes every control eligible from the start.
         */
        private org.eclipse.swt.widgets.Control findChildControlHelper(final org.eclipse.swt.widgets.Composite parent,
                final Set<Class<?>> types, final org.eclipse.swt.widgets.Control fromControl) throws ScriptingException {
    
            SafeRunnable r = new SafeRunnable() {
                @Override
                protected void safeRun() throws Exception {
                    if (parent == null) {
                        return;
                    }
    
                    org.eclipse.swt.widgets.Control[] controls = parent.getChildren();
                    for (int i = 0; i < controls.length; i++) {
                        if (!fBeginSearch && (fromControl == null || controls[i].equals(fromControl))) {
                            fBeginSearch = true;
                        }
    
                        // Visibility gates only the match itself; the descent below still enters
                        // hidden composites.
                        if (result == null && fBeginSearch && !controls[i].equals(fromControl) &&
                                controls[i].isVisible()) {
                            for (Class<?> type : types) {
                                if (type.isInstance(controls[i])) {
                                    result = controls[i];
                                    return;
                                }
                            }
                        }
    
                        // Descends even before the start point is reached, because fromControl may
                        // sit deeper in this subtree. A nested hit is kept, since the result ==
                        // null tests stop later siblings from overwriting it.
                        if (result == null && controls[i] instanceof org.eclipse.swt.widgets.Composite) {
                            result = findChildControlHelper((org.eclipse.swt.widgets.Composite) controls[i], types, fromControl);
                        }
                    }
    
                }
    
            };
    
            // SWT widgets may only be read on the UI thread. Nested calls made during recursion
            // already run on that thread, where syncExec runs the runnable at once.
            PlatformUI.getWorkbench().getDisplay().syncExec(r);
            return (org.eclipse.swt.widgets.Control) r.result;
        }
    }

    final org.eclipse.swt.widgets.Control findChildControl(org.eclipse.swt.widgets.Composite parent,
            Set<Class<?>> types, org.eclipse.swt.widgets.Control fromControl) throws ScriptingException {
        // A fresh ChildSearch per call makes fBeginSearch start false each time. A reused instance
        // would let a second search match from its very first control.
        return new ChildSearch().findChildControlHelper(parent, types, fromControl);
    }


    /**
     * Searches within one parent only: inside fromControl when it is a real composite, otherwise
     * among fromControl's later siblings. Controls beyond that parent are never visited.
     * fromControl must be non-null.
     */
    @Deprecated
    final org.eclipse.swt.widgets.Control findNextTabOrderControl(final Set<Class<?>> types, final org.eclipse.swt.widgets.Control fromControl) throws ScriptingException {

        SafeRunnable r = new SafeRunnable() {
            @Override
            protected void safeRun() throws Exception {
                org.eclipse.swt.widgets.Composite parent = null;
    
                // A composite reference means "search inside it". It is not among its own
                // children, so the start index found below stays 0.
                if (isReallyComposite(fromControl)) {
                    parent = (org.eclipse.swt.widgets.Composite) fromControl;
                } else {
                    parent = fromControl.getParent();
                }
    
                if (parent == null) {
                	return;
                }
    
                // Order follows getChildren(); the tab list only filters out children that are not
                // in it.
                org.eclipse.swt.widgets.Control[] tabControls = parent.getTabList();
                org.eclipse.swt.widgets.Control[] controls = parent.getChildren();
    
                // Children [a, b, c] with fromControl b give a start of 2, so only c is checked.
                // If fromControl is not a child, the scan starts at 0.
                int startSearchPoint = 0;
                for (int i = 0; i < controls.length; i++) {
                    if (controls[i] == fromControl) {
                        startSearchPoint = i + 1;
                        break;
                    }
                }
    
                for (int i = startSearchPoint; i < controls.length; i++) {
                    org.eclipse.swt.widgets.Control tabControl = controls[i];
                    for (int j = 0; j < tabControls.length; j++) {
                        if (tabControl.equals(tabControls[j])) {
                    		// The first real composite met in the tab list ends this search with
                    		// whatever its own search returns, null included.
                    		if (result == null && isReallyComposite(tabControl)) {
            					result = findNextTabOrderControl(types, tabControl);
            					return;
                            } else if (result == null && types.stream().anyMatch(type -> type.isInstance(tabControl))) {
                                result = tabControl;
                                return;
                            }

                        }
                    }
                }
            }
        };

        PlatformUI.getWorkbench().getDisplay().syncExec(r);
        return (org.eclipse.swt.widgets.Control) r.result;
    }

    /**
     * Same scope as findNextTabOrderControl, but hidden children are skipped. When a nested
     * composite holds no match, the scan goes on to later siblings.
     */
    final org.eclipse.swt.widgets.Control findNextTabOrderControl2(final Set<Class<?>> types, final org.eclipse.swt.widgets.Control fromControl) throws ScriptingException {

        SafeRunnable r = new SafeRunnable() {
            @Override
            protected void safeRun() throws Exception {
                org.eclipse.swt.widgets.Composite parent = null;

                if (isReallyComposite(fromControl)) {
                    parent = (org.eclipse.swt.widgets.Composite) fromControl;
                } else {
                    parent = fromControl.getParent();
                }

                if (parent == null) {
                	return;
                }

                org.eclipse.swt.widgets.Control[] tabControls = parent.getTabList();
                org.eclipse.swt.widgets.Control[] controls = parent.getChildren();

                int startSearchPoint = 0;
                for (int i = 0; i < controls.length; i++) {
                    if (controls[i] == fromControl) {
                        startSearchPoint = i + 1;
                        break;
                    }
                }

                for (int i = startSearchPoint; i < controls.length; i++) {
                    org.eclipse.swt.widgets.Control tabControl = controls[i];
                    if (!tabControl.isVisible()) {
                    	continue;
                    }
                    for (int j = 0; j < tabControls.length; j++) {
                        if (tabControl.equals(tabControls[j])) {
                    		// A real composite is only searched, never returned itself.
                    		if (isReallyComposite(tabControl)) {
            					result = findNextTabOrderControl2(types, tabControl);
            					// A null from the nested search leaves result null, and the next
            					// sibling is tried.
            					if (result != null) {
                    			  return;
            					}
                            } else {
                    			for (Class<?> type : types) {
                    				if (type.isInstance(tabControl)) {
                    					result = tabControl;
                    					return;
                    				}
                    			}

                            }

                        }
                    }
                }
            }
        };

        PlatformUI.getWorkbench().getDisplay().syncExec(r);
        return (org.eclipse.swt.widgets.Control) r.result;
    }


    /**
     * Based on the given control class type, search the children of the
     * Control and return the matched IControl, wait condition is used here.
     *
     * @param type
     *            a concrete class, which implements IControl interface
     * @return a control of the give class type
     * @throws ScriptingException
     */
    @Override
    public <T extends IControl> T findControl(Class<T> type) throws ScriptingException {
        UIScripting.log();
        activateParent();

        return findControl( type,  true );
    }

    /**
     * Based on the given control class type, search the children of the
     * Control and return the matched IControl, wait is also specified here.
     *
     * @param type
     *            a concrete class, which implements IControl interface.
     * @param wait
     *            true means wait for the control, false means doesn't wait for
     *            the control
     * @return a control of the give class type.
     * @throws ScriptingException
     */
    @Override
    public <T extends IControl> T findControl(final Class<T> type, final boolean wait) throws ScriptingException {
        UIScripting.log();
        activateParent();

        SafeRunnable r = new SafeRunnable() {
            @Override
            protected void safeRun() throws Exception {
                // With wait false, check() succeeds after one pass, so a miss ends at once and is
                // still reported below as a time-out.
                Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
                    @Override
                    public boolean check() throws Exception {
                        // A null fromControl starts the search at the first child of this
                        // composite.
                        result = findChildControl(getSWTComposite(),
                                SWTControlFactory.convertScriptControlToSWTControl(type), null);
                        if (!wait) {
                            return true;
                        }

                        if (result != null) {
                            return true;
                        }
                        return false;
                    }
                });
            }

        };

        // Runs on the calling thread. Each search pass in check() reaches the UI thread through
        // its own syncExec.
        r.run();
        if (r.result == null) {
            UIScripting.throwException("Wait condition time out.",
                    "Not able to find the control of class " + type.toString()); //$NON-NLS-1$
        }
        return (T) SWTControlFactory.createScriptingControl((org.eclipse.swt.widgets.Control) r.result, fActivatable);
    }

    /**
     * Based on the given control class type, search the children of the
     * Control, skip a specified number of controls that match the given type,
     * and return the matched IControl.
     *
     * @param type
     *            a concrete class, which implements IControl interface.
     * @param skip
     *            number of controls to skip.
     * @return a control of the give class type.
     * @throws ScriptingException
     */
    @Override
    public <T extends IControl> T findControlSkip(Class<T> type, int skip) throws ScriptingException {
        UIScripting.log();
        activateParent();

        return findControlSkip(type,  skip, true );
    }

    /**
     * Based on the given control class type, search the children of the
     * Control, skip a specified number of controls that match the given type,
     * and return the matched IControl, wait is also specified here.
     *
     * @param type
     *            a concrete class, which implements IControl interface.
     * @param skip
     *            number of controls to skip.
     * @param wait
     *            true means wait for the control, false means doesn't wait for
     *            the control
     * @return a control of the give class type.
     * @throws ScriptingException
     */
    public <T extends IControl> T  findControlSkip(final Class<T> type, final int skip, final boolean wait)
            throws ScriptingException {
        UIScripting.log();
        activateParent();

        SafeRunnable r = new SafeRunnable() {
            @Override
            protected void safeRun() throws Exception {
                Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
                    @Override
                    public boolean check() throws Exception {
                        // Makes skip + 1 passes, each continuing after the previous hit. With skip
                        // 2 it returns the third visible match in visit order; with skip 0 it
                        // behaves like findControl.
                        for (int i = 0; i <= skip; i++) {
                            result = findChildControl(getSWTComposite(), SWTControlFactory.convertScriptControlToSWTControl(type), (org.eclipse.swt.widgets.Control) result);
                            // A miss leaves result null, so the waiter's next retry starts again
                            // from the first child rather than from a partial position.
                            if (result == null) {
                                break;
                            }
                        }

                        if (!wait) {
                            return true;
                        }

                        if (result != null) {
                            return true;
                        }

                        return false;
                    }
                });
            }

        };

        r.run();
        if (r.result == null) {
            UIScripting.throwException("Wait condition time out.", "Not able to find the control of class " + //$NON-NLS-1$ //$NON-NLS-2$
                    type.toString() + ", after skipping " + skip + " times"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return (T) SWTControlFactory.createScriptingControl((org.eclipse.swt.widgets.Control) r.result, fActivatable);
    }

    /**
     * Based on the given control class type and label, search the children of
     * the Control and return the matched IControl. The wait condition is used
     * by default.
     *
     * @param type
     *            a concrete class, which implements IControl interface.
     * @param label
     *            label of the control
     * @return a control of the give class type
     * @throws ScriptingException
     */

    @Override
    public <T extends IControl> T findControlByLabel(Class<T> type, String label)
            throws ScriptingException {
        UIScripting.log();
        activateParent();

        return findControlByLabel( type,  label,  true );
    }

    /**
     * Based on the given control class type and label, search the children of
     * the Control and return the matched IControl. The wait condition is used
     * by default.
     *
     * @param type
     *            a concrete class, which implements IControl interface.
     * @param label
     *            label of the control
     * @return a control of the give class type
     * @throws ScriptingException
     */

    @Override
    public <T extends IControl> T findControlByLabel2(Class<T> type, String label)
            throws ScriptingException {
        UIScripting.log();
        activateParent();

        return findControlByLabel2( type,  label,  true );
    }

    /**
     * Based on the given control class type and text, search the children of
     * the Control and return the matched IControl.
     *
     * @param type
     *            a concrete class, which implements IControl interface.
     * @param text
     *            text of the control
     * @return a control of the give class type and text.
     * @throws ScriptingException
     */

    @Override
    public <T extends IControl> T findControlByText(Class<T> type, String text)
            throws ScriptingException {

        UIScripting.log();
        activateParent();

        return findControlByText( type , text,  true );
    }

    /**
     * Based on the given control class type and label, search the children of
     * the Control and return the matched IControl.
     *
     * @param type
     *            a concrete class, which implements IControl interface.
     * @param label
     *            label of the control
     * @param wait
     *            true means wait for the control, false means doesn't wait for
     *            the control
     * @return a control of the give class type
     * @throws ScriptingException
     */
    @Override
	public <T extends IControl> T findControlByLabel(final Class<T> type,
			final String label, final boolean wait) throws ScriptingException {
		UIScripting.log();
		activateParent();

		SafeRunnable r = new ControlByLabelSearch(this, label, type, wait);

        r.run();
        if (r.result == null) {
            UIScripting.throwException("Wait condition time out.",
                    "Not able to find the control of class " + type.toString() + //$NON-NLS-1$ //$NON-NLS-2$
                            " and label " + label); //$NON-NLS-1$
        }

        return (T) SWTControlFactory.createScriptingControl((org.eclipse.swt.widgets.Control) r.result, fActivatable);
	}

    /**
     * Based on the given control class type and label, search the children of
     * the Control and return the matched IControl.
     *
     * @param type
     *            a concrete class, which implements IControl interface.
     * @param label
     *            label of the control
     * @param wait
     *            true means wait for the control, false means doesn't wait for
     *            the control
     * @return a control of the give class type
     * @throws ScriptingException
     */
    @Override
	public <T extends IControl> T findControlByLabel2(final Class<T> type,
			final String label, final boolean wait) throws ScriptingException {
		UIScripting.log();
		activateParent();

		SafeRunnable r = new ControlByLabel2Search(this, label, type, wait);

        r.run();
        if (r.result == null) {
            UIScripting.throwException("Wait condition time out.",
                    "Not able to find the control of class " + type.toString() + //$NON-NLS-1$ //$NON-NLS-2$
                            " and label " + label); //$NON-NLS-1$
        }

        return (T) SWTControlFactory.createScriptingControl((org.eclipse.swt.widgets.Control) r.result, fActivatable);
	}

    /**
     * Based on the given control class type and text, search the children of
     * the Control and return the matched IControl.
     *
     * @param type
     *            a concrete class, which implements IControl interface.
     * @param text
     *            text of the control
     * @param wait
     *            true - wait until find the control before timeout; false - no
     *            wait for the control, return immediately.
     * @return a control of the give class type and text.
     * @throws ScriptingException
     */
    @Override
    public <T extends IControl> T findControlByText(final Class<T> type,
        final String text, final boolean wait) throws ScriptingException {

        UIScripting.log();
        activateParent();

        SafeRunnable r = new ControlByTextSearch(this, type, text, wait);
        r.run();
        if (r.result == null) {
            UIScripting.throwException("Wait condition time out.",
                "Not able to find the control of class " + type.toString() + //$NON-NLS-1$ //$NON-NLS-2$
                " and label " + text); //$NON-NLS-1$
        }

        return (T) SWTControlFactory.createScriptingControl((org.eclipse.swt.widgets.Control) r.result,
            fActivatable);
    }

    /**
     * Searches the children of the given composite for the control that has
     * focus.
     *
     * @return a control, which has focus
     * @throws ScriptingException
     */
    @Override
    public <T extends IControl> T findFocusControl(
            final org.eclipse.swt.widgets.Composite parent)
            throws ScriptingException {

        UIScripting.log();
        activateParent();

        SafeRunnable r = new SafeRunnable() {
            @Override
            protected void safeRun() throws Exception {
                if (parent == null) {
                    return;
                }

                org.eclipse.swt.widgets.Control[] controls = parent.getChildren();
                for (int i = 0; i < controls.length; i++) {
                    // A composite that has focus itself is returned before its children are
                    // checked.
                    if (controls[i].isFocusControl()) {
                        result = controls[i];
                        return;
                    }

                    if (result == null
                            && controls[i] instanceof org.eclipse.swt.widgets.Composite) {
                        result = findFocusControl((org.eclipse.swt.widgets.Composite) controls[i]);
                    }
                }

            }

        };

        PlatformUI.getWorkbench().getDisplay().syncExec(r);
        // A nested call returns an already wrapped IControl, while a hit among this composite's
        // own children is a raw SWT control. Only the raw control is wrapped here.
        return (T) (r.result instanceof IControl ? r.result : SWTControlFactory.createScriptingControl((org.eclipse.swt.widgets.Control) r.result,
                fActivatable));
    }

    @Override
    public <T extends IControl> T findControlAt(
            final org.eclipse.swt.widgets.Composite parent, final Point point)
            throws ScriptingException {

        UIScripting.log();
        activateParent();

        SafeRunnable r = new SafeRunnable() {
            @Override
            protected void safeRun() throws Exception {
                if (parent == null) {
                    return;
                }

                org.eclipse.swt.widgets.Control[] controls = parent.getChildren();
                for (int i = 0; i < controls.length; i++) {
					// Composites are not hit-tested themselves, except Combo, CCombo and Spinner,
					// which are tested as single controls. This list differs from
					// isReallyComposite, which has Tree and not Spinner.
					if ((controls[i] instanceof org.eclipse.swt.widgets.Composite)
							&& !(controls[i] instanceof org.eclipse.swt.widgets.Combo)
							&& !(controls[i] instanceof org.eclipse.swt.custom.CCombo)
							&& !(controls[i] instanceof org.eclipse.swt.widgets.Spinner)) {
                    } else {
                        // getBounds() is in the parent's coordinates, so point must be relative to
                        // parent.
                        if (controls[i].getBounds().contains(point)) {
                            result = controls[i];
                            return;
                        }
                    }

                    if (result == null
                            && controls[i] instanceof org.eclipse.swt.widgets.Composite) {
                        // Descends into every remaining composite whether or not the point lies in
                        // its bounds. Display.map converts the point from parent's coordinates to
                        // the child's before the nested test.
                        result = findControlAt(
                                (org.eclipse.swt.widgets.Composite) controls[i],
                                controls[i].getDisplay().map(parent, controls[i], point));
                    }
                }

            }

        };

        PlatformUI.getWorkbench().getDisplay().syncExec(r);
        return (T) (r.result instanceof IControl ? r.result : SWTControlFactory.createScriptingControl((org.eclipse.swt.widgets.Control) r.result,
                fActivatable));
    }


    @Override
    public <T extends IControl> T findControlAfter(Class<T> type, IControl ctl)
            throws ScriptingException {

        UIScripting.log();
        activateParent();

        // ctl must be a Control from this package; any other IControl fails the cast.
        org.eclipse.swt.widgets.Control refCtl = ((Control) ctl).getSWTControl();
        // A single search with no retry, although a miss is reported as a wait time-out.
        org.eclipse.swt.widgets.Control rcontrol = findNextTabOrderControl(SWTControlFactory.convertScriptControlToSWTControl(type), refCtl);

        if (rcontrol == null) {
            UIScripting.throwException("Wait condition time out.",
                    "Not able to find the control of class " + type.toString() +  //$NON-NLS-1$ //$NON-NLS-2$
                    ", after " + ctl );
        }
        return (T) SWTControlFactory.createScriptingControl(rcontrol, fActivatable);
    }

    @Override
    public <T extends IControl> T findControlAfter2(Class<T> type, IControl ctl)
            throws ScriptingException {

        UIScripting.log();
        activateParent();

        org.eclipse.swt.widgets.Control refCtl = ((Control) ctl).getSWTControl();
        org.eclipse.swt.widgets.Control rcontrol = findNextTabOrderControl2(SWTControlFactory.convertScriptControlToSWTControl(type), refCtl);

        if (rcontrol == null) {
            UIScripting.throwException("Wait condition time out.",
                    "Not able to find the control of class " + type.toString() +  //$NON-NLS-1$ //$NON-NLS-2$
                    ", after " + ctl );
        }
        return (T) SWTControlFactory.createScriptingControl(rcontrol, fActivatable);
    }

    /**
     * Tree, Combo and CCombo are SWT Composite subclasses but count as single controls here. The
     * tab-order searches match them by type instead of searching inside them.
     */
    private static boolean isReallyComposite(final org.eclipse.swt.widgets.Control control) {
        if (control instanceof org.eclipse.swt.widgets.Composite
                && !(control instanceof org.eclipse.swt.widgets.Tree)
        		&& !(control instanceof org.eclipse.swt.widgets.Combo)
        		&& !(control instanceof org.eclipse.swt.custom.CCombo)) {
        	return true;
        }
        return false;
    }

    @Override
    public void scrollHorizontally(final int numOfLine) throws ScriptingException {
        SafeRunnable r = new SafeRunnable() {
            @Override
            protected void safeRun() throws Exception {

                ScrollBar scroll = getSWTComposite().getHorizontalBar();

                if (scroll != null) {
                    // Only the sign of numOfLine picks the arrow code, and ARROW_UP/ARROW_DOWN are
                    // sent for the horizontal bar as well. A selection of 10 with numOfLine -3
                    // sets 7 and sends ARROW_UP.
                    int code = (numOfLine < 0) ? SWT.ARROW_UP : SWT.ARROW_DOWN;
                    int newval = scroll.getSelection() + numOfLine;
                    scroll.setSelection(newval);
                    CommandExecutor.executeSelectCommand(scroll, code);

                } else {
                    // A missing bar is kept in failure and thrown on the calling thread after
                    // syncExec returns.
                    failure = new Exception("Horizontal scrollbar does not exist."); //$NON-NLS-1$
                }
            }
        };

        PlatformUI.getWorkbench().getDisplay().syncExec(r);

        if (r.failure != null) {
            UIScripting.throwException(r.failure);
        }

    }

    @Override
    public void scrollVertically(final int numOfLine) throws ScriptingException {

        UIScripting.log();
        activateParent();

        SafeRunnable r = new SafeRunnable() {
            @Override
            protected void safeRun() throws Exception {
                ScrollBar scroll = getSWTComposite().getVerticalBar();

                if (scroll != null) {
                    // A selection of 4 with numOfLine 5 sets 9 and sends ARROW_DOWN; zero also
                    // sends ARROW_DOWN.
                    int code = (numOfLine < 0) ? SWT.ARROW_UP : SWT.ARROW_DOWN;
                    int newval = scroll.getSelection() + numOfLine;
                    scroll.setSelection(newval);
                    CommandExecutor.executeSelectCommand(scroll, code);

                } else {
                    failure = new Exception("Vertical scrollbar does not exist."); //$NON-NLS-1$
                }
            }
        };

        PlatformUI.getWorkbench().getDisplay().syncExec(r);

        if (r.failure != null) {
            UIScripting.throwException(r.failure);
        }

    }

    public int getVerticalScrollIndex() throws ScriptingException {

        UIScripting.log();
        activateParent();

        SafeRunnable r = new SafeRunnable() {
            @Override
            protected void safeRun() throws Exception {

                ScrollBar scroll = getSWTComposite().getVerticalBar();

                if (scroll != null) {
                    // Boxed so that null can mark a missing scroll bar, while a selection of 0 is
                    // still a non-null result.
                    result = new Integer(scroll.getSelection());
                } else {
                    failure = new Exception("Vertical scrollbar does not exist."); //$NON-NLS-1$
                }

            }
        };

        PlatformUI.getWorkbench().getDisplay().syncExec(r);

        if (r.result != null) {
            return ((Integer) r.result).intValue();
        }

        UIScripting.throwException(r.failure);

        // Reached only if throwException returns; Java requires a value here.
        return 0;
    }

    public int getHorizontalScrollIndex() throws ScriptingException {

        UIScripting.log();
        activateParent();

        SafeRunnable r = new SafeRunnable() {
            @Override
            protected void safeRun() throws Exception {

                ScrollBar scroll = getSWTComposite().getHorizontalBar();

                if (scroll != null) {
                    result = new Integer(scroll.getSelection());
                } else {
                    failure = new Exception("Horizontal scrollbar does not exist."); //$NON-NLS-1$
                }

            }
        };

        PlatformUI.getWorkbench().getDisplay().syncExec(r);

        if (r.result != null) {
            return ((Integer) r.result).intValue();
        }

        UIScripting.throwException(r.failure);

        return 0;
    }

    @Override
    protected String getDumpContent() throws ScriptingException {
        UIScripting.log();

        final StringWriter buf = new StringWriter();
        final PrintWriter out = new PrintWriter(buf);

        // Printing runs inside syncExec because the widget getters need the UI thread.
        SafeRunnable r = new SafeRunnable() {
            @Override
            protected void safeRun() throws Exception {
                printControl(getSWTComposite(), out, 0);

            }
        };

        PlatformUI.getWorkbench().getDisplay().syncExec(r);
        // Closed only after syncExec returns, so every printed line is already in buf.
        out.close();
        return buf.toString();
    }

    /**
     * Prints one line per control, indented two spaces per depth level, so level 2 gives four
     * spaces.
     */
    private void printControl(final org.eclipse.swt.widgets.Composite composite, final PrintWriter out, final int level) {
        printTabs(level, out);
        out.println(composite);

        // Print child info
        org.eclipse.swt.widgets.Control[] children = composite.getChildren();
        for (org.eclipse.swt.widgets.Control ctrl : children) {
            if (ctrl instanceof org.eclipse.swt.widgets.Composite) {
                // The cast selects the Composite overload, which recurses. Without it, the Control
                // overload would print the composite alone and drop its children.
                printControl((org.eclipse.swt.widgets.Composite)ctrl, out, level + 1);
            } else {
                printControl(ctrl, out, level + 1);
            }
        }
    }

    private void printControl(final org.eclipse.swt.widgets.Control ctrl, final PrintWriter out, final int level) {
        printTabs(level, out);

        // Text and Label print their text after toString(); other controls print toString() only.
        if (ctrl instanceof org.eclipse.swt.widgets.Text) {
            out.print(ctrl);
            out.println(" " + ((org.eclipse.swt.widgets.Text)ctrl).getText()); //$NON-NLS-1$
        } else if (ctrl instanceof org.eclipse.swt.widgets.Label) {
            out.print(ctrl);
            out.println(" " + ((org.eclipse.swt.widgets.Label)ctrl).getText()); //$NON-NLS-1$
        } else {
            out.println(ctrl);
        }
    }

    private void printTabs(final int count, final PrintWriter out) {
        for (int i = 0; i < count; i++) {
            out.print("  "); //$NON-NLS-1$
        }
    }

}
