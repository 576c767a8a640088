/*
 * Supplies a value on demand; implementations decide when it is created.
 */
package lazy;

/**
 * Gives a component, made when first asked.
 */
public interface LazyProvider<T> {
    T get();
}
