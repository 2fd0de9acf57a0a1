package common.base.store;

/**
 * Base of the app's preference stores: each store says which version of its stored layout it
 * writes.
 */
public abstract class BaseStore {
    public final int version;

    protected BaseStore(int version) {
        this.version = version;
    }
}
