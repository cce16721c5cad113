/*
 * Builds a table from four CSV rows, groups it with GroupDataSource2 under several definitions,
 * pushes the grouped source into a new table and checks the record order and the group ranges that
 * come out.
 */
package com.alvator.data2;

import com.alvator.data2.grouping.GroupDataSource2;
import com.alvator.data2.grouping.GroupDefinition;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Groups pushed into a table, as the DOCX processor builds them; sorts and groupers.
 */
public class GroupDataSource2Test {
    private static final String CSV = "Name,Score:Integer\nbob,12\nann,7\nal,15\nbea,3\n";

    private static DataTable group(GroupDefinition gd) throws DataException {
        DataTable source = DataTable.build(new DefaultPushContext(), new CSVDataSource("t", null, CSV));
        GroupDataSource2 gds = new GroupDataSource2("group", source);
        gds.group(gd);
        return DataTable.build(new DefaultPushContext(), gds);
    }

    private static String names(DataTable t) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.getRecordCount(); i++)
            sb.append(t.getRecord(i).getData(0)).append(' ');
        // After the names comes an outer group over all records, followed by its child ranges in
        // brackets.
        return sb.toString() + t.getGroups();
    }

    @Test
    public void groupsSurviveThePush() throws Exception {
        // Names are grouped by their first letter in ascending order, so a gives ann, al and b
        // gives bob, bea; within a group the CSV order stays.
        assertEquals("ann al bob bea Group 0-3 [Group 0-1, Group 2-3]", names(group(new GroupDefinition("Name", "Prefix"))));
        // With no sorting, only neighbouring rows with the same first letter share a group: bob |
        // ann al | bea.
        assertEquals("bob ann al bea Group 0-3 [Group 0-0, Group 1-2, Group 3-3]",
                     names(group(new GroupDefinition("Name", "Prefix", "1", "None"))));
        // Intervals of 10 in descending order: 12 and 15 come before 7 and 3, and each group keeps
        // the CSV order.
        assertEquals("bob al ann bea Group 0-3 [Group 0-1, Group 2-3]",
                     names(group(new GroupDefinition("Score", "Interval", "10", "Descending"))));
        // The scores are compared as text, so "12" < "15" < "3" < "7", and each distinct score is
        // its own group.
        assertEquals("bob al bea ann Group 0-3 [Group 0-0, Group 1-1, Group 2-2, Group 3-3]",
                     names(group(new GroupDefinition("Score", null, null, "Ascending-Lexicographic"))));
    }
}
