// Stands in for Realm's RealmQuery: filters and sorts the rows of one class of the in-memory
// store. Queries run at once; the "Async" results are loaded when returned.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return condition(fieldName, v -> v != null && ((Number) v).longValue() > value);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Nulls come first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        // The sortOrder argument is not used, so rows always come ascending, even for
        // Sort.DESCENDING, which Realm reverses.
        Field field = RealmStore.field(clazz, fieldName);
        Comparator<Object> byValue = Comparator.nullsFirst((a, b) -> ((Comparable) a).compareTo(b));
        order = (a, b) -> byValue.compare(RealmStore.get(field, a), RealmStore.get(field, b));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (RealmModel row : realm.store.rows(clazz)) {
            boolean match = true;
            for (Predicate<Object> condition : conditions) match &= condition.test(row);
            if (match) rows.add(clazz.cast(row));
        }
        if (order != null) rows.sort(order);
        return rows;
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(row -> test.test(RealmStore.get(field, row)));
        return this;
    }
}
