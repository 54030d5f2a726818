package com.ti.ccstudio.scripting.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Sends events to widgets as the user would; called on the UI thread.
 */
public final class CommandExecutor {
	public static void executeSelectCommand(Widget widget) {
		executeSelectCommand(widget, SWT.NONE);
	}

	/**
	 * Selects the widget: a CHECK or RADIO item or button changes its selection
	 * first, as a click does.
	 */
	public static void executeSelectCommand(Widget widget, int detail) {
		if ((widget.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			boolean radio = (widget.getStyle() & SWT.RADIO) != 0;
			if (widget instanceof Button)
				((Button) widget).setSelection(radio || !((Button) widget).getSelection());
			else if (widget instanceof MenuItem)
				((MenuItem) widget).setSelection(radio || !((MenuItem) widget).getSelection());
			else if (widget instanceof ToolItem)
				((ToolItem) widget).setSelection(radio || !((ToolItem) widget).getSelection());
		}
		Event event = new Event();
		event.detail = detail;
		widget.notifyListeners(SWT.Selection, event);
	}

	public static void executeEventCommand(Widget widget, Event event) {
		widget.notifyListeners(event.type, event);
	}
}
