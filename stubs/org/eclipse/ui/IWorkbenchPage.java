/* Stand-in for the Eclipse workbench (org.eclipse.ui), which runs only inside the Eclipse platform: only the members this project calls. */
package org.eclipse.ui;

public interface IWorkbenchPage {
	int VIEW_ACTIVATE = 1;
	int VIEW_VISIBLE = 2;
	int VIEW_CREATE = 3;

	IViewPart showView(String viewId, String secondaryId, int mode) throws PartInitException;

	IViewReference[] getViewReferences();

	IEditorReference[] getEditorReferences();

	boolean closeEditor(IEditorPart editor, boolean save);

	boolean closeAllEditors(boolean save);

	IPerspectiveDescriptor getPerspective();

	void activate(IWorkbenchPart part);
}
