package unnamed;

/**
 * The app's shared start of a generated toString() or a built path: a builder that already holds
 * the first piece of text.
 */
public final class StringBuilders {
   private StringBuilders() {
   }

   public static StringBuilder create(String start) {
      return new StringBuilder().append(start);
   }

   public static StringBuilder of(String start) {
      return new StringBuilder().append(start);
   }
}
