// Stand-in for Android-Binding's (gueei.binding) Converter: a value computed from other observables,
// recomputed and announced whenever one of them changes.
package gueei.binding;

import android.content.Context;

import java.util.Collection;

public abstract class Converter<T> extends Observable<T> {

    private final IObservable<?>[] dependents;
    private Context context;

    public Converter(Class<T> type, IObservable<?>[] dependents) {
        super(type);
        this.dependents = dependents == null ? new IObservable<?>[0] : dependents;
        Observer dependentObserver = new Observer() {
            @Override
            public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators) {
                notifyChanged(prop);
            }
        };
        for (IObservable<?> dependent : this.dependents) {
            dependent.subscribe(dependentObserver);
        }
    }

    public abstract T calculateValue(Object... args) throws Exception;

    @Override
    public T get() {
        Object[] values = new Object[dependents.length];
        for (int i = 0; i < dependents.length; i++) {
            values[i] = dependents[i].get();
        }
        try {
            return calculateValue(values);
        } catch (Exception e) {
            return null;
        }
    }

    public Context getContext() {
        return context != null ? context : Binder.getApplication();
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
