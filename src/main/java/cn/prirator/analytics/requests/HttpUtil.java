/*
 * Sends form data over HttpURLConnection and reports the result through a RequestListener set
 * beforehand. post URL-encodes the parameters, gzips the body, keeps a session cookie from the
 * response and, for the report endpoint, reads a JSON code to decide success. get only checks the
 * status code and measures the time taken. The saved cookie is static, so every instance sends the
 * last one captured by any instance.
 */
package cn.prirator.analytics.requests;

import android.text.TextUtils;

import cn.prirator.analytics.core.IAppAnalyticsConst.IResponseCode;
import cn.prirator.analytics.trackers.Tracker;
import cn.yohoutils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Null until a response sets the matching cookie. It holds name=value text that is sent on
     * every later post.
     */
    private static String HTTP_COOKIE = null;
    private RequestListener mRequestListener;

    private static final int TIME_OUT = 10 * 1000; // 超时时间
    private static final String PARAMETER_SEPARATOR = "&";

    private static final String NAME_VALUE_SEPARATOR = "=";
    
    private static final String COOKIE_KEY = "Cookie";

    /**
     * Joins the pairs as name=value separated by &, with both sides URL-encoded and a null value
     * written as empty. For example, [(_mlogs, "a b"), (k, null)] gives "_mlogs=a+b&k=". An empty
     * list gives "".
     */
    public static String format(final List<? extends NameValuePair> parameters,
            final String charset) {
        final StringBuilder result = new StringBuilder();
        for (final NameValuePair parameter : parameters) {
           
        
            String name = parameter.getName();
        
            final String encodedName = encode(name, charset);
          
            final String value = parameter.getValue();
           
            final String encodedValue = value != null ? encode(value, charset) : "";
          
            if (result.length() > 0)
                result.append(PARAMETER_SEPARATOR);
         
            result.append(encodedName);
            result.append(NAME_VALUE_SEPARATOR);
        
            result.append(encodedValue);
           
        }
        return result.toString();
    }

    /**
     * A null charset falls back to UTF-8. An unknown charset becomes an unchecked
     * IllegalArgumentException, which post's catch turns into a FAIL result.
     */
    private static String encode(final String content, final String charset) {
        try {
           return URLEncoder.encode(content,
                    charset != null ? charset : "UTF-8");
        } catch (final UnsupportedEncodingException problem) {
            throw new IllegalArgumentException(problem);
        }
    }

    /**
     * Sends a null User-Agent.
     */
    public void post(String baseUri, List<NameValuePair> request) {
        post(baseUri, request, null);
    }

    /**
     * Reports through the listener: 200 with an accepted body gives success, while any other
     * status, a rejected JSON code or an exception gives an error. Failures against the stats
     * endpoint are also passed to Tracker.
     */
    public void post(String baseUri, List<NameValuePair> request, String userAgent) {

        URL url;
        HttpURLConnection urlConnection = null;

        int statusCode = 0;
        BufferedWriter out = null;
        boolean success = false;
        BufferedReader buffIn = null;
        GZIPOutputStream gos = null;
        try {
            url = new URL(ReportAddress.of(baseUri));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // This matches the body, which is written through GZIPOutputStream below.
            urlConnection.setRequestProperty("Content-Encoding", "gzip");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.addRequestProperty("User-Agent", userAgent);

            // A length of 0 asks for the default chunk size, because the compressed body length is
            // unknown until it is written.
            urlConnection.setChunkedStreamingMode(0);

            if (HTTP_COOKIE != null) {
                urlConnection.setRequestProperty("Cookie", HTTP_COOKIE);
            }

            // The substring strips the first and last characters, which are the brackets of the
            // list's text form.
            Logger.d(
                    TAG,
                    "post url:"
                            + url
                            + "?"
                            + request.toString().substring(1,
                                    request.toString().length() - 1));

            String strParam = format(request, "UTF-8");
            // URL encoding leaves only ASCII characters, so the platform default charset gives the
            // same bytes as UTF-8.
            ByteArrayInputStream bis = new ByteArrayInputStream(strParam.getBytes());
            OutputStream cos = urlConnection.getOutputStream();
            gos = new GZIPOutputStream(cos);

            byte[] input = new byte[1024];
            int size = -1;
            while ((size = bis.read(input, 0, input.length)) != -1) {
                gos.write(input, 0, size);
            }

            // finish writes the gzip trailer. The body must be complete before getResponseCode is
            // called, or the server receives a truncated stream.
            gos.finish();
            gos.flush();
            gos.close();
            /* handle the request response */
            statusCode = urlConnection.getResponseCode();
            try {
                // Errors while reading cookies are only printed and never change the request
                // result.
                Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                List<String> cookieList = headerFields.get("Set-Cookie");
                if (cookieList != null) {
                    for (int i = 0; i < cookieList.size(); i++) {
                        String cookie = cookieList.get(i);
                        if (TextUtils.isEmpty(cookie)) {
                            continue;
                        }
                        List<HttpCookie> httpCookieList = HttpCookie.parse(cookie);
                        if (httpCookieList == null || httpCookieList.size() <= 0) {
                            continue;
                        }
                        // Only the first cookie parsed from each header is checked. The first one
                        // with the matching name is saved as name=value, and the loop then stops.
                        HttpCookie httpCookie = httpCookieList.get(0);
                        if (httpCookie != null) {
                            String cookieName = httpCookie.getName();
                            String cookieValue = httpCookie.getValue();
                            if ("PHPSESSID".equals(cookieName)) {
                                HTTP_COOKIE = cookieName + "=" + cookieValue;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            // The status code is passed as text for the error. Only the stats endpoint also sends
            // the failure to Tracker. The return still runs the finally block.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                dealWithResponse(false, String.valueOf(statusCode), null);
                if (TextUtils.equals(baseUri, "http://stats.example/yas_mobile")) {
                    dealWithReportFail(baseUri, String.valueOf(statusCode), "POST",
                            request.toString(), null);
                }
                return;
            } else {
                // 请求成功，获取返回数据
                buffIn = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String inputLine2;
                while (((inputLine2 = buffIn.readLine()) != null)) {
                    sb.append(inputLine2);
                }
                String str = sb.toString();
                Logger.d(TAG, "response:" + str);
                // For the report endpoint with a non-empty body, success needs a JSON code equal
                // to SUCCESS. A missing code reads as "" and is returned as the error code. A body
                // that is not JSON throws, and the catch below reports FAIL.
                if (TextUtils.equals(baseUri, "http://reports.example/android_report.do")
                        && !TextUtils.isEmpty(str)){
                	JSONObject json = new JSONObject(str);
                    String code = json.optString("code");
                    if(TextUtils.equals(code,IResponseCode.SUCCESS)){
                    	dealWithResponse(true, String.valueOf(statusCode), null);
                    }else{
                    	dealWithResponse(false,code,null);
                    }
                } else{
                    	// For other endpoints, or an empty body, any 200 response counts as
                    	// success.
                    	dealWithResponse(true, String.valueOf(statusCode), null);
                }
            }

        } catch (Exception e) {
            // The stack trace is rendered into a string so it can be logged in one line with the
            // message.
            String msg = e.getLocalizedMessage();
            StringWriter sw = null;
            PrintWriter pw = null;
            try {
                sw = new StringWriter();
                pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                pw.flush();
                sw.flush();
            } finally {
                if (sw != null) {
                    try {
                        sw.close();
                    } catch (IOException e1) {

                        e1.printStackTrace();
                    }
                }
                if (pw != null) {
                    pw.close();
                }
            }
            Logger.e(TAG, "post error msg:" + msg + "\n" + sw.toString());

            dealWithResponse(false, IResponseCode.FAIL, null);
            // statusCode is still 0 here when the failure came before a response code was read.
            if (TextUtils.equals(baseUri, "http://stats.example/yas_mobile")) {
                dealWithReportFail(baseUri, String.valueOf(statusCode), "POST",
                        request.toString(), null);
            }
        } finally {
            if (success) {
                try {
                    out.close();
                } catch (IOException e) {
                }

            }
            // Closes the gzip stream if an exception skipped the close above.
            if (gos != null) {
                try {
                    gos.close();
                } catch (IOException e) {

                }
            }
            if (buffIn != null) {
                try {
                    buffIn.close();
                } catch (IOException e) {

                }

            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }

    }

    /**
     * Measures the milliseconds from before the connection opens until the response code arrives.
     * For example, a start of 1000 and an end of 1250 give "250", which is passed with both
     * success and error.
     */
    public void get(String u, String userAgent) {
        URL url;
        HttpURLConnection urlConnection = null;
        BufferedReader buffIn = null;
        int statusCode = 0;
        boolean success = false;

        long start = System.currentTimeMillis();
        String time = null;
        try {
            url = new URL(ReportAddress.of(u));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.addRequestProperty("User-Agent", userAgent);

            urlConnection.setChunkedStreamingMode(0);

            urlConnection.connect();
            Logger.d(TAG, "get url:" + u);
            statusCode = urlConnection.getResponseCode();
            long end = System.currentTimeMillis();

            time = String.valueOf(end - start);
            if (statusCode == HttpURLConnection.HTTP_OK) {

                dealWithResponse(true, String.valueOf(statusCode), time);
            } else {
                dealWithResponse(false, String.valueOf(statusCode), time);
            }

        } catch (SocketTimeoutException e) {

            // Timeouts report TIME_OUT_CODE with the configured 10000 ms as the time, not a
            // measured value.
            dealWithResponse(false, IResponseCode.TIME_OUT_CODE, String.valueOf(TIME_OUT));
        } catch (ConnectTimeoutException e) {

            dealWithResponse(false, IResponseCode.TIME_OUT_CODE, String.valueOf(TIME_OUT));
        } catch (Throwable e) {

            // time is still null when the failure comes before the response code is read.
            dealWithResponse(false, IResponseCode.FAIL, time);
        } finally {
            if (success) {
                try {
                    buffIn.close();
                } catch (IOException e) {

                }

            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }

    }

    /**
     * Without a listener the result is dropped. A success passes only the time and ignores
     * connectCode.
     */
    private void dealWithResponse(boolean tag, String connectCode, String time) {

        if (tag) {
            if (mRequestListener != null) {
                mRequestListener.onSuccess(time);
            }
        } else {
            if (mRequestListener != null) {
                mRequestListener.onError(connectCode, time);
            }
        }

    }

    /**
     * Does nothing while Tracker.CONTEXT is null. The callers here always pass a null body.
     */
    private void dealWithReportFail(String urlStr, String resultCode, String requestMethod,
            String requestHeaderParam, String requestBodyParam) {
        if (Tracker.CONTEXT != null) {
            Tracker.onAnalyticsError(Tracker.CONTEXT, urlStr, resultCode, requestMethod,
                    requestHeaderParam, requestBodyParam);
        }

    }

    /**
     * Must be called before post or get for their results to reach anyone. A later call replaces
     * the earlier listener.
     */
    public void setRequestListener(RequestListener l) {
        mRequestListener = l;
    }

    /**
     * The callers here pass the elapsed-time text or null as onError's second argument.
     */
    public interface RequestListener {
        /**
         * Call this method when data has been send successful.
         */
        void onSuccess(String time);

        /**
         * Call this method when sending data has failed.
         */
        void onError(final String statusCode, final String msg);
    }
}
