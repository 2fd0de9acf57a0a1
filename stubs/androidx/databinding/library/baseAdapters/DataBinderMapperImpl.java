// Stand-in for the mapper that data binding generates for its base-adapters library
// (androidx.databinding.library.baseAdapters.DataBinderMapperImpl, in databinding-adapters, an AAR that
// no registry here serves): that library has no layouts, so it maps none and depends on no other mapper.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
