package com.app.model.form;

/**
 * What one page hands to the page it opens. AppController parks it in its cache for the new page
 * to take.
 */
public class Form {
    /** Open the page as a new task, clearing the old one. */
    public boolean isOpenNewTask;
    /** Close the opening page once the new one is started. */
    public boolean closeCurrentPage;
}
