package recorder;

/** RecordListener's default behaviour: the recording's progress needs nothing. */
public final class RecordListenerDefaults {
    private RecordListenerDefaults() {
    }

    public static void onRecordProgress(RecordListener listener, long time) {
    }
}
