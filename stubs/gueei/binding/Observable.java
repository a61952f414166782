// Stand-in for Android-Binding's (gueei.binding) Observable: holds a value and notifies its
// observers on every set.
package gueei.binding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Observable<T> implements IObservable<T> {

    private final Class<T> type;
    private final List<Observer> observers = new ArrayList<Observer>();
    private T value;

    public Observable(Class<T> type) {
        this(type, null);
    }

    public Observable(Class<T> type, T initValue) {
        this.type = type;
        this.value = initValue;
    }

    public Class<T> getType() {
        return type;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void set(T newValue) {
        value = newValue;
        notifyChanged(this);
    }

    @Override
    public void subscribe(Observer observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    @Override
    public void unsubscribe(Observer observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void notifyChanged(Object initiator) {
        List<Observer> copy;
        synchronized (observers) {
            copy = new ArrayList<Observer>(observers);
        }
        Collection<Object> initiators = new ArrayList<Object>();
        initiators.add(initiator);
        for (Observer observer : copy) {
            observer.onPropertyChanged(this, initiators);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(get());
    }
}
