package com.ti.ccstudio.scripting.ui.control;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.action.IMenuAction;

import org.eclipse.swt.widgets.Event;

/**
 * Base of the scripting control wrappers. IComposite and IList extend it, and every IComposite
 * finder returns a subtype of it. Every call can throw ScriptingException.
 */
public interface IControl {
    /**
     * Get the control's label.
     * 
     * @return a string
     * @throws ScriptingException
     */
    public String getText() throws ScriptingException;

    /**
     * Check enabled state.
     * 
     * @return true for enabled or false
     * @throws ScriptingException
     */
    public boolean isEnabled() throws ScriptingException;

    /**
     * check visibility state
     * 
     * @return true if visible
     * @throws ScriptingException
     */
    public boolean isVisible() throws ScriptingException;

    /**
     * Get an action object for a context menu
     * 
     * @param menuPath Path delimeter is "/". Example: "Project/Properties".
     * @return IAction for a context menu
     * @throws ScriptingException
     */
    public IMenuAction getContextMenuAction(String menuPath)
            throws ScriptingException;

    /**
     * Dump the content represented by this control to the specified file.
     * 
     * @param fileName a string
     * @throws ScriptingException
     */
    public void dumpContentToFile(String fileName) throws ScriptingException;

    /**
     * Waits &amp; blocks until control is enabled/disabled
     * 
     * @param toBeEnabled
     * @throws ScriptingException
     */
    public void waitUntilEnabled(boolean toBeEnabled) throws ScriptingException;

    /**
     * Set focus to the control.
     * 
     * @throws ScriptingException
     */
    public void executeTraverseCommand() throws ScriptingException;

    /**
     * Send a key down event with the given modifier state and character.
     * 
     * @param stateMask
     * @param key
     * @throws ScriptingException
     */
    public void sendKeyDownEvent(int stateMask, char key)
            throws ScriptingException;

    /**
     * Send an event to the control.
     * 
     * @param event
     * @throws ScriptingException
     */
    public void sendEvent(Event event) throws ScriptingException;

    /**
     * The parent is returned as an IComposite, so a found control's surroundings can be searched
     * again with the IComposite finders.
     */
    public IComposite getParent() throws ScriptingException;
}
