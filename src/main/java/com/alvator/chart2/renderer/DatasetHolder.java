/*
 * Holds one JFreeChart Dataset fixed at construction; the field is final, so the holder can't be
 * repointed.
 */
package com.alvator.chart2.renderer;

import org.jfree.data.general.Dataset;

/**
 * The dataset a chart's renderers draw.
 */
public class DatasetHolder
{
    public DatasetHolder(Dataset dataset)
    {
        m_Dataset = dataset;
    }

    public Dataset getDataset()
    {
        return m_Dataset;
    }

    private final Dataset m_Dataset;
}
