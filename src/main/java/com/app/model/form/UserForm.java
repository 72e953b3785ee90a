package com.app.model.form;

/**
 * What a page hands to a user page that it opens.
 */
public class UserForm extends Form {
}
