package com.alvator.graphics;

/**
 * The direction in which characters and lines progress: LR_TB writes rows left to right, the
 * rows from top to bottom; TB_RL writes columns top to bottom, the columns from right to left.
 * Each mode is a single instance, so modes compare by identity.
 */
public final class WritingMode
{
    public static final WritingMode LR_TB = new WritingMode(0, "lr-tb", false, false);
    public static final WritingMode TB_RL = new WritingMode(1, "tb-rl", true, true);
    public static final WritingMode RL_TB = new WritingMode(2, "rl-tb", false, true);
    public static final WritingMode TB_LR = new WritingMode(3, "tb-lr", true, false);

    private static final WritingMode[] MODES = {LR_TB, TB_RL, RL_TB, TB_LR};

    private final int m_Id;
    private final String m_Name;
    private final boolean m_Vertical;
    private final boolean m_RightToLeft;

    private WritingMode(int id, String name, boolean vertical, boolean rightToLeft)
    {
        m_Id = id;
        m_Name = name;
        m_Vertical = vertical;
        m_RightToLeft = rightToLeft;
    }

    /**
     * Returns the mode of the given id, or null when there is none.
     */
    public static WritingMode get(int id)
    {
        if (id < 0 || id >= MODES.length)
            return null;
        return MODES[id];
    }

    /**
     * Returns the mode of the given name, or null when there is none.
     */
    public static WritingMode get(String name)
    {
        for (WritingMode mode : MODES)
            if (mode.m_Name.equals(name))
                return mode;
        return null;
    }

    public int getId()
    {
        return m_Id;
    }

    public String getName()
    {
        return m_Name;
    }

    /**
     * True when characters progress down columns rather than along rows.
     */
    public boolean isVertical()
    {
        return m_Vertical;
    }

    /**
     * True when rows (horizontal) or columns (vertical) progress from the right.
     */
    public boolean isRightToLeft()
    {
        return m_RightToLeft;
    }

    public String toString()
    {
        return m_Name;
    }
}
