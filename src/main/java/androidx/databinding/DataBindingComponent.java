package androidx.databinding;

/** The app's binding-adapter component: the layouts use no instance binding adapters, so it holds none. */
public interface DataBindingComponent {
}
