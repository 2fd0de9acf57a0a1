package bolts;

import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recycler list's pool of JS-rendered row views by view type name (a: name to views), which
 * the adapter takes views from and rotates.
 */
public final class RowViewPool {
    public final Map<String, List<View>> a = new HashMap<>();
}
