// Stand-in for androidx data binding's runtime DataBinderMapper (databinding-runtime, an AAR that no
// registry here serves): the mapper of one module's generated bindings, with the mappers of the modules
// it depends on. Only the dependency list is here; no file of the app uses data binding layouts.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /** The mappers of the modules this one depends on, whose bindings are searched as well. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
