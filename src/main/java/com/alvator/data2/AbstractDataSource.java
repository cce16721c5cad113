package com.alvator.data2;

import java.util.Collections;
import java.util.List;

/**
 * Base of a data source that declares no parameters.
 */
public abstract class AbstractDataSource implements IDataSource {
    /**
     * @return this source when it is of the class, else <code>null</code>
     */
    public <T> T getAdapter(Class<T> cls) {
        return cls.isInstance(this) ? cls.cast(this) : null;
    }

    public List<Parameter> getParameters() {
        return Collections.emptyList();
    }
}
