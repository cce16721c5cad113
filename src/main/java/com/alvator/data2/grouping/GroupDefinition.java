package com.alvator.data2.grouping;

import java.util.Comparator;

/**
 * One level of grouping: the column whose values the records are grouped on, how (the group-on
 * name and interval, see {@link GrouperFactory}) and the order of the groups. The sort is one of
 * "Ascending" (the default), "Descending", "Ascending-Lexicographic", "Descending-Lexicographic"
 * (comparing the keys' text) or "None" (records keep their order; each run of records with equal
 * keys is a group).
 */
public class GroupDefinition {
    public static final String NONE = "None";
    public static final String ASCENDING = "Ascending";
    public static final String DESCENDING = "Descending";
    public static final String LEXICOGRAPHIC = "-Lexicographic";

    /**
     * Groups on a column, sorted ascending.
     *
     * @param column the column name
     * @param groupOn the grouper name; null or empty for "Each Value"
     */
    public GroupDefinition(String column, String groupOn) {
        this(column, groupOn, null, null);
    }

    /**
     * @param column the column name
     * @param groupOn the grouper name; null or empty for "Each Value"
     * @param interval the grouper's interval; null or empty for 1
     * @param sort the sort; null or empty for "Ascending"
     * @throws IllegalArgumentException for an unknown grouper or sort
     */
    public GroupDefinition(String column, String groupOn, String interval, String sort) {
        m_Column = column;
        m_Grouper = GrouperFactory.getGrouper(groupOn, interval);

        String s = (sort == null || sort.length() == 0) ? ASCENDING : sort;
        m_Sorted = !NONE.equalsIgnoreCase(s);
        boolean lexicographic = s.regionMatches(true, s.length() - LEXICOGRAPHIC.length(), LEXICOGRAPHIC, 0, LEXICOGRAPHIC.length());
        String direction = lexicographic ? s.substring(0, s.length() - LEXICOGRAPHIC.length()) : s;
        if (m_Sorted && !ASCENDING.equalsIgnoreCase(direction) && !DESCENDING.equalsIgnoreCase(direction))
            throw new IllegalArgumentException("No sort " + sort);
        m_Comparator = lexicographic ? LEXICAL : NATURAL;
        if (DESCENDING.equalsIgnoreCase(direction))
            m_Comparator = m_Comparator.reversed();
    }

    public String getColumn() {
        return m_Column;
    }

    /**
     * @return the group key of a value
     */
    public Object getKey(Object value) {
        return m_Grouper.getKey(value);
    }

    /**
     * @return whether the records are sorted on the keys
     */
    public boolean isSorted() {
        return m_Sorted;
    }

    /**
     * Orders keys in the sort's order; null keys come first when ascending.
     */
    public int compare(Object key1, Object key2) {
        return m_Comparator.compare(key1, key2);
    }

    @SuppressWarnings("unchecked")
    private static final Comparator<Object> NATURAL = Comparator.nullsFirst(new Comparator<Object>() {
        public int compare(Object o1, Object o2) {
            if (o1 instanceof Number && o2 instanceof Number)
                return Double.compare(((Number)o1).doubleValue(), ((Number)o2).doubleValue());
            if (o1 instanceof Comparable && o1.getClass().isInstance(o2))
                return ((Comparable<Object>)o1).compareTo(o2);
            return o1.toString().compareTo(o2.toString());
        }
    });

    private static final Comparator<Object> LEXICAL = Comparator.nullsFirst(new Comparator<Object>() {
        public int compare(Object o1, Object o2) {
            return o1.toString().compareTo(o2.toString());
        }
    });

    private final String m_Column;
    private final GrouperFactory.Grouper m_Grouper;
    private final boolean m_Sorted;
    private Comparator<Object> m_Comparator;
}
