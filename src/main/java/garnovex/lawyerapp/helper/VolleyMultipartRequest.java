/*
 * Builds a multipart/form-data body in memory and hands the server's raw reply to the listener
 * given at construction. Volley reads the header from getBodyContentType and the bytes from
 * getBody, and both use the same boundary field, so the declared boundary matches the delimiters
 * in the body. getBody writes one text part per getParams entry, then one file part per
 * getByteData entry, then the closing delimiter. Subclasses supply the content by overriding those
 * two methods. parseNetworkResponse passes the reply through whole, and deliverResponse forwards
 * it.
 */
package garnovex.lawyerapp.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Volley request that POSTs a multipart/form-data body: the text fields of getParams() and the
 * files of getByteData(), each file part named by its map key and carrying the DataPart's file
 * name. The raw reply is delivered as a NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * Fixed once per instance from the clock, so every call to getBody and getBodyContentType on
     * this request sees the same boundary.
     */
    private final String boundary = "volley-multipart-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, file bytes included, is built in memory before it is returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // A null map skips its section; with both maps null the body is only the closing
            // delimiter line.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each part is the delimiter line, its headers, a blank line, the value, and a
                    // CRLF that ends the part before the next delimiter.
                    writeText(bos, TWO_HYPHENS + boundary + LINE_END);
                    writeText(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    writeText(bos, "Content-Type: text/plain; charset=" + getParamsEncoding() + LINE_END);
                    writeText(bos, LINE_END);
                    writeText(bos, entry.getValue() + LINE_END);
                }
            }

            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    writeText(bos, TWO_HYPHENS + boundary + LINE_END);
                    writeText(bos, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END);
                    writeText(bos, "Content-Type: application/octet-stream" + LINE_END);
                    writeText(bos, LINE_END);
                    // The file bytes are written as they are, not through writeText, so they are
                    // not re-encoded.
                    bos.write(part.getContent());
                    writeText(bos, LINE_END);
                }
            }

            // The trailing "--" after the boundary marks the end of the body.
            writeText(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // If writing fails, the bytes written so far are still returned.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private void writeText(ByteArrayOutputStream bos, String text) throws IOException {
        // Uses the same charset that each text part names in its Content-Type header.
        bos.write(text.getBytes(getParamsEncoding()));
    }

    /**
     * The files to send, keyed by form field name. Callers override it.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // The default null adds no file parts.
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The reply body is not parsed; only a cache entry is derived from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * A file to upload: its name and its bytes.
     */
    public static class DataPart {
        private String fileName;
        private byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        String getFileName() {
            return fileName;
        }

        byte[] getContent() {
            return content;
        }
    }
}
