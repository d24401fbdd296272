package lime.taxi.key.lib.web;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import org.a.c.a.com5;
import org.a.e.a.com4;
import org.a.e.a.com6;

public class ResponseErrorHandler implements com4 {
    private final ObjectMapper objectMapper;
    private org.a.e.a.aux delegate = new org.a.e.a.aux();

    public ResponseErrorHandler(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }


    @Override
    public boolean do_(com5 response) throws IOException {
        if (response.try_() == 418 || response.try_() == 420) {
            return true;
        } else {
            return delegate.do_(response);
        }
    }

    @Override
    public void if_(com5 response) throws IOException {
        if (response.try_() == 418) {
            throw new WrongAPIProtocolVersionException("Неправильная версия протокола. " + response.byte_());
        }
        if (response.try_() == 420) {
            try {
                final PublicException publicException = objectMapper.readValue(response.do_(), PublicException.class);
                throw new WrappedPublicException(publicException);
            } catch(JsonProcessingException e) {
                throw new com6("Can't parse json result", e);
            }
        }
        delegate.if_(response);
    }

}
