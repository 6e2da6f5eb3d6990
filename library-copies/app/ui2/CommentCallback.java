// Library members cut from src/main/java/app/ui2/CommentCallback.java (not built): firebase-crashlytics
// MiddleOutFallbackStrategy (1024-frame stack trimming, rc.a_2) and its delegates-array constructor, merged
// by R8.

  // trims stack traces longer than 1024 frames, falling back to the middle-out trimmer
  @Override
  public StackTraceElement[] a(StackTraceElement[] elements) {
  // Traces of 1024 frames or fewer come back unchanged.
  if(elements.length <= 1024) {
    return elements;
  }
  rc.a_2[] filters = (rc.a_2[])this.extra;
  StackTraceElement[] stack = elements;
  // Only the first delegate is tried, so filters must hold at least one element.
  for(int i = 0; i < 1; i++) {
      rc.a_2 filter = filters[i];
      if(stack.length <= 1024) {
        break;
      }
      stack = filter.a(elements);
  }
  // Still over 1024 frames after the delegate, the trace goes through the target's a as a last
  // pass.
  if(stack.length > 1024){
      stack = ((f2.g_2)this.target).a(stack);
  }
  return stack;
  }

  /**
   * Builds the type 4 form used through a: delegates go in extra, and target handles traces still
   * over 1024 frames after the first delegate.
   */
  public CommentCallback(rc.a_2[] delegates) {
  this.type = 4;
  this.extra = delegates;
  this.target = new f2.g_2(8);
 }

