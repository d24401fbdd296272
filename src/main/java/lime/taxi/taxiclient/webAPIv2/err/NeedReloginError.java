package lime.taxi.taxiclient.webAPIv2.err;

/**
 * The client's authorisation (district, pin) is no longer valid: the client must log in again.
 */
public class NeedReloginError extends PublicException {

	private static final long serialVersionUID = 1L;

	/**
	 * Read from JSON under the type name "needrelogin" registered on PublicException.
	 */
	public NeedReloginError() {
	}

	public NeedReloginError(String message) {
		super(message);
	}
}
