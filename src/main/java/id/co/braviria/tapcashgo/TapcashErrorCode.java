/*
 * Names the exception messages that map to specific card-reading errors.
 */
package id.co.braviria.tapcashgo;

public enum TapcashErrorCode {
    TAPCASH02, TAPCASH03, TAPCASH04, TAPCASH05
}
