package androidx.databinding;

/**
 * The app's binding mapper, which the data-binding plugin would generate: it hands each layout to
 * the mapper of the module that holds it (loaded by name, once compiled).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.landetor.classes");
        addMapper("com.landetor.common");
        addMapper("com.landetor.core");
        addMapper("com.landetor.ringtones");
        addMapper("com.landetor.wallpapers");
    }
}
