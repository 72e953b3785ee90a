package preview;

/**
 * What the video preview of a room is opened with.
 */
public class PreviewParam {
}
