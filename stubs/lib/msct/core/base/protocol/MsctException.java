// Replaces the MSCT protocol library's MsctException: a malformed or oversized MSCT frame.
package lib.msct.core.base.protocol;

public class MsctException extends Exception {
    public MsctException(String message) {
        super(message);
    }
}
