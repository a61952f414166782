// Stand-in for Android-Binding's (gueei.binding) IObservable: a value that tells its observers when it changes.
package gueei.binding;

public interface IObservable<T> {
    T get();

    void set(T newValue);

    void subscribe(Observer observer);

    void unsubscribe(Observer observer);
}
