// Stand-in for Android Architecture Components' LifecycleOwner (not served): exists so Glide links.
package android.arch.lifecycle;

public interface LifecycleOwner {
}
