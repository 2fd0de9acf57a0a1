// Stands in for Dagger's dagger.internal.DoubleCheck under the shrunk name that the app's hand-built
// components call (b = DoubleCheck.provider, a = DoubleCheck.lazy): the served DoubleCheck is typed
// by its delegate, while the components hand it raw factories and read typed providers back.
package dagger.internal;

import javax.inject.Provider;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class a_2 implements Provider, dagger.Lazy {

    private static final Object UNINITIALIZED = new Object();

    private volatile Provider provider;
    private volatile Object instance = UNINITIALIZED;

    private a_2(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return result;
    }

    /** A provider that asks [delegate] once and hands out that value from then on. */
    public static Provider b(Provider delegate) {
        if (delegate == null) {
            throw new NullPointerException("delegate");
        }
        if (delegate instanceof a_2) {
            return delegate;
        }
        return new a_2(delegate);
    }

    /** A lazy value over [provider]: the first get() asks it, later ones give the same value. */
    public static dagger.Lazy a(Provider provider) {
        if (provider instanceof dagger.Lazy) {
            return (dagger.Lazy) provider;
        }
        if (provider == null) {
            throw new NullPointerException("provider");
        }
        return new a_2(provider);
    }
}
