/*
 * Sends a device MAC address to a server URL and returns the raw response body as text.
 * verificarMAC first tries a form-encoded POST and, if that throws for any reason, repeats the
 * request as a GET with the MAC in the query string. Both paths open a new HttpURLConnection with
 * one timeout for both connect and read. Each path reads the body as UTF-8 and disconnects in a
 * finally block.
 */
package com.draradex.launcher.network

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object ApiService {

    @Throws(Exception::class)
    fun verificarMAC(baseUrl: String, mac: String, timeoutMs: Int = 8000): String {
        // Any exception from the POST triggers the GET, including a timeout or an error status
        // with no error body. An exception from the GET goes on to the caller.
        return try {
            enviarPOST(baseUrl, mac, timeoutMs)
        } catch (e: Exception) {
            enviarGET(baseUrl, mac, timeoutMs)
        }
    }

    @Throws(Exception::class)
    private fun enviarPOST(baseUrl: String, mac: String, timeoutMs: Int): String {
        val url = URL(baseUrl)
        // URL-encoding turns characters such as ':' into %3A. The Content-Length header is the
        // byte count of this encoded body, not the raw MAC length.
        val postBody = "mac=" + URLEncoder.encode(mac, "UTF-8")
        val bodyBytes = postBody.toByteArray(Charsets.UTF_8)

        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.connectTimeout = timeoutMs
        conn.readTimeout = timeoutMs
        conn.doInput = true
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.setRequestProperty("Content-Length", bodyBytes.size.toString())
        conn.setRequestProperty("Accept", "application/json")
        conn.setRequestProperty("User-Agent", "TVBoxLauncher/1.0")

        try {
            conn.outputStream.write(bodyBytes)
            conn.outputStream.flush()
            conn.outputStream.close()

            val code = conn.responseCode
            // Status codes 200–399 read the normal stream. Any other code returns the server's
            // error body as the result, so an error page comes back as text rather than an
            // exception. Only a missing error body raises "HTTP code".
            val stream = if (code in 200..399) conn.inputStream
            else (conn.errorStream ?: throw Exception("HTTP $code"))
            return BufferedReader(InputStreamReader(stream, "UTF-8")).use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }

    @Throws(Exception::class)
    private fun enviarGET(baseUrl: String, mac: String, timeoutMs: Int): String {
        val macEnc = URLEncoder.encode(mac, "UTF-8")
        val url = URL("$baseUrl?mac=$macEnc")
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "GET"
        conn.connectTimeout = timeoutMs
        conn.readTimeout = timeoutMs
        conn.doInput = true
        conn.setRequestProperty("Accept", "application/json")
        conn.setRequestProperty("User-Agent", "TVBoxLauncher/1.0")

        try {
            conn.connect()
            val code = conn.responseCode
            val stream = if (code in 200..399) conn.inputStream
            else (conn.errorStream ?: throw Exception("HTTP $code"))
            return BufferedReader(InputStreamReader(stream, "UTF-8")).use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }
}
