/*
 * Downloads a URL's body as text over HttpURLConnection, blocking until it is fully read. Lines
 * are joined with \n and the result is trimmed, so \r\n endings become \n and leading and trailing
 * whitespace, including the final newline, is dropped; for example, a body a\r\nb\r\n yields a\nb.
 * The reader is closed on both paths, with any close error added as suppressed, and the connection
 * is always disconnected. Any I/O error, including an error status raised by getInputStream,
 * reaches the caller.
 */
package app.ui3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class TextDownloader {
    public static String fetchText(String url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            try {
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line != null) {
                        sb.append(line);
                        sb.append('\n');
                    } else {
                        String trim = sb.toString().trim();
                        bufferedReader.close();
                        return trim;
                    }
                }
            } catch (Throwable e) {
                try {
                    bufferedReader.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }
        } finally {
            httpURLConnection.disconnect();
        }
    }
}
