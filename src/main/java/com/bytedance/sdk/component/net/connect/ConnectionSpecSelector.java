/*
 * Chooses which connection spec to apply to a TLS socket, walking an ordered list and remembering
 * where it stopped, so a retry after a failure tries the next compatible spec.
 * configureSecureSocket is called once per attempt. After a failure, isRecoverable decides whether
 * another attempt is worthwhile, and it also marks every later attempt as a fallback.
 */
package com.bytedance.sdk.component.net.connect;

import com.bytedance.sdk.component.net.http.ConnectionSpec;
import com.bytedance.sdk.component.net.http.internal.Platform;
import com.common.decrypt_string;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
   private final List<ConnectionSpec> connectionSpecs;
   /**
    * Index of the first spec not yet tried; it only moves forward.
    */
   private int nextSpecIndex;
   private boolean fallback;
   /**
    * Set by configureSecureSocket to whether any compatible spec remains after the chosen one.
    */
   private boolean fallbackPossible;

   public ConnectionSpecSelector(List<com.bytedance.sdk.component.net.http.ConnectionSpec> connectionSpecs) {
      this.nextSpecIndex = 0;
      this.connectionSpecs = connectionSpecs;
   }

   public ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws IOException {
      ConnectionSpec tlsConfiguration = null;

      // Example: with specs A, B and C where only A and C fit the socket, the first call picks A
      // and sets the index to 1, and the next call picks C and sets it to 3.
      for (int i = this.nextSpecIndex, size = this.connectionSpecs.size(); i < size; i++) {
         ConnectionSpec connectionSpec = this.connectionSpecs.get(i);
         if (connectionSpec.isCompatible(sslSocket)) {
            tlsConfiguration = connectionSpec;
            this.nextSpecIndex = i + 1;
            break;
         }
      }

      if (tlsConfiguration == null) {
         throw new UnknownServiceException(
             decrypt_string.decrypt(new int[] {29880, 237, 214, 217, 218, 212, 221, 152, 204, 215, 152, 222, 209, 214, 220, 152, 217, 219, 219, 221, 200, 204, 217, 218, 212, 221, 152, 200, 202, 215, 204, 215, 219, 215, 212, 203, 150, 152, 209, 203, 254, 217, 212, 212, 218, 217, 219, 211, 133})
                + this.fallback
                + decrypt_string.decrypt(new int[] {59520, 172, 160, 237, 239, 228, 229, 243, 189})
                + this.connectionSpecs
                + decrypt_string.decrypt(new int[] {10277, 9, 5, 86, 80, 85, 85, 74, 87, 81, 64, 65, 5, 85, 87, 74, 81, 74, 70, 74, 73, 86, 24})
                + Arrays.toString(sslSocket.getEnabledProtocols()));
      } else {
         // Computed after the index has advanced, so it looks only at specs beyond the chosen one.
         this.fallbackPossible = this.hasCompatibleSpec(sslSocket);
         Platform.instance.apply(tlsConfiguration, sslSocket, this.fallback);
         return tlsConfiguration;
      }
   }

   public boolean isRecoverable(IOException e) {
      // Set before any check, so every later configureSecureSocket call passes fallback as true to
      // the platform, even when this method returns false.
      this.fallback = true;
      if (!this.fallbackPossible) {
         return false;
      } else if (e instanceof ProtocolException) {
         return false;
      } else if (e instanceof InterruptedIOException) {
         return false;
      } else if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) {
         return false;
      } else {
         // Only TLS handshake and protocol errors lead to another attempt. A handshake error that
         // wraps a CertificateException does not, and neither does a peer verification failure.
         return !(e instanceof SSLPeerUnverifiedException)
             && (e instanceof SSLHandshakeException || e instanceof SSLProtocolException);
      }
   }

   private boolean hasCompatibleSpec(SSLSocket sslSocket) {
      for (int i = this.nextSpecIndex; i < this.connectionSpecs.size(); i++) {
         ConnectionSpec spec = this.connectionSpecs.get(i);
         if (spec.isCompatible(sslSocket)) {
            return true;
         }
      }

      return false;
   }
}
