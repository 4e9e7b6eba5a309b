/*
 * Implements HttpClient's LayeredSocketFactory by passing every socket call to the library's
 * default SSLSocketFactory, which is fetched once on first use. createSocket() makes an
 * unconnected socket and connectSocket connects it. The layered createSocket wraps an already
 * connected socket in TLS.
 */
package cn.bh.test.data.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * The https socket factory of the form client (DataRequest): https connections made through
 * the standard factory, which checks the server's certificate against the system's trusted ones.
 */
@SuppressWarnings("deprecation")
public class EasySSLSocketFactory implements LayeredSocketFactory {

	private SSLSocketFactory delegate;

	/**
	 * synchronized so that concurrent first calls share a single delegate; later calls return the
	 * cached one.
	 */
	private synchronized SSLSocketFactory delegate() {
		if (delegate == null) {
			delegate = SSLSocketFactory.getSocketFactory();
		}
		return delegate;
	}

	@Override
	public Socket createSocket() throws IOException {
		return delegate().createSocket();
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
			int localPort, HttpParams params) throws IOException, UnknownHostException,
			ConnectTimeoutException {
		return delegate().connectSocket(sock, host, port, localAddress, localPort, params);
	}

	@Override
	public boolean isSecure(Socket sock) throws IllegalArgumentException {
		// Returns true for any socket passed in, without inspecting it.
		return true;
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException, UnknownHostException {
		return delegate().createSocket(socket, host, port, autoClose);
	}
}
