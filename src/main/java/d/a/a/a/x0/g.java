package d.a.a.a.x0;

import d.a.a.a.k;

import java.io.IOException;
import java.io.InputStream;

public final class g
{
    public static void a(final k entity) throws IOException {
        if (entity == null) {
            return;
        }
        if (entity.i()) {
            final InputStream content = entity.w1();
            if (content != null) {
                content.close();
            }
        }
    }
    
    public static byte[] b(final k entity) throws IOException {
        a_2.i(entity, "Entity");
        final InputStream content = entity.w1();
        if (content == null) {
            return null;
        }
        try {
            // The check keeps the int cast below from wrapping, since a value over 2147483647
            // would turn negative.
            a_2.a(entity.o() <= 2147483647L, "HTTP entity too large to be buffered in memory");
            int i;
            // A negative o() falls back to a 4096-byte starting size; the buffer is then filled in
            // 4096-byte reads.
            if ((i = (int)entity.o()) < 0) {
                i = 4096;
            }
            final c_2 buffer = new c_2(i);
            final byte[] b = new byte[4096];
            while (true) {
                final int read = content.read(b);
                if (read == -1) {
                    break;
                }
                buffer.c(b, 0, read);
            }
            return buffer.m();
        }
        finally {
            content.close();
        }
    }
}
