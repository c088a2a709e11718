package androidx.databinding;

/** The app's mapper that DataBindingUtil loads by this name: it hands each layout to the project's own mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.bravalia.justaminute.DataBinderMapperImpl());
    }
}
