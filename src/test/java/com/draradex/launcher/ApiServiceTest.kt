/*
 * Tests ApiService.verificarMAC against a local HTTP server on a free port. The server records
 * each request as its method, query or body, and content type, then answers with the status chosen
 * for that method. The three tests cover a successful POST, a fallback to GET after a failed POST,
 * and the exception thrown when both fail.
 */
package com.draradex.launcher

import com.draradex.launcher.network.ApiService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import java.net.InetSocketAddress

/** ApiService.verificarMAC posts the form, falls back to GET when the POST fails, throws when both fail. */
class ApiServiceTest {
    private val seen = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free port, and url reads back the port actually bound.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    private val url get() = "http://localhost:${server.address.port}/auth"

    /** Answers each method with the given status; an error status comes with no body. */
    private fun serve(postCode: Int, getCode: Int) {
        server.createContext("/auth") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // A GET carries the form as its query and a POST carries it as its body, so one of the
            // two is always recorded. A GET sends no Content-Type, which is recorded as null.
            seen += "${ex.requestMethod} ${ex.requestURI.rawQuery ?: body} ${ex.requestHeaders.getFirst("Content-Type")}"
            val code = if (ex.requestMethod == "POST") postCode else getCode
            // A length of 0 means a chunked body of any length; -1 means no body at all.
            if (code == 200) ex.sendResponseHeaders(200, 0).also { ex.responseBody.write("""{"via":"${ex.requestMethod}"}""".toByteArray()) }
            else ex.sendResponseHeaders(code, -1)
            ex.close()
        }
        server.start()
    }

    /**
     * JUnit creates a new instance for each test, so each test gets its own server, and it is
     * stopped here.
     */
    @After fun stop() = server.stop(0)

    @Test fun postsTheForm() {
        serve(200, 200)
        assertEquals("""{"via":"POST"}""", ApiService.verificarMAC(url, "AA:BB:CC:DD:EE:FF", 2000))
        // The colons in the MAC are form-encoded as %3A.
        assertEquals(listOf("POST mac=AA%3ABB%3ACC%3ADD%3AEE%3AFF application/x-www-form-urlencoded"), seen)
    }

    @Test fun fallsBackToGetWhenThePostFails() {
        serve(500, 200)
        assertEquals("""{"via":"GET"}""", ApiService.verificarMAC(url, "AA:BB:CC:DD:EE:FF", 2000))
        assertEquals("GET mac=AA%3ABB%3ACC%3ADD%3AEE%3AFF null", seen[1])
    }

    @Test fun throwsWhenBothFail() {
        serve(500, 503)
        try {
            ApiService.verificarMAC(url, "AA:BB:CC:DD:EE:FF", 2000)
            fail("expected an exception")
        } catch (e: Exception) {
            // The message reflects the GET's status, 503, and not the POST's 500.
            assertEquals("HTTP 503", e.message)
        }
        assertEquals(2, seen.size)
    }
}
