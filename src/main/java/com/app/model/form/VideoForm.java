package com.app.model.form;

/**
 * What a page hands to a video page that it opens.
 */
public class VideoForm extends Form {
}
