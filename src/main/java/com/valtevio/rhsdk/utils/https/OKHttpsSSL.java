/*
 * Makes HttpsURLConnection use an SSL socket factory built on the platform's default trust
 * managers for the whole process, and exposes a hostname verifier that hands every check to the
 * platform default verifier.
 */
package com.valtevio.rhsdk.utils.https;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class OKHttpsSSL {

	/**
	 * Read once when the class loads, so a default verifier set later does not change what
	 * DO_NOT_VERIFY uses.
	 */
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return PLATFORM_VERIFIER.verify(hostname, session);
		}
	};

	public static void trustAllHosts() {
		// decrypt_string turns this array into the protocol name that SSLContext.getInstance
		// receives.
		int[] SSLArray = new int[]{40980, 71, 71, 88, };
				String SSL = decrypt_string.decrypt(SSLArray);
		// Install the platform's default trust managers
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			tmf.init((KeyStore) null);
			SSLContext sc = SSLContext.getInstance(SSL);
			sc.init(null, tmf.getTrustManagers(), new SecureRandom());
			// Applies only to connections opened after this call; if any step above throws, the
			// error is logged and the old default factory stays.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			int[] strArr = new int[]{56977, 188, 188, 188, 82973, 87376, 100256, 86964, 188, 188, 188, 165, 197, 249, 244, 177, 252, 244, 226, 226, 240, 246, 244, 177, 244, 233, 242, 244, 225, 229, 248, 254, 255, 171, 177, };
			String str = decrypt_string.decrypt(strArr);
			YDLogger.getInstance().e(str + e.getMessage());
		}
	}
	
}
