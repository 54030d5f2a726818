/* Stand-in for the Eclipse workbench (org.eclipse.ui), which runs only inside the Eclipse platform: only the members this project calls. */
package org.eclipse.ui.internal;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

/** Each view and editor is a tab of the window's folder, titled by its part. */
public class WorkbenchPage implements IWorkbenchPage {
	private final CTabFolder folder;
	private final List<Part> views = new ArrayList<>();
	private final List<Part> editors = new ArrayList<>();
	private volatile String perspectiveId;

	WorkbenchPage(CTabFolder folder, String perspectiveId) {
		this.folder = folder;
		this.perspectiveId = perspectiveId;
	}

	void setPerspective(String id) {
		perspectiveId = id;
	}

	@Override
	public IViewPart showView(String viewId, String secondaryId, int mode) throws PartInitException {
		if (viewId.isEmpty())
			throw new PartInitException("Could not create view: empty id");
		String id = secondaryId == null ? viewId : viewId + ":" + secondaryId;
		Part view = null;
		for (Part open : views) {
			if (open.getId().equals(id))
				view = open;
		}
		if (view == null) {
			view = new Part(folder, id, id, new Composite(folder, SWT.NONE));
			views.add(view);
		}
		// Any mode but VIEW_CREATE activates the view here, VIEW_VISIBLE included, whereas in
		// Eclipse that mode only makes the view visible.
		if (mode != VIEW_CREATE)
			activate(view);
		return view;
	}

	/** Opens a read-only text editor titled by the file's name; a missing file is a PartInitException. */
	public IEditorPart openEditor(URI uri, String editorId, boolean activate) throws PartInitException {
		Path path = Path.of(uri);
		String contents;
		try {
			contents = Files.readString(path);
		} catch (IOException e) {
			throw new PartInitException("Could not open " + path + ": " + e);
		}
		Text text = new Text(folder, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setText(contents);
		Part editor = new Part(folder, editorId, path.getFileName().toString(), text);
		editors.add(editor);
		if (activate)
			activate(editor);
		return editor;
	}

	@Override
	public IViewReference[] getViewReferences() {
		return views.toArray(new IViewReference[0]);
	}

	@Override
	public IEditorReference[] getEditorReferences() {
		return editors.toArray(new IEditorReference[0]);
	}

	@Override
	public boolean closeEditor(IEditorPart editor, boolean save) {
		// The save flag is ignored here, whereas Eclipse saves a dirty editor first when it is
		// true.
		if (!editors.remove(editor))
			return false;
		((Part) editor).dispose();
		return true;
	}

	@Override
	public boolean closeAllEditors(boolean save) {
		for (Part editor : new ArrayList<>(editors))
			closeEditor(editor, save);
		// This always returns true, whereas Eclipse returns false if closing is cancelled.
		return true;
	}

	@Override
	public IPerspectiveDescriptor getPerspective() {
		String id = perspectiveId;
		return () -> id;
	}

	@Override
	public void activate(IWorkbenchPart part) {
		folder.setSelection(((Part) part).item);
	}
}
