/*
 * Turns error replies from the taxi server into exceptions. Status 418 becomes a
 * WrongAPIProtocolVersionException carrying the status text. Status 420 carries a JSON
 * PublicException in its body, which is parsed and thrown inside a WrappedPublicException. Every
 * other status goes to Spring's DefaultResponseErrorHandler. hasError flags 418 and 420 itself
 * instead of asking the delegate, and RestTemplate calls handleError only for responses that
 * hasError accepts.
 */
package lime.taxi.key.lib.web;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestClientException;

public class ResponseErrorHandler implements org.springframework.web.client.ResponseErrorHandler {
    private final ObjectMapper objectMapper;
    /**
     * Decides and handles every status other than 418 and 420.
     */
    private DefaultResponseErrorHandler delegate = new DefaultResponseErrorHandler();

    public ResponseErrorHandler(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }


    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        if (response.getRawStatusCode() == 418 || response.getRawStatusCode() == 420) {
            return true;
        } else {
            return delegate.hasError(response);
        }
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        if (response.getRawStatusCode() == 418) {
            throw new WrongAPIProtocolVersionException("Неправильная версия протокола. " + response.getStatusText());
        }
        if (response.getRawStatusCode() == 420) {
            try {
                // The getCause() of the wrapper yields this PublicException, which
                // RestTaxiApi.postWithPublicErrorCheck unwraps.
                final PublicException publicException = objectMapper.readValue(response.getBody(), PublicException.class);
                throw new WrappedPublicException(publicException);
            } catch(JsonProcessingException e) {
                throw new RestClientException("Can't parse json result", e);
            }
        }
        // Reached for any status other than 418 and 420; the delegate throws for the statuses it
        // counts as errors.
        delegate.handleError(response);
    }

}
