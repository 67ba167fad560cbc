/*
 * Holds a public, non-final label string for outgoing calls.
 */
package app.calllog;

public final class CallConstants {
    public static String outgoingLabel = "Outgoing";
}
