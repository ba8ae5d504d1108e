package cx.ath.kgslab.bugtrack.xml.types;

/**
 * Castor enumerated type for a bug's importance, written and read like StatusType.
 */
public enum ImportanceType {
	CRITICAL, MAJOR, NORMAL, MINOR
}
