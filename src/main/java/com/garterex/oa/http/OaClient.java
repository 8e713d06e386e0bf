/*
 * Sends HTTP POST requests over HttpURLConnection and returns the reply as text or as raw bytes.
 * All three methods share the static timeouts and configure the connection before connect(). They
 * write the request body and only then read the response. Each finally block closes whichever
 * streams were opened and disconnects, even when an IOException propagates to the caller.
 * postRequest and postFileRequest build the body from a parameter map; _postRequest streams a
 * caller-supplied InputStream with every byte bit-inverted and reports progress per chunk.
 */
package com.garterex.oa.http;

import android.util.Log;

import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.interfaces.ProgressListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class OaClient implements IOaInterface {

    private static final String TAG = "OaClient";

    /**
     * Milliseconds; -1 leaves the platform default in place. Being static, the values apply to
     * every request in the process.
     */
    protected static int _connectTimeout = 20000;
    protected static int _readTimeout = 20000;

    public static String postRequest(String urlString, Map<String, String> args, boolean isHttps) throws IOException {
        Log.i(TAG, "url:" + urlString);
        URL url = new URL(urlString);
        HttpURLConnection con = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            con = (HttpURLConnection) url.openConnection();

            // The request method, headers and doOutput must be set before connect();
            // HttpURLConnection rejects header changes after connecting.
            if (_connectTimeout != -1) {
                con.setConnectTimeout(_connectTimeout);
            }
            if (_readTimeout != -1) {
                con.setReadTimeout(_readTimeout);
            }

            con.setRequestMethod("POST");
            con.setRequestProperty("Content-type",
                    "application/x-www-form-urlencoded");
            con.setDoOutput(true);
            con.connect();

            os = con.getOutputStream();
            StringBuilder paramString = null;
            // A null map sends an empty body rather than failing.
            if (args == null) {
                paramString = new StringBuilder("");
            } else {
                paramString = BasicClientHelper.constructJsonString(args.entrySet(), false);
            }

            os.write(paramString.toString().getBytes("UTF-8"));
            Log.i(TAG, "paramString:" + paramString.toString());

            is = con.getInputStream();
            // An error status of 400 or above surfaces as an IOException from getInputStream
            // instead of a response string.
            String response = BasicClientHelper.toString(is);

            return response;
        } finally {
            BasicClientHelper.close(is);
            BasicClientHelper.close(os);
            BasicClientHelper.disconnect(con);
        }
    }

    /**
     * Chunk size for copying the response body in postFileRequest.
     */
    private static final int BUFFER_SIZE = 10240;

    public static byte[] postFileRequest(String urlString, Map<String, String> args, boolean isHttps) throws IOException {
        Log.i(TAG, "url:" + urlString);
        URL url = new URL(urlString);
        HttpURLConnection con = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            con = (HttpURLConnection) url.openConnection();

            if (_connectTimeout != -1) {
                con.setConnectTimeout(_connectTimeout);
            }
            if (_readTimeout != -1) {
                con.setReadTimeout(_readTimeout);
            }

            con.setRequestMethod("POST");
            con.setRequestProperty("Content-type",
                    "application/x-www-form-urlencoded");
            con.setDoOutput(true);
            con.connect();

            os = con.getOutputStream();
            StringBuilder paramString = null;
            if (args == null) {
                paramString = new StringBuilder("");
            } else {
                paramString = BasicClientHelper.constructJsonString(args.entrySet(), false);
            }

            os.write(paramString.toString().getBytes("UTF-8"));
            Log.i(TAG, "paramString:" + paramString.toString());

            is =  con.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // read returns -1 at end of stream; a zero-length read writes nothing and loops again.
            while ((len = is.read(buffer)) >= 0) {
                baos.write(buffer, 0, len);
            }

            // The whole response is held in memory, so its size is bounded by the available heap.
            return baos.toByteArray();
        } finally {
            BasicClientHelper.close(is);
            BasicClientHelper.close(os);
            BasicClientHelper.disconnect(con);
        }
    }

    /**
     * The caller keeps ownership of inputStream, which is read to the end but not closed here.
     * listener must be non-null because it is called after every chunk.
     */
    public static String _postRequest(String urlString, InputStream inputStream,
                                      Map<String, String> args, boolean isHttps, ProgressListener listener) throws IOException {
        Log.i(TAG, "url:" + urlString);
        URL url = new URL(urlString);
        HttpURLConnection con = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            con = (HttpURLConnection) url.openConnection();

            if (_connectTimeout != -1) {
                con.setConnectTimeout(_connectTimeout);
            }
            if (_readTimeout != -1) {
                con.setReadTimeout(_readTimeout);
            }

            con.setRequestMethod("POST");
            con.setRequestProperty("Content-type",
                    "application/x-www-form-urlencoded");
            con.setDoOutput(true);
            con.connect();

            os = con.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(os);

            byte[] buffer = new byte[1024];
            int temp;
            while ((temp = inputStream.read(buffer)) != -1) {
                // invert every byte before sending it
                for (int i = 0; i < temp; i++) {
                    // Bitwise NOT of each byte, e.g. 0x41 is sent as 0xBE; the cast keeps the low
                    // 8 bits of the int result.
                    buffer[i] = (byte) ~buffer[i];
                }
                bos.write(buffer, 0, temp);
                // Receives this chunk's size only, not a running total, so a listener tracking
                // progress must sum the values.
                listener.transferred(temp);
            }
            // Pushes bytes still held by the BufferedOutputStream into the connection; without it
            // the tail of the upload could be missing when the response is requested.
            bos.flush();

            is = con.getInputStream();
            String response = BasicClientHelper.toString(is);

            return response;
        } finally {
            // Only os is closed, not bos, so the explicit flush above is what ensures buffered
            // data was written.
            BasicClientHelper.close(is);
            BasicClientHelper.close(os);
            BasicClientHelper.disconnect(con);
        }
    }

}
