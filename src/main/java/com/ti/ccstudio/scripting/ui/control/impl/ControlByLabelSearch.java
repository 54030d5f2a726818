/*
 * Finds the control that follows a given label, polling through Waiter. Each pass scans the
 * composite's Label children in search order and compares their text with the wanted label, with
 * '&' mnemonic markers removed from both. At the first matching label it asks
 * findNextTabOrderControl for the next control of the requested script type in tab order, and
 * stores that widget, or null, in result.
 */
package com.ti.ccstudio.scripting.ui.control.impl;

import com.ti.ccstudio.scripting.ui.internal.SWTControlFactory;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.StringUtils;
import com.ti.ccstudio.scripting.ui.internal.Waiter;

import java.util.HashSet;
import java.util.Set;

class ControlByLabelSearch extends SafeRunnable {
    final Composite composite;
    private final String label;
    private final Class type;
    private final boolean wait;
    
    ControlByLabelSearch(final Composite composite, final String label, final Class type, final boolean wait) {
        super();
        this.composite = composite;
        this.label = label;
        this.type = type;
        this.wait = wait;
    }
    
    @Override
    protected void safeRun() throws Exception {
        Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
            @Override
            public boolean check() throws Exception {
                org.eclipse.swt.widgets.Control c = null;
                while (true) {
                    Set<Class<?>> types = new HashSet<Class<?>>();
                    types.add(org.eclipse.swt.widgets.Label.class);
                    // The previous hit is passed back in so the scan resumes after it; a null
                    // return ends the scan with no label found.
                    c = composite.findChildControl(composite.getSWTComposite(), types, c);
                    if (c == null) {
                        break;
                    }
                    String txt = Composite.getControlText(c);
                    if (StringUtils.match(txt.replaceAll("&", ""), label.replaceAll("&", ""))) {
                        c = composite.findNextTabOrderControl(SWTControlFactory.convertScriptControlToSWTControl(type), c);
                        // The scan stops at the first matching label even if no suitable control
                        // follows it, leaving a null result for this pass.
                        break;
                    }
                }
                result = c;
                // With wait false, one pass ends the search whatever it found; otherwise a null
                // result keeps Waiter polling until timeout.
                if (!wait) {
                    return true;
                }
                if (result != null) {
                    return true;
                }
                return false;
            }
        });
    }
}
