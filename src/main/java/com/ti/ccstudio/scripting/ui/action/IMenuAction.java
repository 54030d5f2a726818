/*
 * A marker type that adds no members to IAction.
 */
package com.ti.ccstudio.scripting.ui.action;

public interface IMenuAction extends IAction {
}
