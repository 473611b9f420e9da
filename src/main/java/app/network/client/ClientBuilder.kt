/*
 * Holds the settings for building a network client as mutable properties. Each property starts at
 * a default that callers can replace before the builder is read. Nullable fields such as cache,
 * proxy, proxySelector, the SSL socket factory, the trust manager and the route database begin
 * unset.
 */
package app.network.client

import certificates.CertificateCleaner
import com.google.gson.internal.bind.j_2
import dispatch.Dispatcher
import events.TokenCompleteListener
import routing.RouteDatabase
import tls.DefaultHostnameVerifier
import java.net.Proxy
import java.net.ProxySelector
import javax.net.SocketFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

class ClientBuilder {
    var dispatcher: Dispatcher = Dispatcher()
    var connectionPool: j_2 = j_2(3)
    /**
     * The interceptor lists are fixed references, so callers add to them rather than reassigning
     * them.
     */
    val interceptors: ArrayList<Any?> = ArrayList()
    val networkInterceptors: ArrayList<Any?> = ArrayList()
    var eventListenerFactory: TokenCompleteListener = TokenCompleteListener(NoOpHandler.DEFAULT, 12)
    var retryOnConnectionFailure: Boolean = true
    /**
     * Both authenticator and proxyAuthenticator start as the same shared Authenticator.NONE
     * object.
     */
    var authenticator: Authenticator = Authenticator.NONE
    var followRedirects: Boolean = true
    var followSslRedirects: Boolean = true
    var cookieJar: CookieJar = CookieJar.NONE
    var cache: Cache? = null
    var dns: DefaultDns = DefaultDns.DEFAULT
    var proxy: Proxy? = null
    var proxySelector: ProxySelector? = null
    var proxyAuthenticator: Authenticator = Authenticator.NONE
    var socketFactory: SocketFactory = SocketFactory.getDefault()
    var sslSocketFactory: SSLSocketFactory? = null
    var trustManager: X509TrustManager? = null
    var connectionSpecs: List<*> = HttpClient.DEFAULT_CONNECTION_SPECS
    var protocols: List<*> = HttpClient.DEFAULT_PROTOCOLS
    var hostnameVerifier: HostnameVerifier = DefaultHostnameVerifier.INSTANCE
    var certificatePinner: CertificatePinner = CertificatePinner.DEFAULT
    var certificateChainCleaner: CertificateCleaner? = null
    var callTimeout: Int = 0
    /**
     * Connect, read and write timeouts each start at 10000, while callTimeout and
     * pingIntervalMillis start at 0.
     */
    var connectTimeout: Int = 10000
    var readTimeout: Int = 10000
    var writeTimeout: Int = 10000
    var pingIntervalMillis: Int = 0
    var minWebSocketMessageToCompress: Long = 1024L
    var routeDatabase: RouteDatabase? = null
}
