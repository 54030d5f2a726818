package com.ti.ccstudio.scripting.ui;

public interface IDialogBtnAutoClicker {
    /**
     * Press the named button of every dialog of this title that opens.
     * 
     * @param dialogTitle title of the dialog
     * @param buttonName name of the button to press
     */
    public void add(String dialogTitle, String buttonName);

    /**
     * Stop answering dialogs.
     */
    public void stop();
}
