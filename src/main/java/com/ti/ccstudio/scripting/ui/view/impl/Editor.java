package com.ti.ccstudio.scripting.ui.view.impl;

import com.ti.ccstudio.scripting.ui.view.IEditor;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * An editor part of a workbench page; it is activated as a view is.
 */
public class Editor extends View implements IEditor {

	public Editor(IWorkbenchPage page, IEditorPart part) {
		super(page, part);
	}
}
