package com.ti.ccstudio.scripting.ui.control;

import com.ti.ccstudio.scripting.environment.ScriptingException;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * Each finder is generic in the wrapper type T, so classType picks both the search filter and the
 * return type. Callers need no cast. Finders without an index return the first match in
 * depth-first order; findControlSkip reaches later ones with a zero-based index. There are two
 * label mechanisms: the deprecated findControlByLabel and findControlByLabel2. Keep new callers on
 * findControlByLabel2, and on findControlAfter2 rather than findControlAfter. The two-argument
 * overloads of the label and text finders take no exactMatching flag.
 */
public interface IComposite extends IControl, IScrollable {

    /**
     * Find a control from this composite with specified class type.
     * waitUntilEnabled() will be executed before finding the control. Class
     * hierarchy will be checked in a depth-first manner.
     * 
     * @param classType a SWT class type (e.g. Button, Text)
     * @return A control found.
     * @throws ScriptingException
     */
    public <T extends IControl> T findControl(Class<T> classType)
            throws ScriptingException;

    /**
     * Find a control with specified class type. waitUntilEnabled() will be
     * executed before return the control. Whether to check the class hierarchy
     * or not is determined by the boolean parameter <i>strictCheck</i>.
     * 
     * @param classType a SWT class type (e.g. Button, Text)
     * @param strictCheck If <b>true</b>, will test the control class type
     *            strictly. The class hierarchy as well as <i>index</i> will be
     *            ignored. Otherwise, a broader search will be perform &
     *            according to the following:<br>
     *            <i>if <b>true</b></i> - find the control using the following
     *            test: {@link Class#isAssignableFrom(Class)}<br>
     *            <i>if <b>false</b></i> - find the control using the following
     *            test: {@link Class#isInstance(Object)}<br>
     * @return A control which exactly matches the desired class type.
     * @throws ScriptingException
     */
    public <T extends IControl> T findControl(Class<T> classType,
            boolean strictCheck) throws ScriptingException;

    /**
     * Find a control with specified class and index. waitUntilEnabled() will be
     * executed before return the control. Class hierarchy will be checked in a
     * depth-first manner.
     * 
     * @param classType a SWT class type
     * @param index an integer index of this control in a group of controls of
     *            the same type in this composite, between 0 and the number of
     *            controls in this composite minus 1
     * @return A control which exactly matches the desired class type.
     * @throws ScriptingException
     */
    public <T extends IControl> T findControlSkip(Class<T> classType, int index)
            throws ScriptingException;

    /**
     * Find a control with a label.
     * 
     * @param knownLabel the text of the control we wish to find
     * @return IControl the control found
     * @throws ScriptingException
     * @deprecated
     */
    @Deprecated
    public <T extends IControl> T findControlByLabel(Class<T> classType,
            String knownLabel) throws ScriptingException;

    /**
     * Find a control with a label (use new label finding mechanism).
     * 
     * @param knownLabel the text of the control we wish to find
     * @return IControl the control found
     * @throws ScriptingException
     */
    public <T extends IControl> T findControlByLabel2(Class<T> classType,
            String knownLabel) throws ScriptingException;

    /**
     * Find a control with specified class type and known label. index:0 will be
     * returned.
     * 
     * @param classType should be subclass of IControl.
     * @param knownLabel the text of the control we wish to find
     * @return IControl the control found
     * @throws ScriptingException
     */
    public <T extends IControl> T findControlByText(Class<T> classType,
            String knownLabel) throws ScriptingException;

    /**
     * Find a control with a label with the option of matching exactly using the
     * mechanism that is used by findControlByLabel (i.e. not
     * findControlByLabel2).
     * 
     * @param knownLabel the text of the control we wish to find
     * @return IControl the control found
     * @throws ScriptingException
     * @deprecated
     */
    @Deprecated
    public <T extends IControl> T findControlByLabel(Class<T> classType,
            String knownLabel, boolean exactMatching)
            throws ScriptingException;

    /**
     * Find a control with a label with the option of matching exactly using the
     * mechanism that is used by findControlByLabel2 (i.e. not
     * findControlByLabel).
     * 
     * @param knownLabel the text of the control we wish to find
     * @return IControl the control found
     * @throws ScriptingException
     */
    public <T extends IControl> T findControlByLabel2(Class<T> classType,
            String knownLabel, boolean exactMatching) throws ScriptingException;

    /**
     * Find a control with specified class type. Control must start with the
     * knownLabel. If exactMatching is true, index:0 will be returned.
     * 
     * @param classType should be subclass of IControl.
     * @param knownLabel the text of the control we wish to find
     * @return IControl the control found
     * @throws ScriptingException
     */
    public <T extends IControl> T findControlByText(Class<T> classType,
            String knownLabel, boolean exactMatching) throws ScriptingException;

    /**
     * Find the focus control
     * 
     * @param defaultComposite
     * @return a control
     * @throws ScriptingException
     */
    public <T extends IControl> T findFocusControl(Composite defaultComposite)
            throws ScriptingException;

    /**
     * Find a control above <tt>point</tt>.
     * 
     * @param parentComposite
     * @param point
     * @throws ScriptingException
     */
    public <T extends IControl> T findControlAt(Composite parentComposite,
            Point point) throws ScriptingException;

    /**
     * @deprecated Use findControlAfter2 instead.
     * @param classType
     * @param baseControl
     * @throws ScriptingException
     */
    @Deprecated
    public <T extends IControl> T findControlAfter(Class<T> classType,
            IControl baseControl) throws ScriptingException;

    /**
     * Find a control specified by its classType and after baseControl in the
     * widget parent tree. Among the correct candidates, the closest one will be
     * returned.
     * 
     * @param classType
     * @param baseControl
     * @throws ScriptingException
     */
    public <T extends IControl> T findControlAfter2(Class<T> classType,
            IControl baseControl) throws ScriptingException;
}
