// Stand-in for the Shumeng device-id SDK's answer callback, which is not served.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
