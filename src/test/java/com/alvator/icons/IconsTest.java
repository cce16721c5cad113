package com.alvator.icons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.reflect.Field;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

class IconsTest
{
    @Test
    void everyIconLoads() throws Exception
    {
        for (Class<?> c : new Class<?>[] {RenderIcons.class, StandardIcons.class, FileIcons.class})
        {
            for (Field f : c.getFields())
            {
                if (f.getType() == Icon.class)
                {
                    Icon icon = (Icon)f.get(null);
                    assertNotNull(icon, c.getSimpleName() + "." + f.getName());
                    assertEquals(16, icon.getIconWidth(), c.getSimpleName() + "." + f.getName());
                }
            }
        }
    }
}
