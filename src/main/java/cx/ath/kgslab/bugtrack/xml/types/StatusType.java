package cx.ath.kgslab.bugtrack.xml.types;

/**
 * Castor enumerated type for a bug's status. Castor's introspection takes Java enums as simple
 * values: it writes toString() and reads back with valueOf(String).
 */
public enum StatusType {
	NEW, ASSIGNED, RESOLVED, CLOSED
}
