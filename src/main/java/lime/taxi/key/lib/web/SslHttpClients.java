/*
 * Builds HTTP clients for two uses. The first kind, in Apache HttpClient and OkHttp forms, trusts
 * the certificate bundled as the raw resource servercert. The second is a TLSv1.2-only Apache
 * client that uses the platform's default trust. createSslContext reads the certificate through
 * ClientApplication, so the application instance must exist before those first clients are built.
 * Those factories return null on any setup error, while createTls12HttpClient throws a
 * RuntimeException.
 */
package lime.taxi.key.lib.web;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.ClientApplication;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.apache.http.client.HttpClient;

public class SslHttpClients {

	public static HttpClient createHttpClient() {
		HttpClient ret = null;
		// Any exception is swallowed, and null is returned.
		try {
			ret =  org.apache.http.impl.client.HttpClientBuilder.create()
					.setSSLContext(createSslContext())
					.setSSLHostnameVerifier(org.apache.http.conn.ssl.SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER)
					.build();
		} catch(Exception ex) {
		}
		return ret;
	}


	public static SSLContext createSslContext() {
		SSLContext ret = null;
		try {
			// Reads one X.509 certificate from the raw resource; its subject DN becomes the key
			// store alias.
			final InputStream inStream = ClientApplication.getInstance().getResources().openRawResource(R.raw.servercert);
			final CertificateFactory cf = CertificateFactory.getInstance("X.509");
			final X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
			final String certName = cert.getSubjectX500Principal().getName();

			final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty in-memory key store, which then holds only this
			// certificate.
			keyStore.load(null, null);
			keyStore.setCertificateEntry(certName, cert);

			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// Trust managers built from this store accept server chains that lead to this one
			// certificate instead of the system CAs.
			tmf.init(keyStore);
			final TrustManager[] trustManagers = tmf.getTrustManagers();

			final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			// The store holds no private key, so the key managers offer no client certificate.
			kmf.init(keyStore, null);
			final KeyManager[] keyManagers = kmf.getKeyManagers();

			ret = SSLContext.getInstance("TLS");
			// A null SecureRandom lets the platform choose the default source.
			ret.init(keyManagers, trustManagers, null);
		} catch(Exception ex) {
			// Any failure, from the resource read to init, yields null.
			ret = null;
		}
		return ret;
	}

	public static OkHttpClient createOkHttpClient() {
		OkHttpClient ret = null;
		try {
			// Limited to HTTP/1.1. If createSslContext returned null, getSocketFactory throws
			// NullPointerException, which is caught below, and null is returned.
			ret = new OkHttpClient.Builder()
					.protocols(Collections.singletonList(Protocol.HTTP_1_1))
					.sslSocketFactory(createSslContext().getSocketFactory())
					.hostnameVerifier(org.apache.http.conn.ssl.SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER)
					.build();
		} catch(Exception ex) {

		}
		return ret;
	}

	public static HttpClient createTls12HttpClient() {
		try {
			// The null key and trust managers mean the defaults are used. The socket factory then
			// limits the protocol to TLSv1.2 and checks host names with the browser-compatible
			// verifier.
			final SSLContext context = SSLContext.getInstance("TLSv1.2");
			context.init(null, null, new SecureRandom());
			final org.apache.http.conn.ssl.SSLConnectionSocketFactory factory =
					new org.apache.http.conn.ssl.SSLConnectionSocketFactory(context, new String[]{"TLSv1.2"}, null, org.apache.http.conn.ssl.SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			return org.apache.http.impl.client.HttpClientBuilder.create()
					.setSSLSocketFactory(factory)
					.build();
		} catch(Exception ex) {
			// Wraps any setup failure and passes on only its message.
			throw new RuntimeException(ex.getMessage());
		}
	}
}
