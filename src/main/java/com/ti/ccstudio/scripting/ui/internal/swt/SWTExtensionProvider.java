package com.ti.ccstudio.scripting.ui.internal.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;

public final class SWTExtensionProvider {
	private static final MenuExtension MENU_EXTENSION = new MenuExtension();

	public static MenuExtension getMenuExtension() {
		return MENU_EXTENSION;
	}

	/**
	 * Opens and closes menus as showing them would, so that menus filled on
	 * demand (a JFace MenuManager's) hold their items. A null menu is ignored.
	 */
	public static class MenuExtension {
		public void forceMenuOpen(Menu menu) {
			notify(menu, SWT.Show);
		}

		public void forceMenuClose(Menu menu) {
			notify(menu, SWT.Hide);
		}

		private static void notify(Menu menu, int type) {
			if (menu != null)
				menu.notifyListeners(type, new Event());
		}
	}
}
