package app.tempfile;

/**
 * Takes the entries waiting in the TempStore, oldest first, and hands each to onEntry.
 */
public abstract class TempFileJob {

    public abstract void onEntry(String entry);

    public static void process(TempFileJob job) {
        String entry;
        while ((entry = TempStore.readEntry()) != null) {
            job.onEntry(entry);
        }
    }
}
