package org.fenlario.core.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small in-memory store of the records, kept by type and uuid.
 */
public class DatabaseFacade {
    private final Map<Class<?>, Map<String, Object>> tables = new LinkedHashMap<>();

    /**
     * Stores record under uuid, in place of any earlier record of its type with that uuid.
     */
    public void persist(String uuid, Object record) {
        table(record.getClass()).put(uuid, record);
    }

    public <T> T findByUuid(String uuid, Class<T> type) {
        return type.cast(table(type).get(uuid));
    }

    public <T> List<T> list(Class<T> type) {
        List<T> records = new ArrayList<>();
        table(type).values().forEach(record -> records.add(type.cast(record)));
        return records;
    }

    private Map<String, Object> table(Class<?> type) {
        return tables.computeIfAbsent(type, key -> new LinkedHashMap<>());
    }
}
