package com.app.model.protocol;

/**
 * A user's photo album; ServerApiHolder keeps the last one loaded per user.
 */
public class AlbumListP extends BaseProtocol {
}
