package com.ti.ccstudio.scripting.ui.control;

import com.ti.ccstudio.scripting.environment.ScriptingException;

/**
 * Items are addressed by their text here, never by index, in selection as well as in both getters.
 */
public interface IList extends IControl {
    /**
     * Select an item in a list that has the specified text.
     * 
     * @param text string
     * @throws ScriptingException
     */
    public void selectItem(String text) throws ScriptingException;

    /**
     * @return a list of the selected items' text
     * @throws ScriptingException
     */
    public String[] getSelection() throws ScriptingException;

    /**
     * @return a list of the items' text
     * @throws ScriptingException
     */
    public String[] getItems() throws ScriptingException;
}
