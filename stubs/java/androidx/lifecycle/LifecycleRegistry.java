// Stands in for androidx.lifecycle (lifecycle-runtime), not on the build's class path.
package androidx.lifecycle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of one owner and delivers each event to the methods its observers annotate
 * with {@link OnLifecycleEvent}. A new observer is brought up to the current state at once.
 */
public class LifecycleRegistry extends Lifecycle {
    /**
     * The owner is held by a strong reference here, while the androidx library keeps it only
     * through a weak reference.
     */
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, State> observers = new HashMap<>();
    private final List<LifecycleObserver> order = new ArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) {
            return;
        }
        State initial = state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED;
        observers.put(observer, initial);
        order.add(observer);
        sync(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
        order.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    /**
     * The androidx library checks that this runs on the main thread; no such check is made here.
     */
    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (LifecycleObserver observer : new ArrayList<>(order)) {
            if (observers.containsKey(observer)) {
                sync(observer);
            }
        }
    }

    private void sync(LifecycleObserver observer) {
        State current = observers.get(observer);
        while (current != null && current != state) {
            Event event;
            if (current.compareTo(state) < 0) {
                event = up(current);
            } else {
                event = down(current);
            }
            // Where no event leads on, as down from INITIALIZED, this observer's sync just stops;
            // the androidx library throws IllegalStateException instead.
            if (event == null) {
                break;
            }
            current = event.getTargetState();
            observers.put(observer, current);
            dispatch(observer, event);
            current = observers.get(observer);
        }
    }

    private static Event up(State s) {
        switch (s) {
            case INITIALIZED:
            // DESTROYED leads back up through ON_CREATE here, while the androidx library has no
            // event up from DESTROYED and throws.
            case DESTROYED:
                return Event.ON_CREATE;
            case CREATED:
                return Event.ON_START;
            case STARTED:
                return Event.ON_RESUME;
            default:
                return null;
        }
    }

    private static Event down(State s) {
        switch (s) {
            case RESUMED:
                return Event.ON_PAUSE;
            case STARTED:
                return Event.ON_STOP;
            case CREATED:
                return Event.ON_DESTROY;
            default:
                return null;
        }
    }

    private void dispatch(LifecycleObserver observer, Event event) {
        // Only methods declared on the observer's own class are seen, whereas the androidx library
        // also collects annotated methods from superclasses and interfaces and checks each
        // method's parameter types.
        for (Method m : observer.getClass().getDeclaredMethods()) {
            OnLifecycleEvent on = m.getAnnotation(OnLifecycleEvent.class);
            if (on == null || (on.value() != event && on.value() != Event.ON_ANY)) {
                continue;
            }
            try {
                m.setAccessible(true);
                int n = m.getParameterTypes().length;
                if (n == 0) {
                    m.invoke(observer);
                } else if (n == 1) {
                    m.invoke(observer, owner);
                } else {
                    m.invoke(observer, owner, event);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Failed to call observer method", e);
            }
        }
    }
}
