/*
 * Builds one shared HttpClient on the first request and returns the same one afterwards. The lock
 * on getHttpClient stops concurrent first callers from each building one. Plain http goes through
 * the stock socket factory. https goes through the nested Tls factory, which opens a plain socket,
 * connects it with the connect timeout and then wraps it in a TLS socket from the platform's
 * default SSLSocketFactory.
 */
package com.jalnotia.manager2.util;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The one HTTP client of the pay module, with 15 s timeouts. Its TLS sockets come from the
 * platform and check the server's name; httpclient's own TLS factory clashes with the legacy
 * org.apache.http classes that Android still carries.
 */
public class HttpClientHolder {
    private static HttpClient client;

    public static synchronized HttpClient getHttpClient() {
        if (client == null) {
            // The connect timeout, the read (socket) timeout and the wait for a free pooled
            // connection are each 15000 ms.
            RequestConfig config = RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(15000)
                    .setConnectionRequestTimeout(15000).build();
            // The registry keys are URL schemes, so a request's scheme picks the factory that
            // opens its connection.
            PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory())
                            .register("https", new Tls()).build());
            client = HttpClients.custom().setConnectionManager(connections).setDefaultRequestConfig(config).build();
        }
        return client;
    }

    private static class Tls implements LayeredConnectionSocketFactory {
        private final SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                                    InetSocketAddress local, HttpContext context) throws IOException {
            if (local != null) {
                socket.bind(local);
            }
            socket.connect(remote, timeout);
            // The TLS layer gets the host name rather than the resolved address, so the
            // certificate is checked against the name the caller asked for.
            return createLayeredSocket(socket, host.getHostName(), remote.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // With autoClose true, closing the TLS socket also closes the connected plain socket
            // beneath it.
            SSLSocket tls = (SSLSocket) factory.createSocket(socket, target, port, true);
            SSLParameters parameters = tls.getSSLParameters();
            // With this set, the handshake rejects a certificate that does not match target.
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            tls.setSSLParameters(parameters);
            // Handshaking here makes a TLS failure surface as an IOException while connecting,
            // instead of on the first read or write.
            tls.startHandshake();
            return tls;
        }
    }
}
