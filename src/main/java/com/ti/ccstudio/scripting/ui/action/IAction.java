package com.ti.ccstudio.scripting.ui.action;

import com.ti.ccstudio.scripting.environment.ScriptingException;

public interface IAction {
    /**
     * Run the action.
     * 
     * @throws ScriptingException
     */
    public void run() throws ScriptingException;

    public boolean isEnabled() throws ScriptingException;

    public boolean isChecked() throws ScriptingException;

    /**
     * Waits &amp; blocks until the action is enabled/disabled
     * 
     * @param enable
     * @throws ScriptingException
     */
    public void waitUntilEnabled(boolean enable) throws ScriptingException;

    /**
     * Waits &amp; blocks until the action is checked/unchecked
     * 
     * @param check
     * @throws ScriptingException
     */
    public void waitUntilChecked(boolean check) throws ScriptingException;
}
