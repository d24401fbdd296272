package lime.taxi.key.lib.dao;

import lime.taxi.taxiclient.webAPIv2.err.PublicException;

/**
 * Carries a server error (HTTP 420) out of the REST error handler; the error itself is the cause.
 */
public class WrappedPublicException extends RuntimeException {

    public WrappedPublicException(PublicException cause) {
        // getCause returns the wrapped PublicException.
        super(cause);
    }
}
