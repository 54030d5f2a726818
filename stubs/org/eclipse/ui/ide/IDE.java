/* Stand-in for the Eclipse workbench (org.eclipse.ui), which runs only inside the Eclipse platform: only the members this project calls. */
package org.eclipse.ui.ide;

import java.net.URI;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.internal.WorkbenchPage;

public final class IDE {
	private IDE() {
	}

	/** Opens a read-only text editor of the file; a missing file is a PartInitException. */
	public static IEditorPart openEditor(IWorkbenchPage page, URI uri, String editorId, boolean activate)
			throws PartInitException {
		return ((WorkbenchPage) page).openEditor(uri, editorId, activate);
	}
}
