package androidx.recyclerview.widget;

import java.io.File;

/**
 * The app's shared small helpers that its callers reach under this short name: joining a message
 * from pieces, and testing whether a path exists.
 */
public final class q {

    private q() {
        this.id = 0;
    }

    /**
     * The web bridge client's converter (NetworkClientService's converterFactory(q(6))): the
     * argument picks it. Nothing in the tree shows what it converts, so it only keeps its id.
     */
    public final int id;

    public q(int id) {
        this.id = id;
    }

    /**
     * Starts a builder with the five pieces in order, e.g. ("year = ", 2020, ", month = ", 3, ", day = ")
     * gives "year = 2020, month = 3, day = "; callers append the rest.
     */
    public static StringBuilder i(String first, int second, String third, int fourth, String fifth) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        sb.append(fifth);
        return sb;
    }

    /**
     * True when a file or directory stands at the path.
     */
    public static boolean k(String path) {
        return new File(path).exists();
    }
}
