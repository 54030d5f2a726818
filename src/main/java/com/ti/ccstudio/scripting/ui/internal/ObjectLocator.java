package com.ti.ccstudio.scripting.ui.internal;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.internal.swt.SWTExtensionProvider;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public final class ObjectLocator {
	/** Stands for a "/" inside a segment of a menu path. */
	public static final String FORWARD_SLASH = "<fs>";

	/**
	 * Finds the item of the window's menu bar at the path, e.g.
	 * "Edit/Find&lt;fs&gt;Replace...". Mnemonics and accelerators are not part of
	 * an item's text.
	 */
	public static MenuItem locateWorkbenchMenuItem(final IWorkbenchWindow window, final String path)
			throws ScriptingException {
		SafeRunnable r = new SafeRunnable() {
			@Override
			protected void safeRun() throws Exception {
				Menu menu = window.getShell().getMenuBar();
				for (String segment : path.split("/")) {
					MenuItem found = null;
					SWTExtensionProvider.getMenuExtension().forceMenuOpen(menu);
					for (MenuItem item : menu == null ? new MenuItem[0] : menu.getItems()) {
						String text = item.getText().replace("&", "");
						if (text.indexOf('\t') >= 0)
							text = text.substring(0, text.indexOf('\t'));
						if (StringUtils.match(text, segment.replace(FORWARD_SLASH, "/"))) {
							found = item;
							break;
						}
					}
					if (found == null)
						UIScripting.throwException("Menu item not found:", path);
					result = found;
					menu = found.getMenu();
				}
			}
		};
		PlatformUI.getWorkbench().getDisplay().syncExec(r);
		if (r.failure != null)
			UIScripting.throwException(r.failure);
		return (MenuItem) r.result;
	}
}
