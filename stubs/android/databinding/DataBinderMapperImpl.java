// Stand-in for the app-level android.databinding.DataBinderMapperImpl that the data-binding build
// step generates: it merges the app module's mapper com.syvazo.dinnet.DataBinderMapperImpl (and,
// through it, the mappers of the modules it depends on).
package android.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.syvazo.dinnet.DataBinderMapperImpl");
        addMapper("com.syvazo.dinnet.databinding.IapBinderMapper");
        addMapper("com.syvazo.dinnet.databinding.DsCamBinderMapper");
    }
}
