/*
 * Wraps an SWT widget for scripting so that script threads can query and drive it, sending each
 * widget access through the workbench display's UI thread. Queries such as isEnabled, isVisible,
 * getText and getParent put their work in a SafeRunnable, run it with syncExec, and read its
 * result field afterwards; isEnabled and isVisible also rethrow its failure. Event senders instead
 * post the work with asyncExec and wait on a local lock until the UI thread starts it. The wrapped
 * widget and the optional IActivatable owner are the only state; activateParent lets subclasses
 * bring that owner forward before acting.
 */
package com.ti.ccstudio.scripting.ui.control.impl;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.IActivatable;
import com.ti.ccstudio.scripting.ui.UIScripting;
import com.ti.ccstudio.scripting.ui.action.IMenuAction;
import com.ti.ccstudio.scripting.ui.control.IComposite;
import com.ti.ccstudio.scripting.ui.control.IControl;
import com.ti.ccstudio.scripting.ui.internal.CommandExecutor;
import com.ti.ccstudio.scripting.ui.internal.FileUtils;
import com.ti.ccstudio.scripting.ui.internal.SafeRunnable;
import com.ti.ccstudio.scripting.ui.internal.Waiter;

import java.io.IOException;
import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;

public class Control
  implements IControl
{
  /**
   * The wrapped widget. Equality, hashing and every query go through it, and subclasses may
   * replace it with setSWTControl.
   */
  private org.eclipse.swt.widgets.Control fControl;
  /**
   * Owner to activate before interacting; may be null, in which case activateParent does nothing.
   */
  protected IActivatable fActivatable;
  protected boolean fCustom;
  
  public Control(org.eclipse.swt.widgets.Control control, IActivatable parent)
  {
    this.fControl = control;
    this.fActivatable = parent;
  }
  
  public boolean equals(Object other)
  {
    // Equal when the other object is this wrapper, another wrapper around an equal widget, or the
    // raw widget itself; for example, a wrapper around widget w equals w. A wrapper with no widget
    // equals only itself.
    return this == other || (this.fControl != null && this.fControl.equals(other instanceof Control ? ((Control)other).fControl : other));
  }
  
  public int hashCode()
  {
    // Hashes the wrapped widget so that wrappers equal under equals share a hash; no widget gives
    // 0.
    return this.fControl == null ? 0 : this.fControl.hashCode();
  }
  
  protected void setCustom(boolean custom)
  {
    this.fCustom = custom;
  }
  
  public boolean isCustom()
  {
    return this.fCustom;
  }
  
  public boolean isEnabled()
    throws ScriptingException
  {
    UIScripting.log();
    
    SafeRunnable r = new SafeRunnable()
    {
      protected void safeRun()
        throws Exception
      {
        // Runs on the UI thread because SWT widgets can only be read there; a missing widget
        // reports false instead of failing.
        if (Control.this.getSWTControl() != null) {
          this.result = Boolean.valueOf(Control.this.getSWTControl().isEnabled());
        } else {
          this.result = Boolean.valueOf(false);
        }
      }
    };
    Display display = PlatformUI.getWorkbench().getDisplay();
    display.syncExec(r);
    // A failure recorded by the runnable is rethrown here on the calling thread.
    if (r.failure != null) {
      UIScripting.throwException(r.failure);
    }
    return ((Boolean)r.result).booleanValue();
  }
  
  public boolean isVisible()
    throws ScriptingException
  {
    UIScripting.log();
    
    SafeRunnable r = new SafeRunnable()
    {
      protected void safeRun()
        throws Exception
      {
        // Same pattern as isEnabled: visibility is read on the UI thread, and false is returned
        // when there is no widget.
        if (Control.this.getSWTControl() != null) {
          this.result = Boolean.valueOf(Control.this.getSWTControl().isVisible());
        } else {
          this.result = Boolean.valueOf(false);
        }
      }
    };
    Display display = PlatformUI.getWorkbench().getDisplay();
    display.syncExec(r);
    if (r.failure != null) {
      UIScripting.throwException(r.failure);
    }
    return ((Boolean)r.result).booleanValue();
  }
  
  public org.eclipse.swt.widgets.Control getSWTControl()
  {
    return this.fControl;
  }
  
  protected void setSWTControl(org.eclipse.swt.widgets.Control c)
  {
    this.fControl = c;
  }
  
  public void dumpContentToFile(String filename)
    throws ScriptingException
  {
    UIScripting.log();
    try {
      FileUtils.writeContentsToFile(filename, getDumpContent());
    } catch (IOException ex) {
      UIScripting.throwException(ex);
    }
  }
  
  /**
   * Text written by dumpContentToFile; defaults to getText, and subclasses can override it to dump
   * other content.
   */
  protected String getDumpContent()
    throws ScriptingException
  {
    UIScripting.log();
    return getText();
  }
  
  public String getText()
    throws ScriptingException
  {
    UIScripting.log();
    return getControlText(getSWTControl());
  }
  
  /**
   * Reads a widget's text through a public no-argument getText found by reflection, so it works
   * for any widget class that declares one. Returns an empty string for a null widget. The search
   * runnables also use it to compare widget text.
   */
  protected static String getControlText(final org.eclipse.swt.widgets.Control control)
  {
    if (control == null) {
      return "";
    }
    SafeRunnable r = new SafeRunnable()
    {
      protected void safeRun()
        throws Exception
      {
        // Set before the lookup, so a disposed widget or a getText that does not return String
        // leaves an empty string rather than null.
        this.result = "";
        Method m = control.getClass().getMethod("getText");
        // Disposal is checked on the UI thread right before invoking, because SWT throws when a
        // disposed widget is read.
        if ((m != null) && (m.getReturnType().equals(String.class)) && (!control.isDisposed())) {
          this.result = m.invoke(control);
        }
      }
    };
    PlatformUI.getWorkbench().getDisplay().syncExec(r);
    return (String)r.result;
  }
  
  /**
   * Base controls have no context menu, so this signals an error on every call; subclasses with
   * menus override it.
   */
  public IMenuAction getContextMenuAction(String menuPathString)
    throws ScriptingException
  {
    UIScripting.log();
    UIScripting.throwException("The control doesn't have context menu.");
    return null;
  }
  
  public void waitUntilEnabled(final boolean enabled)
    throws ScriptingException
  {
    UIScripting.log();
    // The polling runs on the calling thread through r.run(), not through the display; each check
    // calls isEnabled, which does its own syncExec.
    SafeRunnable r = new SafeRunnable()
    {
      protected void safeRun()
        throws Exception
      {
        Waiter.waitUntilConditionOrTimeout(new Waiter.ICondition()
        {
          public boolean check()
            throws Exception
          {
            return Control.this.isEnabled() == enabled;
          }
          
          public void fail()
            throws ScriptingException
          {
            UIScripting.throwException("Wait condition time out.", "Control not enabled");
          }
        });
      }
    };
    r.run();
    if (r.failure != null) {
      UIScripting.throwException(r.failure);
    }
  }
  
  public void setActivatable(IActivatable c)
  {
    this.fActivatable = c;
  }
  
  protected void activateParent()
    throws ScriptingException
  {
    if (this.fActivatable != null) {
      this.fActivatable.activate();
    }
  }
  
  public void executeTraverseCommand()
    throws ScriptingException
  {
    UIScripting.log();
    
    // The caller takes the lock before posting the runnable, so the UI thread's notify cannot fire
    // before the wait starts and be lost. The UI thread notifies just before executing the
    // command. This method therefore returns once the command has started, or after five seconds,
    // not after it finishes.
    Object lock = new Object();
    synchronized (lock)
    {
      SafeRunnable r = new SafeRunnable()
      {
        protected void safeRun()
          throws Exception
        {
          Event event = new Event();
          // DefaultSelection is the SWT event type for default actions such as pressing Enter or
          // double-clicking.
          event.type = SWT.DefaultSelection;
          
          event.doit = true;
          synchronized (lock)
          {
            lock.notify();
          }
          CommandExecutor.executeEventCommand(Control.this.fControl, event);
        }
      };
      Display display = PlatformUI.getWorkbench().getDisplay();
      display.asyncExec(r);
      try
      {
        lock.wait(5000L);
      }
      catch (InterruptedException e)
      {
        
      }
    }
  }
  
  public void sendKeyDownEvent(int keycode, char character)
    throws ScriptingException
  {
    // Convenience overload with no modifier keys, state mask 0.
    sendKeyDownEvent(0, keycode, character);
  }
  
  /**
   * Posts a synthetic KeyDown with the given modifiers, key code and character; for example,
   * stateMask 0, keyCode SWT.CR and ch '\r' describe Enter. Uses the same lock handshake and
   * five-second bound as executeTraverseCommand.
   */
  public void sendKeyDownEvent(final int stateMask, final int keyCode, final char ch)
    throws ScriptingException
  {
    UIScripting.log();
    
    Object lock = new Object();
    synchronized (lock)
    {
      SafeRunnable r = new SafeRunnable()
      {
        protected void safeRun()
          throws Exception
        {
          Event event = new Event();
          event.type = SWT.KeyDown;
          
          event.doit = true;
          event.character = ch;
          event.keyCode = keyCode;
          event.stateMask = stateMask;
          synchronized (lock)
          {
            lock.notify();
          }
          CommandExecutor.executeEventCommand(Control.this.fControl, event);
        }
      };
      Display display = PlatformUI.getWorkbench().getDisplay();
      display.asyncExec(r);
      try
      {
        lock.wait(5000L);
      }
      catch (InterruptedException e)
      {
        
      }
    }
  }
  
  /**
   * Delivers an event built by the caller unchanged, with the same handshake and five-second
   * bound.
   */
  public void sendEvent(final Event event)
    throws ScriptingException
  {
    UIScripting.log();
    
    Object lock = new Object();
    synchronized (lock)
    {
      SafeRunnable r = new SafeRunnable()
      {
        protected void safeRun()
          throws Exception
        {
          synchronized (lock)
          {
            lock.notify();
          }
          CommandExecutor.executeEventCommand(Control.this.fControl, event);
        }
      };
      Display display = PlatformUI.getWorkbench().getDisplay();
      display.asyncExec(r);
      try
      {
        lock.wait(5000L);
      }
      catch (InterruptedException e)
      {
        
      }
    }
  }
  
  /**
   * Wraps the SWT parent in a new Composite with no activatable. Returns null when there is no
   * widget or it has no parent. Each call creates a new wrapper, but equals compares the
   * underlying widgets.
   */
  public IComposite getParent()
    throws ScriptingException
  {
    UIScripting.log();
    
    SafeRunnable r = new SafeRunnable()
    {
      protected void safeRun()
        throws Exception
      {
        if ((Control.this.fControl != null) && (Control.this.fControl.getParent() != null)) {
          this.result = new Composite(Control.this.fControl.getParent(), null);
        }
      }
    };
    Display display = PlatformUI.getWorkbench().getDisplay();
    display.syncExec(r);
    return (IComposite)r.result;
  }
}
