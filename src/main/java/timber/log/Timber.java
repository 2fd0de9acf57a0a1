/*
 * Keeps a set of log trees and a root tree that forwards each call to every tree in forestAsArray.
 * The volatile array starts as the shared empty TREE_ARRAY, so the root does nothing until that
 * field is replaced.
 */
package timber.log;

import java.util.ArrayList;
import java.util.List;

public final class Timber {

  private static final Tree[] TREE_ARRAY = new Tree[0];

  private static final List<Tree> FOREST = new ArrayList<>();

  public static volatile Tree[] forestAsArray = TREE_ARRAY;

  public static final Tree TREE_OF_SOULS =
      new Tree() {
        @Override
        public final void a(String message, Object... args) {
          // Reading the volatile field once into a local gives the loop one consistent array even
          // if the field is swapped during the call.
          Tree[] forest = forestAsArray;
          for (Tree tree : forest) {
            tree.a(message, args);
          }
        }

        @Override
        public final void b(RuntimeException e) {
          Tree[] forest = forestAsArray;
          for (Tree tree : forest) {
            tree.b(e);
          }
        }

        @Override
        public final void c(RuntimeException e) {
          Tree[] forest = forestAsArray;
          for (Tree tree : forest) {
            tree.c(e);
          }
        }
      };

  public abstract static class Tree {
    /**
     * Per-thread tag storage, separate for each tree instance.
     */
    public final ThreadLocal<String> explicitTag = new ThreadLocal<>();

    public abstract void a(String message, Object... args);

    public abstract void b(RuntimeException e);

    public abstract void c(RuntimeException e);
  }
}
