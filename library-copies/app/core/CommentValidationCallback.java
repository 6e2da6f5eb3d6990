// Library constructors R8 merged into app.core.CommentValidationCallback (glide ModelToResourceClassCache
// fields, an unidentified holder). Not built.
import java.util.concurrent.atomic.AtomicReference;

   public CommentValidationCallback(x8.a_2 holder) {
      this.comment = holder == null ? null : holder.b;
   }


   public CommentValidationCallback() {
      this.comment = new AtomicReference<>();
      this.fragment = new u.a_2<>();
   }
