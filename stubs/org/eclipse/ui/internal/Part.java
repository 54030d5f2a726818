/* Stand-in for the Eclipse workbench (org.eclipse.ui), which runs only inside the Eclipse platform: only the members this project calls. */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;

/** A view or editor: a tab of the page's folder; it is its own reference. */
class Part implements IViewPart, IEditorPart, IViewReference, IEditorReference {
	private final String id;
	private final String title;
	final CTabItem item;

	Part(CTabFolder folder, String id, String title, Control control) {
		this.id = id;
		this.title = title;
		item = new CTabItem(folder, SWT.NONE);
		item.setText(title);
		item.setControl(control);
	}

	void dispose() {
		item.getControl().dispose();
		item.dispose();
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public IViewPart getView(boolean restore) {
		return this;
	}

	@Override
	public IEditorPart getEditor(boolean restore) {
		return this;
	}
}
