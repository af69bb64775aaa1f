/*
 * Static helpers for an HTTP entity's body. consume closes a streaming entity's content stream and
 * does nothing for null or non-streaming entities. toByteArray reads the whole content into a
 * ByteArrayBuffer and returns its bytes, closing the stream whether or not the read succeeds.
 */
package cz.msebera.android.httpclient.util;

import cz.msebera.android.httpclient.HttpEntity;

import java.io.IOException;
import java.io.InputStream;

public final class EntityUtils
{
    public static void consume(final HttpEntity entity) throws IOException {
        if (entity == null) {
            return;
        }
        if (entity.isStreaming()) {
            final InputStream content = entity.getContent();
            if (content != null) {
                content.close();
            }
        }
    }
    
    public static byte[] toByteArray(final HttpEntity entity) throws IOException {
        Args.notNull(entity, "Entity");
        final InputStream content = entity.getContent();
        // An entity without content yields null, not an empty array.
        if (content == null) {
            return null;
        }
        try {
            // The check runs before the int cast. Without it, 2147483648L would cast to
            // -2147483648 and quietly take the 4096 fallback.
            Args.check(entity.getContentLength() <= 2147483647L, "HTTP entity too large to be buffered in memory");
            int i;
            // A negative content length falls back to a 4096-byte starting size; the buffer is then filled in
            // 4096-byte reads.
            if ((i = (int)entity.getContentLength()) < 0) {
                i = 4096;
            }
            final ByteArrayBuffer buffer = new ByteArrayBuffer(i);
            final byte[] b = new byte[4096];
            while (true) {
                final int read = content.read(b);
                if (read == -1) {
                    break;
                }
                buffer.append(b, 0, read);
            }
            return buffer.toByteArray();
        }
        finally {
            // This also closes the stream when the size check throws.
            content.close();
        }
    }
}
