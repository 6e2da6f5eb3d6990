// Library cases R8 merged into app.core.CallbackHandler (firebase-crashlytics analytics "clx"/"_ae"
// event forwarder; small library supplier constructors). Not built.
import android.os.Bundle;
import java.util.ArrayList;

public final class CallbackHandler implements gc.a_2 {
   @Override
   public void b(Bundle b) {
      ((vb.a_2) target).b("clx", "_ae", b);
   }


   public CallbackHandler(int kind) {
      this.kind = kind;
      // Kind 6 builds an o2.e_2, kind 7 leaves target null, any other kind gets an empty
      // ArrayList.
      switch (kind) {
         case 6:

            this.target = new o2.e_2(5, 1.0F, false);
            break;
         case 7:
            break;
         default:
            this.target = new ArrayList<>();
      }
   }
}
