/*
 * Lays the text "AB\nCDE" into a 3 x 2 box grid in three writing modes and reads the resulting
 * cell layout back as a string. `cells` builds the Grid, calculates it through GridRenderer, picks
 * the renderer that matches the mode and then prints the cells row by row. Empty cells show as "."
 * and "|" ends each row.
 */
package com.alvator.report2.html;

import com.alvator.report2.logical.model.Grid;
import com.alvator.report2.physical.glint.GGrid;
import com.alvator.report2.physical.glint.GridRenderer;
import com.alvator.tree.CellStructure;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A 3 x 2 grid of 200-twip boxes holding "AB\nCDE", laid into cells in three writing modes.
 */
public class PlainHTMLGeneratorTest
{
    private static String cells(int mode)
    {
        Grid grid = new Grid();
        grid.setLeft(100);
        grid.setTop(300);
        grid.setWidth(650);
        grid.setHeight(420);
        grid.setText("AB\nCDE");
        grid.setFontName("Dialog");
        grid.setFontSize(10);
        grid.setFontColor("#000000");
        // "Box-Count 3 2" gives three box columns and two box rows, which the read-back loops
        // assume.
        grid.setLineGridProgression("Box-Count 3 2");
        grid.setLineGridMode("All");
        grid.setWritingMode(mode);
        GGrid gGrid = GridRenderer.buildGrid(grid);
        gGrid.calculate();
        CellStructure cells = new CellStructure(null, gGrid.getBoxColumns(), gGrid.getBoxRows());
        // Mode 0 selects left-to-right, top-to-bottom, mode 2 right-to-left, top-to-bottom, and
        // any other value top-to-bottom, right-to-left.
        if (mode == 0)
            PlainHTMLGenerator.renderBoxesLRTB(gGrid, cells);
        else if (mode == 2)
            PlainHTMLGenerator.renderBoxesRLTB(gGrid, cells);
        else
            PlainHTMLGenerator.renderBoxesTBRL(gGrid, cells);
        StringBuilder buf = new StringBuilder();
        for (int row = 0; row < 2; row++)
        {
            for (int col = 0; col < 3; col++)
            {
                CellStructure.Cell cell = cells.getCell(row, col);
                // A cell that received no character is null and shows as ".".
                buf.append(cell == null ? "." : cell.data);
            }
            buf.append('|');
        }
        return buf.toString();
    }

    @Test
    public void charactersLandInTheirBoxes()
    {
        // Left to right: "AB" fills two of row 0's three cells, and the newline moves "CDE" to row
        // 1.
        assertEquals("AB.|CDE|", cells(0));
        // The same text mirrored: each row fills from the right-hand column.
        assertEquals(".BA|EDC|", cells(2));
        // top to bottom from the right: the third character column does not fit "CDE"
        assertEquals("ECA|.DB|", cells(1));
    }
}
