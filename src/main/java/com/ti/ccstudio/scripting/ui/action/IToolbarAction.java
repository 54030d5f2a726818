/*
 * A marker type that adds no members to IAction; ToolbarAction implements it.
 */
package com.ti.ccstudio.scripting.ui.action;

public interface IToolbarAction extends IAction {
}
