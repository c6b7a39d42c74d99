// Stand-in for android.databinding.DataBindingComponent, which the data-binding compiler generates
// for each app (no artifact holds it). The app declares no instance binding adapters, so it is
// empty, as generated.
package android.databinding;

public interface DataBindingComponent {
}
