package recorder;

/** The family chat's recorder slot: the input bar's hold-to-talk button does the recording. */
public class AudioRecorder {
}
