/*
 * Tests report data access against a five-record sales table in a test repository. setUp registers
 * the repository, data source manager and function factory with Elixir, builds a report with two
 * data-source references, installs a render stack with Target=T1 and registers a cache manager;
 * tearDown undoes each. The tests drive DataCache cursors and lookups, RecordSource sorting and
 * grouping, ControlSourceProcessor over a holder on the render stack, and ReportDSL reference
 * lookup.
 */
package com.alvator.report2.data;

import com.alvator.arch.Elixir;
import com.alvator.data2.DataSourceManager;
import com.alvator.data2.DataTable;
import com.alvator.data2.DefaultPushContext;
import com.alvator.data2.function.FunctionFactory;
import com.alvator.data2.function.IFunctionFactory;
import com.alvator.report2.RenderContainer;
import com.alvator.report2.ReportDSL;
import com.alvator.report2.logical.DataHolder;
import com.alvator.report2.logical.RenderStack;
import com.alvator.report2.raw.model.ControlSource;
import com.alvator.report2.raw.model.DataSource;
import com.alvator.report2.raw.model.Parameter;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.v2.repository.Repository;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Data caches, record sources, control sources and report data-source references on
 * /data/sales.csv of a test repository.
 */
public class DataCacheTest {
    private RawReport report;

    @BeforeEach
    public void setUp() throws Exception {
        File root = new File(getClass().getResource("repository").toURI());
        Elixir.register(Repository.class, new Repository(root));
        Elixir.register(DataSourceManager.class, new DataSourceManager());
        Elixir.register(IFunctionFactory.class, new FunctionFactory());
        report = new RawReport();
        report.addDataSource(ref("Sales", "/data/sales.csv"));
        // The file is absent; adding the reference succeeds, and only resolving it fails.
        report.addDataSource(ref("Gone", "/data/missing.csv"));
        // These render properties supply T1 for Target when no user value fills ${Goal}.
        RenderStack.setCurrent(new RenderStack(report, Collections.singletonMap("Target", "T1")));
        RenderContainer.register(IDataCacheManager.class, new DataCacheManager());
    }

    private static DataSource ref(String name, String path) {
        DataSource ds = new DataSource();
        ds.setName(name);
        ds.setDataSourceName(path);
        // Every reference maps Target to ${Goal}, so a user value named Goal fills it.
        ds.addParameter(new Parameter("Target", "${Goal}"));
        return ds;
    }

    @AfterEach
    public void tearDown() {
        // Resetting the global registrations keeps one test's stack, container entries and
        // services from reaching the next.
        RenderStack.setCurrent(null);
        RenderContainer.clear();
        Elixir.register(Repository.class, null);
        Elixir.register(DataSourceManager.class, null);
        Elixir.register(IFunctionFactory.class, null);
    }

    @Test
    public void cacheParametersCursorAndLookups() throws Exception {
        DataCache user = new DataCache("Sales", Collections.singletonMap("Goal", "99"));
        assertTrue(user.hasParameters());
        assertEquals("99", user.getObject("Target"));
        // no user value: the render's property of the parameter's own name
        DataCache c = new DataCache("Sales", (java.util.Map<String,String>)null);
        assertEquals("T1", c.getObject("Target"));

        // Past the end of the five records the cursor stops on the last, index 4.
        c.moveToRow(10);
        assertEquals(4, c.getRecordIndex());
        c.next();
        assertFalse(c.hasNext());
        // The first West record is row 1 (Bob), read by the next two lines.
        assertEquals(1, c.seekTo("Region", "West"));
        assertEquals("50", c.getString("Amount"));
        assertEquals("2024-01-06", c.getString("Day"));
        assertEquals("Eve, Jr.", c.lookup("Region", "North", "Rep"));
        // Order of first appearance, not sorted order.
        assertEquals(Arrays.asList("East", "West", "North"), Arrays.asList(c.getUniqueValues("Region")));
        assertEquals(2, c.filter("Region", "East").getRecordCount());
        assertEquals(5, c.getRecordCount());

        // A name the report doesn't reference fails at construction.
        assertThrows(com.alvator.data2.DataException.class, () -> new DataCache("NoSuchRef"));
    }

    @Test
    public void recordSourceSortsAndGroups() throws Exception {
        RecordSource rs = new RecordSource(new DefaultPushContext(), new DataCache("Sales"));
        rs.setSortField("Region", null, null, null);
        rs.sortAndGroup(new DefaultPushContext());
        DataTable t = (DataTable)rs.getSource();
        StringBuilder reps = new StringBuilder();
        for (int i = 0; i < t.getRecordCount(); i++)
            reps.append(t.getRecord(i).getData(1)).append(';');
        // Column 1 holds Rep; East (Ann, Cid) comes before North (Eve, Jr.) and West (Bob, Dee).
        assertEquals("Ann;Cid;Eve, Jr.;Bob;Dee;", reps.toString());
        // Inclusive row ranges: one outer group over rows 0-4 holding one group per region.
        assertEquals("Group 0-4 [Group 0-1, Group 2-2, Group 3-4]", t.getGroups().toString());

        // group starts, also after a filter and through a read-only cache
        DataCache g = new DataCache("Sales", t);
        // Row 1 (Cid) is the second row of group 0-1; row 2 (Eve, Jr.) starts group 2-2.
        g.moveToRow(1);
        assertFalse(g.isGroupStart());
        g.moveToRow(2);
        assertTrue(g.isGroupStart());
        // The filtered cache's first record, Bob, is sorted row 3, which starts group 3-4.
        IDataCache west = g.filter("Region", "West");
        assertEquals("Bob", west.getObject("Rep"));
        assertTrue(west.isGroupStart());
        assertTrue(new ReadOnlyDataCache("Sales", t).isGroupStart());
    }

    @Test
    public void controlSources() throws Exception {
        DataCache data = new DataCache("Sales");
        data.moveToRow(1);                    // Bob
        // Pushing the holder makes Bob the current record for sources that name no data source.
        DataHolder holder = new DataHolder("Sales");
        holder.setData(data);
        RenderStack.current().push(holder);

        assertEquals("Bob", ControlSourceProcessor.getData(cs("Field", null, "Rep")));
        // Naming Sales reads that cache at its first record, Ann, not the holder's Bob.
        assertEquals("Ann", ControlSourceProcessor.getData(cs("Field", "Sales", "Rep")));

        assertEquals(200.5, ControlSourceProcessor.getData(op("Sum", "Amount", "All", false)));
        // With no groups a Group count covers all five Qty values; running, it counts only rows 0
        // and 1.
        assertEquals(5L, ControlSourceProcessor.getData(op("Count", "Qty", "Group", false)));
        assertEquals(2L, ControlSourceProcessor.getData(op("Count", "Qty", "Group", true)));
        // Percent divides the current row's Amount by the total: 50 / 200.5, about 0.249.
        assertEquals(50 / 200.5, ControlSourceProcessor.getData(op("Percent", "Amount", "All", false)));
        ControlSource fromCache = op("Sum", "Qty", "All", false);
        fromCache.setDataSource("Sales");
        assertEquals(15L, ControlSourceProcessor.getData(fromCache));
        // a ranged function on a named source runs at that cache's record (Ann), not the render's
        ControlSource percent = op("Percent", "Amount", "All", false);
        percent.setDataSource("Sales");
        assertEquals(100.5 / 200.5, ControlSourceProcessor.getData(percent));
        ControlSource unknown = op("Sum", "Nope", "All", false);
        unknown.setDataSource("Sales");
        assertNull(ControlSourceProcessor.getData(unknown));

        ControlSource script = cs("Script", null, null);
        script.setText("='a' + 'b'");
        assertEquals("ab", ControlSourceProcessor.getData(script));
        ControlSource literal = cs("Literal", null, null);
        // The unicode escape becomes A, ${Target} the render property T1, and ${=2+3} the
        // evaluated 5.
        literal.setText("\\u0041 ${Target} ${=2+3}");
        assertEquals("A T1 5", ControlSourceProcessor.getData(literal));
        ControlSource url = cs("URL", null, null);
        url.setURL("repository:/text/note.txt");
        url.setURLType("Text");
        assertEquals("hello" + System.getProperty("line.separator"), ControlSourceProcessor.getData(url));
    }

    @Test
    public void reportDataSourceReferences() throws Exception {
        ReportDSL dsl = new ReportDSL(report);
        assertEquals(6, dsl.getDataSource("Sales").getSchema().getColumnCount());
        // Gone names a missing file, so resolving throws; Nope is not referenced at all and gives
        // null.
        assertThrows(com.alvator.data2.DataException.class, () -> dsl.getDataSource("Gone"));
        assertNull(dsl.getDataSource("Nope"));
    }

    private static ControlSource cs(String type, String ds, String field) {
        ControlSource cs = new ControlSource();
        cs.setType(type);
        cs.setDataSource(ds);
        cs.setField(field);
        return cs;
    }

    /**
     * An Operation control source on a field with no data source; range and running choose which
     * rows it aggregates.
     */
    private static ControlSource op(String operation, String field, String range, boolean running) {
        ControlSource cs = cs("Operation", null, field);
        cs.setOperation(operation);
        cs.setRange(range);
        cs.setRunningValue(running);
        return cs;
    }
}
