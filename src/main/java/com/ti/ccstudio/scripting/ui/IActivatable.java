package com.ti.ccstudio.scripting.ui;

import com.ti.ccstudio.scripting.environment.ScriptingException;

public interface IActivatable {
    /**
     * Bring the object to the front so that the user could reach it.
     * 
     * @throws ScriptingException
     */
    public void activate() throws ScriptingException;
}
