/*
 * Finds the first child control of the requested script type whose text matches the wanted text,
 * polling through Waiter. Each poll restarts from the first child and leaves the widget, or null,
 * in result.
 */
package com.ti.ccstudio.scripting.ui.control.impl;

import com.ti.ccstudio.scripting.ui.internal.SWTControlFactory;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.StringUtils;
import com.ti.ccstudio.scripting.ui.internal.Waiter;

class ControlByTextSearch extends SafeRunnable {
    final Composite composite;
    private final Class type;
    private final String text;
    private final boolean wait;
    
    ControlByTextSearch(final Composite composite, final Class type, final String text, final boolean wait) {
        super();
        this.composite = composite;
        this.type = type;
        this.text = text;
        this.wait = wait;
    }
    
    @Override
    protected void safeRun() throws Exception {
        Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition() {
            @Override
            public boolean check() throws Exception {
                org.eclipse.swt.widgets.Control c = null;
                String s = null;
                do {
                    // Passing the previous widget continues after it. When the children run out, c
                    // is null; getControlText then returns an empty string, so replace still works
                    // and the loop ends on the null check.
                    c = composite.findChildControl(composite.getSWTComposite(), SWTControlFactory.convertScriptControlToSWTControl(type), c);
                    s = Composite.getControlText(c);
                    // Only the widget's text loses its '&' mnemonic markers; the wanted text is
                    // compared as given.
                    s = s.replace("&", "");
                } while (c != null && !StringUtils.match(s, text));
                result = c;
                // Without waiting, one pass is final even if nothing matched; with waiting, false
                // makes Waiter poll again until timeout.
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
