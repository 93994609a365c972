/*
 * Defines a one-argument boolean test with default combinators that build new predicates from this
 * one and another. The static helpers a through e each forward their arguments to one of the
 * private bodies. In those bodies, and and or short-circuit, negate inverts the result, and the
 * isEqual bodies check for null or compare against a captured reference.
 */
package androidx.core.util;

import androidx.core.content.d_2;

import java.util.Objects;

public interface Predicate<T> {
    static /* synthetic */ boolean a(Object obj, Object obj2) {
        return _lambda$isEqual$4(obj, obj2);
    }

    static /* synthetic */ boolean b(Predicate _this, Object obj) {
        return _this._lambda$negate$1(obj);
    }

    static /* synthetic */ boolean c(Predicate _this, Predicate predicate, Object obj) {
        return _this._lambda$or$2(predicate, obj);
    }

    static /* synthetic */ boolean d(Object obj) {
        return _lambda$isEqual$3(obj);
    }

    static /* synthetic */ boolean e(Predicate _this, Predicate predicate, Object obj) {
        return _this._lambda$and$0(predicate, obj);
    }

    boolean test(T t);

    private boolean _lambda$and$0(Predicate predicate, Object t) {
        // The other predicate runs only when this one passes; in the or body below it runs only
        // when this one fails.
        return test((T) t) && predicate.test(t);
    }

    private static boolean _lambda$isEqual$3(Object obj) {
        return Objects.isNull(obj);
    }

    /**
     * Calls equals on targetRef, so a null targetRef would throw NullPointerException here.
     */
    private static boolean _lambda$isEqual$4(Object targetRef, Object t) {
        return targetRef.equals(t);
    }

    private boolean _lambda$negate$1(Object t) {
        return !test((T) t);
    }

    private boolean _lambda$or$2(Predicate predicate, Object t) {
        return test((T) t) || predicate.test(t);
    }

    default Predicate<T> and(Predicate<? super T> other) {
        // A null other throws NullPointerException here, when the combined predicate is built
        // rather than when it is tested.
        Objects.requireNonNull(other);
        return new a_2(this, other, 1);
    }

    static <T> Predicate<T> isEqual(Object targetRef) {
        return targetRef == null ? new d_2(11) : new b(targetRef, 0);
    }

    default Predicate<T> negate() {
        return new b(this, 1);
    }

    default Predicate<T> or(Predicate<? super T> other) {
        Objects.requireNonNull(other);
        return new a_2(this, other, 0);
    }

    static <T> Predicate<T> not(Predicate<? super T> target) {
        Objects.requireNonNull(target);
        return (Predicate<T>) target.negate();
    }
}
