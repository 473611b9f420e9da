package androidx.databinding;

/**
 * The app's binding component, which the data-binding plugin would generate: the app's bindings use
 * no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
