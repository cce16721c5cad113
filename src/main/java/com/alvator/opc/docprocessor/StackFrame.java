package com.alvator.opc.docprocessor;

/**
 * A data source being rendered: the frame of one table on the context's stack.
 */
public class StackFrame {
    public StackFrame(TablePos tablePos) {
        this.tablePos = tablePos;
    }

    public String getTableName() {
        return tablePos.name;
    }

    public String toString() {
        return tablePos.toString();
    }

    public final TablePos tablePos;
}
