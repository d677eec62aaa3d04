// Stand-in for the com.zcx.helper app framework (not served by any registry): the shared base of AsyPostForm
// and AsyGet. The public instance fields of the request class are sent to the @HttpServer base + @HttpInlet
// path on a background thread; the JSON reply goes to parser(), and the AsyCallBack hears the result on the
// main thread.
package com.zcx.helper.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpSecret;
import com.zcx.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class AsyRequest<T> {

    /**
     * Toast given to onFail when the server can't be reached.
     */
    static final String NETWORK_ERROR = "网络异常，请检查网络";
    /**
     * Toast given to onFail when the reply can't be read.
     */
    static final String DATA_ERROR = "数据异常";

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyRequest");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Set by parser (the reply's message); handed to the callbacks as toast.
     */
    public String TOAST;

    /**
     * The context of the current execute call (the activity; a fragment's activity).
     */
    protected Context context;

    private final AsyCallBack<T> callBack;
    private final boolean post;

    AsyRequest(AsyCallBack<T> callBack, boolean post) {
        this.callBack = callBack;
        this.post = post;
    }

    /**
     * Reads the JSON reply; null means the request failed.
     */
    protected abstract T parser(JSONObject jsonObject) throws Exception;

    /**
     * Form name of element position of a list field.
     */
    protected String fieldKey(String fieldName, int position) {
        return fieldName;
    }

    /**
     * With the progress dialog, type 0.
     */
    public void execute(Object context) {
        execute(context, true, 0, null);
    }

    /**
     * With the progress dialog; type comes back in the callbacks.
     */
    public void execute(Object context, int type) {
        execute(context, true, type, null);
    }

    /**
     * Type 0; showDialog false runs without the progress dialog.
     */
    public void execute(Object context, boolean showDialog) {
        execute(context, showDialog, 0, null);
    }

    /**
     * With the progress dialog; o comes back in onSuccess(toast, type, o, t).
     */
    public void execute(Object context, int type, Object o) {
        execute(context, true, type, o);
    }

    /**
     * context: a Context or a support Fragment.
     */
    public void execute(final Object context, final boolean showDialog, final int type, final Object o) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    execute(context, showDialog, type, o);
                }
            });
            return;
        }
        this.context = context instanceof Fragment ? ((Fragment) context).getActivity() : (Context) context;
        // The fields are read now: callers change and reuse the object after execute.
        final String url = url();
        final List<String[]> form = new ArrayList<>();
        final List<Object[]> files = new ArrayList<>();
        readFields(form, files);

        final Dialog dialog = showDialog ? Http.getInstance().showDialog(this.context) : null;
        if (callBack != null) {
            try {
                callBack.onStart(type);
            } catch (Exception e) {
                Log.e("Http", "onStart", e);
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                String toast;
                try {
                    String body = post ? sendPost(url, form, files) : sendGet(url, form);
                    JSONObject jsonObject = new JSONObject(body);
                    synchronized (AsyRequest.this) {
                        TOAST = null;
                        result = parser(jsonObject);
                        toast = TOAST;
                    }
                } catch (IOException e) {
                    Log.w("Http", url + ": " + e);
                    toast = NETWORK_ERROR;
                } catch (Exception e) {
                    Log.w("Http", url, e);
                    toast = DATA_ERROR;
                    result = null;
                }
                final T t = result;
                final String finalToast = toast;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        Http.getInstance().dismissDialog(dialog);
                        if (callBack != null) {
                            finish(finalToast, type, o, t);
                        }
                    }
                });
            }
        });
    }

    private void finish(String toast, int type, Object o, T t) {
        try {
            if (t != null) {
                callBack.onSuccess(toast, type, t);
                callBack.onSuccess(toast, type, o, t);
            } else {
                callBack.onFail(toast, type);
            }
        } catch (Exception e) {
            Log.e("Http", getClass().getName() + " callback", e);
        }
        try {
            callBack.onEnd(toast, type);
        } catch (Exception e) {
            Log.e("Http", getClass().getName() + " onEnd", e);
        }
    }

    /**
     * @HttpServer base (host replaced by the system property ltour.server when set) + @HttpInlet path.
     */
    private String url() {
        HttpServer server = find(HttpServer.class);
        HttpInlet inlet = find(HttpInlet.class);
        if (server == null || inlet == null) {
            throw new IllegalStateException(getClass().getName() + " needs @HttpServer and @HttpInlet");
        }
        String base = server.value();
        String host = System.getProperty("ltour.server");
        if (host != null && !host.isEmpty()) {
            int scheme = base.indexOf("://");
            int slash = scheme < 0 ? base.indexOf('/') : base.indexOf('/', scheme + 3);
            String path = slash < 0 ? "/" : base.substring(slash);
            while (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            base = host + path;
        }
        String path = inlet.value();
        if (base.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        } else if (!base.endsWith("/") && !path.startsWith("/")) {
            path = "/" + path;
        }
        return base + path;
    }

    private <A extends java.lang.annotation.Annotation> A find(Class<A> annotation) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            A a = c.getAnnotation(annotation);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    /**
     * Public non-static fields of the request class, null ones left out. Files (alone or in a list) become
     * file parts {name, File}; the rest form fields {name, value}, or, with @HttpSecret(key), one JSON object
     * string under key.
     */
    private void readFields(List<String[]> form, List<Object[]> files) {
        List<String[]> values = new ArrayList<>();
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getDeclaringClass() == AsyRequest.class) {
                continue;
            }
            Object value;
            try {
                value = field.get(this);
            } catch (IllegalAccessException e) {
                continue;
            }
            String name = field.getName();
            if (value instanceof Collection) {
                int i = 0;
                for (Object element : (Collection<?>) value) {
                    add(fieldKey(name, i++), element, values, files);
                }
            } else {
                add(name, value, values, files);
            }
        }
        HttpSecret secret = find(HttpSecret.class);
        if (secret == null) {
            form.addAll(values);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                for (String[] v : values) {
                    jsonObject.put(v[0], v[1]);
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            form.add(new String[]{secret.key(), jsonObject.toString()});
        }
    }

    private static void add(String name, Object value, List<String[]> values, List<Object[]> files) {
        if (value == null) {
            return;
        }
        if (value instanceof File) {
            files.add(new Object[]{name, value});
        } else {
            values.add(new String[]{name, String.valueOf(value)});
        }
    }

    private String sendGet(String url, List<String[]> form) throws IOException {
        String query = urlEncoded(form);
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        log("GET " + url);
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("GET");
        return read(connection);
    }

    private String sendPost(String url, List<String[]> form, List<Object[]> files) throws IOException {
        log("POST " + url + " " + urlEncoded(form) + (files.isEmpty() ? "" : " files " + files.size()));
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (files.isEmpty()) {
            byte[] body = urlEncoded(form).getBytes("UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        } else {
            String boundary = "----AsyPostForm" + Long.toHexString(System.nanoTime());
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setChunkedStreamingMode(0);
            OutputStream out = connection.getOutputStream();
            for (String[] v : form) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + v[0]
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
                out.write(v[1].getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            for (Object[] f : files) {
                File file = (File) f[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream")
                        + "\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
        }
        return read(connection);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        return connection;
    }

    private String read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                copy(in, bytes);
            } finally {
                in.close();
            }
            String body = bytes.toString("UTF-8");
            log("HTTP " + code + " " + body);
            if (code >= 400 && !body.trim().startsWith("{")) {
                throw new IOException("HTTP " + code);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private static String urlEncoded(List<String[]> form) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] v : form) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(v[0], "UTF-8")).append('=').append(URLEncoder.encode(v[1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static void log(String message) {
        if (AppApplication.isLog()) {
            Log.d("Http", message);
        }
    }
}
