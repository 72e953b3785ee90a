/*
 * Declares an empty final utility class with no members.
 */
package app.image.scale;

public final class ScaleUtils {}
