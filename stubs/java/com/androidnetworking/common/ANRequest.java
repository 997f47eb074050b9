/*
 * Stand-in for Fast Android Networking's request (see AndroidNetworking): a real HTTP request on
 * a background thread, form body parameters for POST, the body parsed as JSON, and the callback
 * on the main thread. A failed request, a non-2xx answer or a body that is not JSON goes to
 * onError.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ANRequest {

    private final String method;
    private final String url;
    private final Map<String, String> bodyParameters;

    private ANRequest(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.bodyParameters = builder.bodyParameters;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each call starts its own new daemon thread, where the library runs requests on a shared
        // executor of worker threads.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                ANError error = null;
                try {
                    response = new JSONObject(execute());
                } catch (Exception e) {
                    error = new ANError(e);
                }
                final JSONObject result = response;
                final ANError failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onResponse(result);
                        } else {
                            listener.onError(failure);
                        }
                    }
                });
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private String execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(parameter.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                // A non-2xx answer becomes a plain IOException, and its body is not read, unlike
                // the library, whose ANError carries the error code and error body.
                throw new IOException("HTTP " + code + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    body.write(buffer, 0, read);
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder {
        private final String method;
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        public Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        // Requests run at once, in no queue, so priority and tag are accepted and not used.
        public Builder setPriority(Priority priority) {
            return this;
        }

        public Builder setTag(Object tag) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
