// Library cases R8 merged into app.session.ResponseHandler (firebase-auth TokenRefresher retry on
// failure, glide StreamEncoder, a target holder). Not built.
import com.google.android.gms.tasks.OnFailureListener;
import config.TabConfigurator;
import holder.TargetHolder;
import encoding.FileEncoder;
import encoding.ResourceOptions;
import pool.ByteArrayPool;
import exceptions.TokenRefreshException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ResponseHandler implements OnFailureListener, TargetHolder, FileEncoder {

   @Override
   public Object getTarget() {
      return this.target;
   }

   @Override
   public void onFailure(Exception exception) {
      // Only a TokenRefreshException reschedules the refresh. Any other failure is ignored here.
      if (exception instanceof TokenRefreshException) {
         TokenRefresher.logger.e("Failure to refresh token; scheduling refresh after failure");
         TokenRefresher refresher = (TokenRefresher) ((ArtistClickListener) this.target).refresher;
         long delay = refresher.retryDelaySeconds;
         long nextDelay;
         // Doubles the retry delay up to 960 seconds, otherwise restarts at 30 seconds
         if ((int)delay != 30 && (int)delay != 60 && (int)delay != 120 && (int)delay != 240 && (int)delay != 480) {
            if ((int)delay != 960) {
               nextDelay = 30L;
            } else {
               nextDelay = 960L;
            }
         } else {
            nextDelay = delay * (long)2;
         }

         refresher.retryDelaySeconds = nextDelay;
         long now = System.currentTimeMillis();
         // expirationTime becomes now plus the new delay in milliseconds, and that same delay
         // posts refreshRunnable. So the logged time matches the scheduled run, for example 240
         // seconds ahead.
         refresher.expirationTime = now + refresher.retryDelaySeconds * 1000L;
         TokenRefresher.logger.e(TabConfigurator.formatTimestamp(refresher.expirationTime, "Scheduling refresh for "));
         refresher.handler.postDelayed(refresher.refreshRunnable, refresher.retryDelaySeconds * 1000L);
      }

   }

   @Override
   public boolean encode(Object inputStream, File file, ResourceOptions options) {
      boolean success = false;
      ByteArrayPool pool = (ByteArrayPool) this.target;
      byte[] buffer = pool.get(65536, byte[].class);
      OutputStream outputStream = null;
      try {
         outputStream = new FileOutputStream(file);
         int length;
         while ((length = ((InputStream) inputStream).read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
         }
         outputStream.close();
         success = true;
      } catch (IOException e) {
         // Ignore
      } finally {
         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (IOException e) {
               // Ignore
            }
         }
         // The buffer returns to the pool in finally, whether the copy succeeded or failed.
         pool.put(buffer);
      }
      return success;
   }
}
