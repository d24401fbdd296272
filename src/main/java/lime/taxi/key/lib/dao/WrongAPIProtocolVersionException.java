package lime.taxi.key.lib.dao;

/**
 * The server refused the client's API version (HTTP 418); unchecked, so it passes through the REST calls.
 */
public class WrongAPIProtocolVersionException extends RuntimeException {

    public WrongAPIProtocolVersionException(String message) {
        // Keeps only the message; no cause is attached.
        super(message);
    }
}
