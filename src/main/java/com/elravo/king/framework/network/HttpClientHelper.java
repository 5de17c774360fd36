/*
 * Builds an Apache HttpClient that sends https through the platform's default TLS sockets. Each
 * call creates a new client with a BasicClientConnectionManager, which holds a single connection,
 * so one client serves one request at a time. For a direct connection, the client asks the factory
 * for a socket, and connectSocket then connects it and completes the handshake.
 * createLayeredSocket instead wraps an already open connection, such as a proxy tunnel, in TLS.
 */
package com.elravo.king.framework.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载用的HttpClient; https 使用系统默认的证书和主机名校验
 */
public class HttpClientHelper {

	public static HttpClient getHttpClient() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", 443, new TlsSocketFactory()));
		return new DefaultHttpClient(new BasicClientConnectionManager(registry));
	}

	private static class TlsSocketFactory implements SchemeLayeredSocketFactory {

		@Override
		public Socket createSocket(HttpParams params) throws IOException {
			return javax.net.ssl.SSLSocketFactory.getDefault().createSocket();
		}

		@Override
		public Socket connectSocket(Socket sock, InetSocketAddress remoteAddress, InetSocketAddress localAddress,
				HttpParams params) throws IOException {
			// A socket passed in is reused; otherwise a new, unconnected one comes from the
			// default factory.
			SSLSocket socket = (SSLSocket) (sock != null ? sock : createSocket(params));
			SSLParameters sslParams = socket.getSSLParameters();
			// Setting the identification algorithm to HTTPS makes the handshake check the server
			// certificate against the host name, as well as the trust chain.
			sslParams.setEndpointIdentificationAlgorithm("HTTPS");
			socket.setSSLParameters(sslParams);
			if (localAddress != null) {
				socket.bind(localAddress);
			}
			// Both timeouts come from the client's HttpParams. The read timeout is set before
			// connecting, so it also bounds the handshake.
			socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
			socket.connect(remoteAddress, HttpConnectionParams.getConnectionTimeout(params));
			// Handshaking here makes certificate failures show up while connecting, not on the
			// first write.
			socket.startHandshake();
			return socket;
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
			// autoClose is true, so closing the TLS socket also closes the socket beneath it.
			SSLSocket sslSocket = (SSLSocket) ((javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
			SSLParameters sslParams = sslSocket.getSSLParameters();
			sslParams.setEndpointIdentificationAlgorithm("HTTPS");
			sslSocket.setSSLParameters(sslParams);
			return sslSocket;
		}

		@Override
		public boolean isSecure(Socket sock) {
			return true;
		}
	}
}
