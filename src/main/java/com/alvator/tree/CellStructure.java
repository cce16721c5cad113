package com.alvator.tree;

/**
 * A grid of rows by columns holding a Cell at each position that has one.
 */
public class CellStructure
{
    /**
     * One cell: its data and the number of columns it spans.
     */
    public static class Cell
    {
        public Cell(Object data)
        {
            this.data = data;
        }

        public Object data;
        public int colSpan = 1;
    }

    /**
     * @param name a name for the structure, or null
     * @param columns the number of columns
     * @param rows the number of rows
     */
    public CellStructure(String name, int columns, int rows)
    {
        m_Name = name;
        m_Cells = new Cell[rows][columns];
    }

    public String getName()
    {
        return m_Name;
    }

    /**
     * Returns the cell at the position, or null if it has none or lies outside the grid.
     */
    public Cell getCell(int row, int col)
    {
        if (row < 0 || row >= m_Cells.length || col < 0 || col >= m_Cells[row].length)
            return null;
        return m_Cells[row][col];
    }

    /**
     * Puts the cell at the position, replacing any there.
     *
     * @throws ArrayIndexOutOfBoundsException if the position lies outside the grid
     */
    public void setCell(int row, int col, Cell cell)
    {
        m_Cells[row][col] = cell;
    }

    private final String m_Name;
    private final Cell[][] m_Cells;
}
