/*
 * Wraps a TLS SSLContext that is initialized with the single given trust manager, and forwards
 * every SSLSocketFactory method to that context's factory unchanged. The context is built in the
 * constructor, so a missing TLS provider fails when the object is created, not at the first
 * connection.
 */
package com.dranero.util.net

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS 的 SSLSocketFactory，证书由给定的 trustManager 校验
 */
class SSLSocketFactoryCompat(trustManager: X509TrustManager) : SSLSocketFactory() {
    private val delegate: SSLSocketFactory = SSLContext.getInstance("TLS").run {
        // Null key managers means no client certificate is offered; a null SecureRandom selects
        // the default source.
        init(null, arrayOf(trustManager), null)
        socketFactory
    }

    /**
     * Both cipher suite lists come from the delegate, so they match what the created sockets
     * actually use.
     */
    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    /**
     * Layered form that wraps an already connected socket; autoClose decides whether closing the
     * TLS socket also closes s.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
            delegate.createSocket(s, host, port, autoClose)

    override fun createSocket(host: String, port: Int): Socket = delegate.createSocket(host, port)

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
            delegate.createSocket(host, port, localHost, localPort)

    override fun createSocket(host: InetAddress, port: Int): Socket = delegate.createSocket(host, port)

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
            delegate.createSocket(address, port, localAddress, localPort)
}
