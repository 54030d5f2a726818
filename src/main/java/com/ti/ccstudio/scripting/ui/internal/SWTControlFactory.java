/*
 * Two static lookups link scripting types to SWT. One maps a scripting interface to the set of SWT
 * classes to search for. The other wraps a found SWT control in the matching scripting class,
 * falling back to a plain Control.
 */
package com.ti.ccstudio.scripting.ui.internal;

import com.ti.ccstudio.scripting.ui.IActivatable;
import com.ti.ccstudio.scripting.ui.control.IButton;
import com.ti.ccstudio.scripting.ui.control.IComposite;
import com.ti.ccstudio.scripting.ui.control.IControl;
import com.ti.ccstudio.scripting.ui.control.IList;
import com.ti.ccstudio.scripting.ui.control.impl.Button;
import com.ti.ccstudio.scripting.ui.control.impl.Composite;
import com.ti.ccstudio.scripting.ui.control.impl.Control;
import com.ti.ccstudio.scripting.ui.control.impl.List;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps the scripting control types to the SWT controls they stand for.
 */
public final class SWTControlFactory {
	/**
	 * Only these four scripting types are known. Map.of makes the map immutable, and its
	 * containsKey throws NullPointerException for a null type.
	 */
	private static final Map<Class<?>, Class<?>> SWT_TYPES = Map.of(
			IControl.class, org.eclipse.swt.widgets.Control.class,
			IComposite.class, org.eclipse.swt.widgets.Composite.class,
			IList.class, org.eclipse.swt.widgets.List.class,
			IButton.class, org.eclipse.swt.widgets.Button.class);

	public static Set<Class<?>> convertScriptControlToSWTControl(Class<?> type) {
		Set<Class<?>> types = new HashSet<Class<?>>();
		if (SWT_TYPES.containsKey(type))
			types.add(SWT_TYPES.get(type));
		// A new mutable set is returned on each call, holding one class or none; an unlisted type
		// gives an empty set.
		return types;
	}

	public static IControl createScriptingControl(org.eclipse.swt.widgets.Control control, IActivatable activatable) {
		// A null control gives null rather than a wrapper.
		if (control == null)
			return null;
		if (control instanceof org.eclipse.swt.widgets.Button)
			return new Button((org.eclipse.swt.widgets.Button) control, activatable);
		if (control instanceof org.eclipse.swt.widgets.List)
			return new List((org.eclipse.swt.widgets.List) control, activatable);
		if (control instanceof org.eclipse.swt.widgets.Composite)
			return new Composite((org.eclipse.swt.widgets.Composite) control, activatable);
		// Any other SWT control, an SWT Label for example, gets the plain Control wrapper.
		return new Control(control, activatable);
	}
}
