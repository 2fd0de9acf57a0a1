// Stand-in for the Facebook SDK (com.facebook.appevents.codeless.ViewIndexer): only the shrunk body
// the app names, a(tree, indexer), which sends a view tree to Facebook's app-indexing endpoint. There
// is no Facebook server here, as with the other SDK stand-ins: the tree is dropped.
package com.facebook.appevents.codeless;

public final class ViewIndexer {
    private ViewIndexer() {
    }

    public static void a(String tree, ViewIndexer indexer) {
        if (indexer == null) {
            throw new NullPointerException("indexer");
        }
    }
}
