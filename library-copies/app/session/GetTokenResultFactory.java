/*
 * Wraps a raw token string in a FirebaseAuthResult together with its parsed claims map.
 */
package app.session;

import com.google.android.gms.internal.firebase_auth_api.zzzh;

import auth.FirebaseAuthResult;
import logging.Logger;

import java.util.HashMap;
import java.util.Map;

public final class GetTokenResultFactory {
   public static final Logger logger = new Logger("GetTokenResultFactory");

   public static FirebaseAuthResult parseTokenResult(String token) {
      Map claims;
      try {
         claims = ClaimsParser.parseClaims(token);
      } catch (zzzh e) {
         logger.b("Error parsing token claims", e, new Object[0]);
         // A zzzh parse error is logged and replaced by an empty claims map, so callers still get
         // a result carrying the token.
         claims = new HashMap();
      }
      FirebaseAuthResult result = new FirebaseAuthResult(0);
      result.token = token;
      result.claims = claims;
      return result;
   }
}
