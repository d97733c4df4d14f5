// Stand-in for Android Architecture Components' ViewModelStoreOwner (not served): exists so Glide links.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
}
