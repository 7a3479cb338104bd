/*
 * Sends one URL-encoded form POST and returns the response body as a string, or an empty string
 * when anything fails. The caller builds an instance per URL, calls sendPostMessage, then checks
 * isStop to tell an empty failure result from a real reply. Nothing resets isStop, so once set it
 * stays true for that instance.
 */
package com.brametec.lingdangcrm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    private final String url;
    // 请求未完成（连接失败或非 200 响应）时为 true
    public boolean isStop = false;

    public HttpUtils(String url) {
        this.url = url;
    }

    // 以表单方式 POST 参数，返回响应内容
    public String sendPostMessage(Map<String, String> params, String encoding) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are joined by & in the map's iteration order, and String.valueOf sends a null
            // value as the text null.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), encoding));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after ten seconds, which lands in the catch
            // below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(encoding));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                isStop = true;
                return "";
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    result.write(buffer, 0, len);
                }
            }
            // The body bytes are decoded with the same encoding used to write the request.
            return result.toString(encoding);
        } catch (Exception e) {
            isStop = true;
            return "";
        }
    }
}
