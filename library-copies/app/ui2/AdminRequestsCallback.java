// Library members cut from src/main/java/app/ui2/AdminRequestsCallback.java (not built):
// play-services-measurement internals (consent-status parse fromString, the "_err" event logger a(..) of
// q9.c7_2), merged by R8 into the admin requests callback.

  /**
   * Crée une instance portant l'état lu dans le premier caractère de la chaîne,
   * ou {@code UNINITIALIZED} si la chaîne est vide ou plus longue.
   */
  public static AdminRequestsCallback fromString(String pb) {
    // An instance built here holds a q9.f3_2 as target. Calling a, f or g on it therefore throws
    // ClassCastException.
    q9.f3_2 status;
    if (TextUtils.isEmpty(pb)) {
      status = q9.f3_2.UNINITIALIZED;
    } else if (pb.length() > 1) {
      status = q9.f3_2.UNINITIALIZED;
    } else {
      status = q9.d3_2.f(pb.charAt(0));
    }
    return new AdminRequestsCallback(status);
  }

  @Override
  public void a(String source, String event, Bundle params) {
    q9.n3_2 cm = (q9.n3_2) target;
    // A non-empty source throws. Only a null or empty source is recorded as an "_err" event
    // stamped with the current time.
    if (!TextUtils.isEmpty(source)) {
      throw new IllegalStateException("Unexpected call on client side");
    }
    cm.s("auto", "_err", params, true, true,
        System.currentTimeMillis());
  }

