package com.ti.ccstudio.scripting.ui;

import com.ti.ccstudio.scripting.environment.ScriptingException;
import com.ti.ccstudio.scripting.ui.action.IMenuAction;
import com.ti.ccstudio.scripting.ui.action.IToolbarAction;
import com.ti.ccstudio.scripting.ui.service.IService;
import com.ti.ccstudio.scripting.ui.view.IEditor;
import com.ti.ccstudio.scripting.ui.view.IView;

/**
 * Scripting handle on a workbench window. Each menu-path constant below is a slash-separated path
 * from a top-level menu down to the item label. For example, "Run/Load/Reload Program" is three
 * levels deep. getMenuAction accepts these paths.
 */
public interface IWorkbenchWindow extends IActivatable {
    public static final String SEARCH_TB = "Search";
    public static final String FILE_OPEN_MM = "File/Open File...";
    public static final String FILE_NEW_PROJECT_MM = "File/New/Project...";
    /**
     * This holds the same path as FILE_NEW_CCS_PROJ_MM, so both constants reach the same menu
     * item. Editing one does not update the other.
     */
    public static final String FILE_NEW_MANAGED_BUILD_PROJ_MM = "File/New/CCS Project";
    public static final String FILE_NEW_CCS_PROJ_MM = "File/New/CCS Project";
    public static final String FILE_NEW_TARGET_CONFIG_MM =
            "File/New/Target Configuration File";
    public static final String FILE_NEW_OTHER_MM = "File/New/Other...";
    public static final String FILE_IMPORT_MM = "File/Import...";
    public static final String FILE_SAVE_MM = "File/Save";
    public static final String EDIT_CUT_MM = "Edit/Cut";
    public static final String EDIT_COPY_MM = "Edit/Copy";
    public static final String EDIT_PASTE_MM = "Edit/Paste";
    public static final String EDIT_DELETE_MM = "Edit/Delete";
    /**
     * The only slash splits this into two levels: "Edit", then a label that contains the <fs>
     * token.
     */
    public static final String EDIT_FIND_REPLACE_MM = "Edit/Find<fs>Replace...";
    public static final String NAVIGATE_GOTO_BACK_MM = "Navigate/Go To/Back";
    public static final String PROJECT_BUILDAUTOMATICALLY_MM =
            "Project/Build Automatically";
    public static final String RUN_TERMINATE_MM = "Run/Terminate";
    public static final String RUN_DEBUG_CONFIGURATIONS_MM =
            "Run/Debug Configurations...";
    public static final String RUN_DEBUG_MM = "Run/Debug";
    public static final String RUN_CONNECT_TARGET_MM = "Run/Connect Target";
    public static final String RUN_RELOAD_PROGRAM_MM = "Run/Load/Reload Program";
    public static final String RUN_LOAD_PROGRAM_MM = "Run/Load/Load Program...";
    public static final String RUN_LOAD_SYMBOLS_MM = "Run/Load/Load Symbols...";
    public static final String RUN_ADD_SYMBOLS_MM = "Run/Load/Add Symbols...";
    public static final String RUN_REMOVE_ALL_SYMBOLS_MM =
            "Run/Load/Remove All Symbols";
    /**
     * The constant name says halt, but the menu label it targets is "Suspend".
     */
    public static final String RUN_HALT_MM = "Run/Suspend";
    public static final String SEARCH_SEARCH_MM = "Search/Search...";
    public static final String TARGET_DEBUG_HISTORY_MM = "Target/Debug History";
    public static final String WINDOW_PREFERENCES_MM = "Window/Preferences";
    public static final String WINDOW_NEWWINDOW_MM = "Window/New Window";
    public static final String WINDOW_RESETPERSPECTIVE_MM =
            "Window/Perspective/Reset Perspective...";

    /**
     * Maximize or restore window size.
     * 
     * @param maximize <code>true</code> value will maximize the window.
     *            <code>false</code> will restore window size.
     * @throws ScriptingException
     */
    public void maximize(boolean maximize) throws ScriptingException;

    /**
     * Restore window size. This is a shortcut of maximize(false).
     * 
     * @throws ScriptingException
     */
    public void restoreSize() throws ScriptingException;

    /**
     * Closes the window
     * 
     * @throws ScriptingException
     */
    public void close() throws ScriptingException;

    /**
     * Close all visible editors
     * 
     * @throws ScriptingException
     */
    public void closeAllEditor() throws ScriptingException;

    /**
     * Closes the editor with the given title in this window.
     * 
     * @param title Title of the editor to close
     * @param save <code>true</code> will close the editor and save the
     *            changes. <code>false</code> will close the editor without
     *            saving the changes.
     * @throws ScriptingException
     */
    public void closeEditor(String title, boolean save) throws ScriptingException;

    /**
     * Finds an editor in this workbench window by title
     * 
     * @param title Title of the editor to find
     * @return Returns the editor instance
     * @throws ScriptingException
     */
    public IEditor findOpenEditor(String title) throws ScriptingException;

    /**
     * Create a new workbench window.
     * 
     * @return Return a new workbench window object.
     * @throws ScriptingException
     */
    public IWorkbenchWindow openNew() throws ScriptingException;

    /**
     * Open and show a view of the specified id
     * 
     * @param viewId Id of the view
     * @return Returns the view found
     * @throws ScriptingException
     */
    public IView openView(String viewId) throws ScriptingException;

    /**
     * Open and show a view of the specified id and secondary id
     * 
     * @param viewId Id of the view
     * @param secId Secondary id of the view
     * @param mode Show mode. Use one of the following IWorkbenchPage constants:
     *            VIEW_ACTIVATE, VIEW_VISIBLE or VIEW_CREATE
     * @return Returns the view found
     * @throws ScriptingException
     */
    public IView openView(String viewId, String secId, int mode)
            throws ScriptingException;

    /**
     * Open an editor for the specified file.
     * 
     * @param fileName
     * @param rebuildBTree
     * @return the newly opened editor object.
     * @throws ScriptingException
     */
    public IEditor openEditor(String fileName, boolean rebuildBTree)
            throws ScriptingException;

    /**
     * Get a Toolbar Action object contained in this window
     * 
     * @param title Toolbar title
     * @return Toolbar action object
     * @throws ScriptingException
     */
    public IToolbarAction getToolbarAction(String title)
            throws ScriptingException;

    /**
     * menuPath uses the same slash-separated form as the constants above, e.g. "Run/Load/Load
     * Program...".
     */
    public IMenuAction getMenuAction(String menuPath) throws ScriptingException;

    public IMenuAction getPreferenceActionForMac() throws ScriptingException;

    public IDialog waitUntilDialogOpens() throws ScriptingException;

    /**
     * Waits &amp; blocks until a dialog of the title is open; -or- exit the
     * function with error message if no dialog of that title is open within
     * TIME_OUT period.
     * 
     * @param title Title of the dialog
     * @return Return the dialog of the specific title
     * @throws ScriptingException If get to time out.
     */
    public IDialog waitUntilDialogOpens(String title) throws ScriptingException;

    /**
     * Waits &amp; blocks until a dialog of the title and title substring is
     * open; -or- exit the function with error message if no dialog of that
     * title is open within TIME_OUT period.
     * 
     * @param title Title of the dialog
     * @param subStringMatching if <code>false</code>, use exact match; if
     *            <code>true</code>, use substring match.
     * @return Return the dialog of the specific title and title substring.
     * @throws ScriptingException If get to time out.
     */
    public IDialog waitUntilDialogOpens(String title, boolean subStringMatching)
            throws ScriptingException;

    /**
     * Waits &amp; blocks until a shell of the title is open; -or- exit the
     * function with error message if no shell of that title is open within
     * TIME_OUT period.
     * 
     * @param title Title of the shell
     * @return Shell object with specified title.
     * @throws ScriptingException If get to time out.
     */
    public IDialog waitUntilShellOpens(String title) throws ScriptingException;

    /**
     * Get the top most dialog on the shell.
     * 
     * @throws ScriptingException
     */
    public IDialog getTopMostDialog() throws ScriptingException;

    /**
     * Waits until an editor with specified title can be found
     * 
     * @param title Title of the editor
     * @return Editor corresponding to the specified title
     * @throws ScriptingException
     */
    public IEditor waitUntilEditorOpens(String title) throws ScriptingException;

    /**
     * Waits until a view with specified title can be found
     * 
     * @param title Title of the view
     * @return View corresponding to the specified title
     * @throws ScriptingException
     */
    public IView waitUntilViewOpens(String title) throws ScriptingException;

    /**
     * Waits until an extra window, except this one, pops up.
     * 
     * @return The new workbench window object.
     * @throws ScriptingException
     */
    public IWorkbenchWindow waitUntilWindowOpens() throws ScriptingException;

    /**
     * This returns an array because openView with a secondary id lets several views share one
     * viewId.
     */
    public IView[] findOpenedView(String viewId) throws ScriptingException;

    public IDialogBtnAutoClicker createBtnAutoClicker()
            throws ScriptingException;

    public void openFile(String filePath) throws ScriptingException;

    /**
     * Return a service object. The service id is required to be unique.
     * 
     * @param uId a unique id string
     * @return a service
     */
    public IService getService(String uId) throws ScriptingException;

    /**
     * Waits until CCS enters a specific perspective
     * 
     * @param perspectiveName uid of the CCS perspective
     * @throws ScriptingException
     */
    public void waitUntilPerspectiveActivated(String perspectiveName)
            throws ScriptingException;
}
