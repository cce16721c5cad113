/*
 * Builds a RawReport in memory before each test. It has an A4 page setup, an orders data source, a
 * report parameter, and a Main section whose group footer holds a sub-report naming Lines. It also
 * has a field in Main's detail band, the Lines section, and one sequence step invoking Lines. The
 * tests rename parts and check that references follow, deep-copy the report and change the copy
 * without touching the original, and shallow-copy a filter and a frame. They also resolve values
 * through named styles, base styles and the enclosing band. Elixir holds the master property list
 * during each test.
 */
package com.alvator.report2.raw.model;

import com.alvator.arch.Elixir;
import com.alvator.property.IMasterPropertyList;
import com.alvator.report2.raw.MasterPropertyList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A report built in memory: lookups, renames that carry references along, deep copies, and style
 * values resolved through the report's styles.
 */
public class RawReportTest
{
    /**
     * Rebuilt in build before each test, so a test may change these freely.
     */
    private RawReport report;
    private Section main;
    private Section detail;
    private SubReport sub;
    private Field field;

    @BeforeEach
    public void build()
    {
        Elixir.register(IMasterPropertyList.class, new MasterPropertyList());
        report = new RawReport();
        PageSetup a4 = new PageSetup();
        a4.setName("A4");
        report.addPageSetup(a4);
        DataSource orders = new DataSource();
        orders.setName("orders");
        orders.setDataSourceName("/data/orders.csv");
        // The data source parameter holds a ${year} placeholder, while the report parameter of the
        // same name holds 2024.
        orders.addParameter(new Parameter("year", "${year}"));
        report.addDataSource(orders);
        report.setParameter("year", "2024");

        main = new Section();
        main.setName("Main");
        main.setDataSource("orders");
        main.setPageSetup("A4");
        Group byCustomer = new Group();
        main.addGroup(byCustomer);
        sub = new SubReport();
        sub.setSectionName("Lines");
        byCustomer.getGroupFooter().addRawElement(sub);
        field = new Field();
        field.setName("total");
        main.getDetail().addRawElement(field);
        report.addSection(main);

        detail = new Section();
        detail.setName("Lines");
        detail.setPageSetup("A4");
        report.addSection(detail);
        SectionInvocation step = new SectionInvocation();
        step.setSectionName("Lines");
        report.addSequenceStep(step);
    }

    @AfterEach
    public void unregister()
    {
        Elixir.register(IMasterPropertyList.class, null);
    }

    @Test
    public void renamesCarryReferences()
    {
        // Renaming Lines reaches both the sub-report in Main's group footer and the sequence step.
        report.renameSection("Lines", "Items");
        assertEquals("Items", sub.getSectionName());
        assertEquals("Items", ((SectionInvocation)report.getSequenceStep(0)).getSectionName());
        report.renameDataSource("orders", "sales");
        report.renamePageSetup("A4", "Letter");
        // Renaming the data source and the page setup updates the sections that name them.
        assertEquals("sales", main.getDataSource());
        assertEquals("Letter", detail.getPageSetup());
        assertTrue(report.isDirty());
        // Renames leave the report parameter's value untouched.
        assertEquals("2024", report.getParameterValue("year"));
        assertEquals("${year}", report.getDataSource("orders").getParameter("year").getValue());
    }

    @Test
    public void deepCopyIsIndependent()
    {
        RawReport copy = report.deepCopy();
        Section copied = copy.getSection("Main");
        assertNotSame(main, copied);
        // The copied section points at the copy, not at the original report.
        assertSame(copy, copied.getRawReport());
        SubReport copiedSub = (SubReport)copied.getGroupList().get(0).getGroupFooter().getRawElementList().get(0);
        // The sub-report's parent is the copied group footer, whose parent is the copied section.
        assertSame(copied, ((RawModelElement)copiedSub.getParent()).getParent());
        copy.renameSection("Lines", "Items");
        copy.getDataSource("orders").getParameter("year").setValue("2000");
        // Renaming in the copy changes only the copy's sub-report. Likewise, changing the copy's
        // parameter leaves the original's ${year} as it was.
        assertEquals("Items", copiedSub.getSectionName());
        assertEquals("Lines", sub.getSectionName());
        assertEquals("${year}", report.getDataSource("orders").getParameter("year").getValue());
    }

    @Test
    public void shallowCopiesKeepTextAndRectangle() throws Exception
    {
        Filter filter = new Filter();
        filter.addText("Region = 'East'");
        assertEquals("Region = 'East'", ((Filter)filter.shallowCopy()).getText());
        Frame frame = new Frame();
        frame.setRectangle(new java.awt.Rectangle(1, 2, 3, 4));
        assertEquals(new java.awt.Rectangle(1, 2, 3, 4), ((Frame)frame.shallowCopy()).getRectangle());
    }

    @Test
    public void unsetAndInheritedLocalValues()
    {
        // A field loaded without a style attribute keeps its style name unset.
        Field plain = new Field();
        main.getDetail().addRawElement(plain);
        plain.loaded();
        // After loaded, the property at index 0 of a field with no style attribute is not local.
        // Setting a style name on a shape group or on the report makes that property local for
        // them.
        assertFalse(plain.isLocalPropertyValue(0));
        ShapeGroup shapes = new ShapeGroup();
        shapes.setStyleName("Boxed");
        assertTrue(shapes.isLocalPropertyValue(0));
        report.setStyleName("Boxed");
        assertTrue(report.isLocalPropertyValue(0));
        SectionInvocation step = (SectionInvocation)report.getSequenceStep(0);
        // The cast picks the Boolean overload, and a null enabled value reads as false.
        step.setEnabled((Boolean)null);
        assertFalse(step.isEnabled());
    }

    @Test
    public void styleValuesComeThroughTheReport()
    {
        Style base = new Style();
        base.setName("Base");
        StyleItem width = new StyleItem();
        width.setName("BorderWidth");
        width.setValue("20");
        base.addStyleItem(width);
        Style boxed = new Style();
        boxed.setName("Boxed");
        boxed.setBaseName("Base");
        StyleItem top = new StyleItem();
        top.setName("BorderTop");
        top.setValue("Yes");
        boxed.addStyleItem(top);
        report.addStyle(base);
        report.addStyle(boxed);
        field.setStyleName("Boxed");
        // Boxed has no BorderWidth of its own, so the 20 comes from its base style, Base.
        // BorderTop comes from Boxed itself, while BorderBottom and VerticalAlign fall back to
        // false and Top.
        assertEquals(20, field.getBorderWidth());
        assertTrue(field.isBorderTop());
        assertFalse(field.isBorderBottom());
        assertEquals("Top", field.getVerticalAlign());

        // The band's vertical alignment is inherited by its field; its border width is not.
        Style band = new Style();
        band.setName("Band");
        StyleItem center = new StyleItem();
        center.setName("VerticalAlign");
        center.setValue("Center");
        band.addStyleItem(center);
        StyleItem wide = new StyleItem();
        wide.setName("BorderWidth");
        wide.setValue("99");
        band.addStyleItem(wide);
        report.addStyle(band);
        main.getDetail().setStyleName("Band");
        Field plain = new Field();
        main.getDetail().addRawElement(plain);
        // field takes Center from its band, because neither Boxed nor Base sets a vertical
        // alignment. plain has no style, yet its border width stays 0 rather than the band's 99,
        // and field's stays at 20 from Base.
        assertEquals("Center", field.getVerticalAlign());
        assertEquals(0, plain.getBorderWidth());
        assertEquals(20, field.getBorderWidth());
    }
}
