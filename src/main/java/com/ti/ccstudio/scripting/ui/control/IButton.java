/*
 * A scripting control that adds one operation, a click, which can fail with ScriptingException.
 */
package com.ti.ccstudio.scripting.ui.control;

import com.ti.ccstudio.scripting.environment.ScriptingException;

public interface IButton extends IControl {
    /**
     * Click the button.
     * 
     * @throws ScriptingException
     */
    public void click() throws ScriptingException;
}
