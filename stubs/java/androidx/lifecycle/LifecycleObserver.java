// Stands in for androidx.lifecycle (lifecycle-common), not on the build's class path.
package androidx.lifecycle;

public interface LifecycleObserver {
}
