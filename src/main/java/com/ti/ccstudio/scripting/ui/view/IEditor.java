/*
 * A script handle to an open editor, which can only be activated.
 */
package com.ti.ccstudio.scripting.ui.view;

import com.ti.ccstudio.scripting.ui.IActivatable;

public interface IEditor extends IActivatable {
}
