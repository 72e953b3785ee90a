package storage;

import java.io.File;

/**
 * Folder of the temp store's file.
 */
public class StorageLocation {
    public static File directory = new File(System.getProperty("java.io.tmpdir"), "app_temp");
}
