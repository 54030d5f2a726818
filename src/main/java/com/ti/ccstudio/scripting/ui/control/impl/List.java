/*
 * Scripting wrapper for an SWT list widget that selects items by pattern and reads the items and
 * the selection. Each method first activates the owning part, then does its widget work in a
 * SafeRunnable on the UI thread with syncExec, and rethrows any recorded failure to the script.
 */
package com.ti.ccstudio.scripting.ui.control.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.IActivatable;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.control.IList;
import com.ti.ccstudio.scripting.ui.internal.CommandExecutor;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.StringUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;

public class List
  extends Control
  implements IList
{
  public List(org.eclipse.swt.widgets.List list, IActivatable parent)
  {
    super(list, parent);
  }
  
  private org.eclipse.swt.widgets.List getSWTList()
  {
    // The cast holds as long as the wrapped widget is still the list passed to the constructor.
    return (org.eclipse.swt.widgets.List)getSWTControl();
  }
  
  public void selectItem(final String item)
    throws ScriptingException
  {
    UIScripting.log();
    
    activateParent();
    
    SafeRunnable r = new SafeRunnable()
    {
      protected void safeRun()
        throws Exception
      {
        org.eclipse.swt.widgets.List list = List.this.getSWTList();
        String[] items = list.getItems();
        boolean found = false;
        for (int i = 0; i < items.length; i++) {
          // Selects the first item that StringUtils.match accepts; later matches are ignored.
          if (StringUtils.match(items[i], item))
          {
            found = true;
            list.setSelection(i);
            
            // SWT's setSelection does not notify listeners, so a Selection event is sent
            // explicitly to make the application react as it would to a user click.
            Event event = new Event();
            event.type = SWT.Selection;
            
            event.display = PlatformUI.getWorkbench().getDisplay();
            
            CommandExecutor.executeEventCommand(list, event);
            
            break;
          }
        }
        if (!found) {
          // Recorded as the failure so that the calling thread rethrows it after syncExec returns.
          this.failure = new Exception("Invalid selection: " + item);
        }
      }
    };
    PlatformUI.getWorkbench().getDisplay().syncExec(r);
    if (r.failure != null) {
      UIScripting.throwException(r.failure);
    }
  }
  
  public String[] getSelection()
    throws ScriptingException
  {
    UIScripting.log();
    
    activateParent();
    
    SafeRunnable r = new SafeRunnable()
    {
      protected void safeRun()
        throws Exception
      {
        org.eclipse.swt.widgets.List list = List.this.getSWTList();
        // Returns the selected item strings, or an empty array when nothing is selected.
        this.result = list.getSelection();
      }
    };
    PlatformUI.getWorkbench().getDisplay().syncExec(r);
    if (r.failure != null) {
      UIScripting.throwException(r.failure);
    }
    return (String[])r.result;
  }
  
  public String[] getItems()
    throws ScriptingException
  {
    UIScripting.log();
    
    activateParent();
    
    SafeRunnable r = new SafeRunnable()
    {
      protected void safeRun()
        throws Exception
      {
        org.eclipse.swt.widgets.List list = List.this.getSWTList();
        this.result = list.getItems();
      }
    };
    PlatformUI.getWorkbench().getDisplay().syncExec(r);
    if (r.failure != null) {
      UIScripting.throwException(r.failure);
    }
    return (String[])r.result;
  }
}
