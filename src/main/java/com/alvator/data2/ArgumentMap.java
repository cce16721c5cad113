package com.alvator.data2;

import com.alvator.util.VariableSubstitution;

/**
 * Substitutes <code>${key}</code> arguments in text.
 */
public final class ArgumentMap {
    /**
     * Gives the values of arguments.
     */
    public interface ICallback {
        /**
         * @param key the text between "${" and "}"
         * @param format the format the text asks for; substitute asks for none (<code>null</code>)
         * @return the value, or <code>null</code> when there is none
         */
        String getValue(String key, String format);
    }

    /**
     * Replaces each <code>${key}</code> with the callback's value for it; an argument without a
     * value, and a "${" without a closing "}", stay as written.
     *
     * @param text the text, or <code>null</code>
     * @param callback gives the values
     * @return the substituted text; <code>null</code> for <code>null</code>
     */
    public static String substitute(String text, final ICallback callback) {
        return new VariableSubstitution(new VariableSubstitution.ICallback() {
            public String getValue(String name) {
                return callback.getValue(name, null);
            }
        }).substitute(text);
    }

    private ArgumentMap() {
    }
}
