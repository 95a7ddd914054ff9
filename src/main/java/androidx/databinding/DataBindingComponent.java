package androidx.databinding;

/**
 * The component the runtime hands to bindings. The app declares no instance binding adapters, so
 * it has no getters.
 */
public interface DataBindingComponent {
}
