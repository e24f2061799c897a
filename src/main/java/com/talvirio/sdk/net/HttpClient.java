/*
 * Performs blocking HTTP GET and POST requests through HttpURLConnection and returns the response
 * body as one string. fetch reads a "GET:" or "POST:" prefix off the URL, and get and post pass
 * the method to request. request builds each connection with openConnection, which sets the
 * timeouts, turns off caching, follows redirects and adds the cookie. The static block turns off
 * HTTP keep-alive for the whole process when the class loads.
 */
package com.talvirio.sdk.net;

import com.talvirio.sdk.internal.log.NoxLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {

    public static String request(String type, String url, String body, String cookie) throws IOException {
        BufferedReader reader = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            // With a body, GET appends it as the query string and POST writes it as text/plain.
            // With any other method the connection stays null and "" is returned. With no body,
            // the request is sent without a payload for any method.
            if (body != null && !"".equals(body)) {
                if ("GET".equals(type)) {
                    connection = openConnection(new URL(url + "?" + body), cookie);
                    connection.setRequestMethod(type);
                    connection.setDoInput(true);
                } else if ("POST".equals(type)) {
                    connection = openConnection(new URL(url), cookie);
                    connection.setRequestMethod(type);
                    connection.setRequestProperty("content-type", "text/plain");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    PrintWriter pw = null;
                    try {
                        pw = new PrintWriter(connection.getOutputStream());
                        pw.write(body);
                        pw.flush();
                    } finally {
                        if (pw != null) {
                            pw.close();
                        }
                    }
                }
            } else {
                connection = openConnection(new URL(url), cookie);
                connection.setRequestMethod(type);
                connection.setDoInput(true);
                connection.connect();
            }

            if (connection != null) {
                in = connection.getInputStream();
                URL realUrl = connection.getURL();
                // If the final URL after redirects contains this marker at an index above 0, that
                // URL is reopened with the same method and cookie. The body is then read from the
                // second response.
                if (realUrl.toString().indexOf("isauth?ticket") > 0) {
                    in.close();
                    connection = openConnection(realUrl, cookie);
                    connection.setRequestMethod(type);
                    connection.setDoInput(true);
                    connection.connect();
                    in = connection.getInputStream();
                }
                reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                StringBuffer response = new StringBuffer();
                String line = null;
                // readLine drops line terminators, so the lines are joined with no separators.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                return response.toString();
            } else {
                return "";
            }
        } finally {
            // Errors while closing are only printed. IOExceptions from the request itself still
            // reach the caller.
            try {
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static HttpURLConnection openConnection(URL url, String cookie) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connecting and reading each time out after 10 s.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        if (cookie != null && cookie.length() > 0) {
            NoxLog.debug("NoxHttpClient", "SET: cookie");
            connection.setRequestProperty("Cookie", cookie);
        }
        return connection;
    }

    public static String get(String url, String params, String cookie) throws IOException {
        return request("GET", url, params, cookie);
    }

    public static String post(String url, String params, String cookie) throws IOException {
        return request("POST", url, params, cookie);
    }

    public static String fetch(String url, String body, String cookie) throws IOException {
        String result = "";
        // A URL with neither prefix returns "" without any request.
        if (url.startsWith("GET:")) {
            result = get(url.substring("GET:".length()), body, cookie);
        } else if (url.startsWith("POST:")) {
            result = post(url.substring("POST:".length()), body, cookie);
        }
        return result;
    }

    static {
        System.setProperty("http.keepAlive", "false");
    }
}
