/*
 * Wraps another SSLSocketFactory so every socket it creates passes through enforceTls before being
 * returned, while cipher suite queries go straight to the delegate. enforceTls sets a specific
 * protocol list on SSL sockets that support the protocol named by TLS_PROTOCOL but do not already
 * enable it.
 */
package com.dalveren.shpssdk.net.ssl;

import com.dalveren.shpssdk.risk.DeviceInfo;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {

  private static final String TLS_PROTOCOL = StringDecoder.decode("21392501445944", "uuvwuwvvu");
  private static final String[] ENABLED_PROTOCOLS = new String[]{StringDecoder.decode("22392400475B47", "vuwvvuuwu")};

  /**
   * Public and final, so callers can reach the wrapped factory but cannot replace it.
   */
  public final SSLSocketFactory delegate;

  public TlsSocketFactory(SSLSocketFactory delegate) {
    this.delegate = delegate;
  }

  // Switches the enabled protocols when the socket supports the protocol but does not enable it
  private Socket enforceTls(Socket rtn) {
    // Sockets that are not SSLSocket instances are returned untouched.
    if (rtn instanceof SSLSocket) {
      SSLSocket rtyImpl = (SSLSocket) rtn;
      String[] enabledProtocols = rtyImpl.getEnabledProtocols();
      boolean isEnabledProtocolsContainTlsProtocol =
          enabledProtocols != null && enabledProtocols.length > 0 && DeviceInfo.toList(enabledProtocols)
              .contains(TLS_PROTOCOL);
      // Nothing changes when the protocol is already enabled or when the socket does not support
      // it; a null or empty list counts as not containing it.
      if (!isEnabledProtocolsContainTlsProtocol) {
        String[] protocols = rtyImpl.getSupportedProtocols();
        boolean isSupportedProtocolsContainTlsProtocol =
            protocols != null && protocols.length > 0 && DeviceInfo.toList(protocols)
                .contains(TLS_PROTOCOL);
        if (isSupportedProtocolsContainTlsProtocol) {
          // This replaces the whole enabled list with the single entry in ENABLED_PROTOCOLS, so
          // every protocol enabled before is dropped.
          rtyImpl.setEnabledProtocols(ENABLED_PROTOCOLS);
        }
      }
    }

    return rtn;
  }

  @Override
  public Socket createSocket(String s, int i) throws IOException {
    // Each overload creates the socket through the delegate with the same arguments and then
    // applies enforceTls to it.
    return enforceTls(delegate.createSocket(s, i));
  }

  @Override
  public Socket createSocket(String s, int i, InetAddress inetAddress, int i2) throws IOException {
    return enforceTls(delegate.createSocket(s, i, inetAddress, i2));
  }

  @Override
  public Socket createSocket(InetAddress inetAddress, int i) throws IOException {
    return enforceTls(delegate.createSocket(inetAddress, i));
  }

  @Override
  public Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2)
      throws IOException {
    return enforceTls(delegate.createSocket(inetAddress, i, inetAddress2, i2));
  }

  @Override
  public Socket createSocket(Socket socket, String s, int i, boolean b) throws IOException {
    return enforceTls(delegate.createSocket(socket, s, i, b));
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }
}
