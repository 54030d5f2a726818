package com.ti.ccstudio.scripting.environment;

/**
 * An error met by a scripting API call.
 */
public class ScriptingException extends Exception {
    private static final long serialVersionUID = 1L;

    public ScriptingException(String message) {
        super(message);
    }

    public ScriptingException(String message, Throwable cause) {
        super(message, cause);
    }
}
