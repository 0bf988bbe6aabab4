package app.playlist;

import java.io.InputStream;

/**
 * Result of an http request: the body as bytes and text when read whole, else the open stream.
 */
public class HttpResponse {
    public String text;
    public byte[] bytes;
    public InputStream stream;
    /**
     * sendTs passes this on as Content-Length; a negative value leaves that header out.
     */
    public long contentLength;
    public boolean redirected;
    public boolean gzipped;
}
