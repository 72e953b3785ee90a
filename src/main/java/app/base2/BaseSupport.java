/*
 * Abstract base with no members, adding nothing beyond Object's behavior.
 */
package app.base2;

public abstract class BaseSupport {
}
