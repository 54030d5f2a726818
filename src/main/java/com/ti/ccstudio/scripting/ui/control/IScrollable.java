package com.ti.ccstudio.scripting.ui.control;

import com.ti.ccstudio.scripting.environment.ScriptingException;

public interface IScrollable {
    /**
     * Scroll the horizontal scrollbar by a number of lines.
     * 
     * @param numOfLine negative to scroll left
     * @throws ScriptingException if there is no horizontal scrollbar
     */
    public void scrollHorizontally(int numOfLine) throws ScriptingException;

    /**
     * Scroll the vertical scrollbar by a number of lines.
     * 
     * @param numOfLine negative to scroll up
     * @throws ScriptingException if there is no vertical scrollbar
     */
    public void scrollVertically(int numOfLine) throws ScriptingException;
}
