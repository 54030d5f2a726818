package com.ti.ccstudio.scripting.ui.service;

/**
 * A service that a plug-in contributes (META-INF/services), found by its
 * unique id.
 */
public interface IService {
    /**
     * WorkbenchWindow.getService compares this id with equals, so it must match exactly.
     */
    public String getId();
}
