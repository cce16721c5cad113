package com.alvator.data2.grouping;

/**
 * The ways records can be grouped on a column's values ("group on"). A grouper turns a value into
 * the key its group is known by; records with equal keys fall into one group. Some take an
 * interval:
 * <UL>
 * <LI>"Each Value": the value itself</LI>
 * <LI>"Prefix": the first interval characters of the value's text (1 when no interval is given)</LI>
 * <LI>"Interval": for numbers, the multiple of interval at or below the value (1 when no interval
 * is given); other values group on each value</LI>
 * </UL>
 */
public class GrouperFactory {
    public static final String EACH_VALUE = "Each Value";
    public static final String PREFIX = "Prefix";
    public static final String INTERVAL = "Interval";

    /**
     * Turns a value into its group key.
     */
    public interface Grouper {
        Object getKey(Object value);
    }

    /**
     * @return the names of the groupers
     */
    public static String[] getGroupOnNames() {
        return new String[] {EACH_VALUE, PREFIX, INTERVAL};
    }

    /**
     * Makes a grouper.
     *
     * @param groupOn the grouper's name, ignoring case; "Each Value" when null or empty
     * @param interval the interval, a number as text, or null or empty for 1
     * @return the grouper
     * @throws IllegalArgumentException for an unknown name or an interval that is no positive number
     */
    public static Grouper getGrouper(String groupOn, String interval) {
        if (groupOn == null || groupOn.length() == 0 || EACH_VALUE.equalsIgnoreCase(groupOn)) {
            return new Grouper() {
                public Object getKey(Object value) {
                    return value;
                }
            };
        }

        final double size = (interval == null || interval.trim().length() == 0) ? 1 : Double.parseDouble(interval.trim());
        if (!(size > 0))
            throw new IllegalArgumentException("Interval must be above 0: " + interval);

        if (PREFIX.equalsIgnoreCase(groupOn)) {
            return new Grouper() {
                public Object getKey(Object value) {
                    if (value == null)
                        return null;
                    String text = value.toString();
                    return text.substring(0, Math.min(text.length(), (int)size));
                }
            };
        }
        if (INTERVAL.equalsIgnoreCase(groupOn)) {
            return new Grouper() {
                public Object getKey(Object value) {
                    if (!(value instanceof Number))
                        return value;
                    return Math.floor(((Number)value).doubleValue() / size) * size;
                }
            };
        }
        throw new IllegalArgumentException("No grouper " + groupOn);
    }
}
