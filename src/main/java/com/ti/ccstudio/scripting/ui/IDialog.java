package com.ti.ccstudio.scripting.ui;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.control.IComposite;

public interface IDialog extends IComposite, IActivatable {
    /**
     * Waits until the dialog title has the text, or a time out occurs.
     * 
     * @param text the text, or a &lt;regexp&gt; pattern, of the title
     * @throws ScriptingException
     */
    public void waitUntilTitleHasText(String text) throws ScriptingException;

    /**
     * Waits until the dialog is closed, or a time out occurs.
     * 
     * @throws ScriptingException
     */
    public void waitUntilClosed() throws ScriptingException;

    /**
     * Presses the button of the name in this dialog.
     * 
     * @param name the name of the button
     * @throws ScriptingException if the button is not found
     */
    public void pressButton(String name) throws ScriptingException;
}
